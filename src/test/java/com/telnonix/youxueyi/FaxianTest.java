/*
 * Drives the first part of the Discover tab under Robolectric and supplies polling and navigation
 * helpers that DiscussionMallDrawTest imports. The helpers advance the main looper until a phrase
 * appears, take the next started intent and check its target class, build the target screen from
 * that intent, and click a list row whose Record field matches. None of the navigation helpers
 * wait, so tests call shows first and click only after the data is on screen. Since taking a
 * started intent removes it, a later null from getNextStartedActivity proves that nothing more was
 * started.
 */
package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;

import backend.Backend;

import com.handmark.pulltorefresh.PullToRefreshGridView;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.faxian.DongTaiActivity;
import com.telnonix.youxueyi.faxian.DtjgDetailActivity;
import com.telnonix.youxueyi.faxian.DtjsDetailActivity;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.faxian.JsfczsActivity;
import com.telnonix.youxueyi.faxian.TjwzActivity;
import com.telnonix.youxueyi.faxian.ViewerActivity;
import com.telnonix.youxueyi.faxian.WzxqActivity;
import com.telnonix.youxueyi.faxian.XxphActivity;
import com.telnonix.youxueyi.faxian.YxxsxqActivity;
import com.telnonix.youxueyi.faxian.YxxszsActivity;
import com.telnonix.youxueyi.kecheng.JsxqActivity;

/** The Discover tab, part 1 (jobs F1–F8): tiles, dynamics and replies, picture viewer, teachers, school ranking and page, top students, articles. */
public class FaxianTest extends AppCase {

	/** Lets time pass on the main looper (lists load and redraw after delays) until the screen shows the text, then a second more for the list to settle. */
	static boolean shows(Activity a, String text) {
		boolean shown = until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return texts(a).contains(text);
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shown;
	}

	static <T extends Activity> Intent next(Activity from, Class<T> clazz) {
		// getNextStartedActivity removes the intent from the queue without waiting, so this must
		// follow the click that started the screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		// A wrong target fails here with both class names in the message.
		assertEquals(clazz.getName(), next.getComponent().getClassName());
		return next;
	}

	static <T extends Activity> T open(Activity from, Class<T> clazz) {
		// setup runs create, start, post-create, resume and visible, so the screen has begun
		// loading before the caller inspects it.
		return Robolectric.buildActivity(clazz, next(from, clazz)).setup().get();
	}

	static AbsListView list(Activity a) {
		// PullToRefreshListView wraps the real list; items and clicks go to its refreshable view.
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	static AbsListView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.grid)).getRefreshableView();
	}

	/** Taps the row whose record has this value. */
	static void tap(AbsListView list, String field, String value) {
		// Looks only at rows already in the adapter and does not wait for loading, so callers use
		// shows first.
		for (int p = 0; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			if (item instanceof Record && value.equals(((Record) item).getString(field))) {
				// The click is raised with a null view, so only the position and id reach the
				// listener.
				list.performItemClick(null, p, list.getItemIdAtPosition(p));
				return;
			}
		}
		// Failing as an assertion names the missing field and value in the test report.
		throw new AssertionError("no row with " + field + "=" + value);
	}

	@Test
	public void tilesOpenScreensAndKeepTheirGates() {
		FaxianActivity a = start(FaxianActivity.class);
		// relativeLayout9 opens the dynamics screen; relativeLayout8 only shows a coming-soon
		// toast.
		a.findViewById(R.id.relativeLayout9).performClick();
		next(a, DongTaiActivity.class);
		a.findViewById(R.id.relativeLayout8).performClick();
		assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
		login(a, "T", "wangli", "123456");
		// A teacher account may not enter the draw tile.
		a.findViewById(R.id.relativeLayout4).performClick();
		assertEquals("您不是学生用户不能抽奖！", ShadowToast.getTextOfLatestToast());
		// The dynamics intent was already taken by next, so null here proves the draw tile started
		// nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void dynamicsShowSchoolAndTeacherFeeds() {
		DongTaiActivity a = start(DongTaiActivity.class);
		assertTrue(shows(a, "新火教育暑期班开始报名啦，老学员续报九折！"));
		// radio1 switches to the teacher feed, which replaces the school posts instead of adding
		// to them.
		a.findViewById(R.id.radio1).performClick();
		assertTrue(shows(a, "今天的奥数课讲了鸡兔同笼，孩子们都学会了。"));
		assertFalse(texts(a).contains("新火教育暑期班"));
	}

	@Test
	public void replyToADynamicButNotAnEmptyOne() {
		DongTaiActivity a = start(DongTaiActivity.class);
		assertTrue(shows(a, "新火教育暑期班"));
		tap(list(a), "content", "新火教育暑期班开始报名啦，老学员续报九折！");
		DtjgDetailActivity d = open(a, DtjgDetailActivity.class);
		assertTrue(shows(d, "李小红: 请问有试听课吗？"));
		login(d, "S", "13800000001", "123456");
		// Sending with an empty box is refused with a toast.
		d.findViewById(R.id.button1).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.editText1)).setText("几点开课？");
		d.findViewById(R.id.button1).performClick();
		// The reply appears prefixed with the logged-in student's name, and the input box must be
		// cleared afterwards.
		assertTrue(shows(d, "张小明: 几点开课？"));
		assertEquals("", ((EditText) d.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void teacherDynamicComesBackWhenTheSystemRestoresIt() {
		DongTaiActivity a = start(DongTaiActivity.class);
		a.findViewById(R.id.radio1).performClick();
		assertTrue(shows(a, "今天的奥数课讲了鸡兔同笼，孩子们都学会了。"));
		tap(list(a), "content", "今天的奥数课讲了鸡兔同笼，孩子们都学会了。");
		Intent intent = next(a, DtjsDetailActivity.class);
		Bundle state = new Bundle();
		// A first instance is built only to save its state into the bundle, as the system does
		// before it kills a stopped screen.
		Robolectric.buildActivity(DtjsDetailActivity.class, intent).setup().pause().saveInstanceState(state).stop();
		DtjsDetailActivity.record = null; // the process was killed in the background
		// The second instance gets the same intent plus the saved bundle, and with the static
		// record gone it must still show the dynamic and its replies.
		DtjsDetailActivity d = Robolectric.buildActivity(DtjsDetailActivity.class, intent).setup(state).get();
		assertTrue(shows(d, "张小明: 王老师辛苦了！"));
		assertTrue(texts(d).contains("今天的奥数课讲了鸡兔同笼，孩子们都学会了。"));
	}

	@Test
	public void thumbnailOpensTheViewerOnAllPictures() {
		DongTaiActivity a = start(DongTaiActivity.class);
		assertTrue(shows(a, "新火教育暑期班"));
		tap(list(a), "content", "新火教育暑期班开始报名啦，老学员续报九折！");
		DtjgDetailActivity d = open(a, DtjgDetailActivity.class);
		d.findViewById(R.id.imageView4).performClick();
		// peek leaves the intent queued so open can still take it.
		Intent viewer = shadowOf(d).peekNextStartedActivity();
		// The extra key is spelled displau_urls; pictures are joined by '|', and these two paths
		// must give two gallery items.
		assertEquals("upload/qz/1.thumb.jpg|upload/qz/2.thumb.jpg", viewer.getStringExtra("displau_urls"));
		ViewerActivity v = open(d, ViewerActivity.class);
		// The gallery is taken as the first child of the telnonix__content container.
		Gallery gallery = (Gallery) ((android.view.ViewGroup) v.findViewById(com.telnonix.R.id.telnonix__content)).getChildAt(0);
		assertEquals(2, gallery.getAdapter().getCount());
	}

	@Test
	public void teacherShowcaseOpensATeacher() {
		JsfczsActivity a = start(JsfczsActivity.class);
		assertTrue(shows(a, "王丽"));
		tap(grid(a), "name", "王丽");
		// The tapped teacher's id travels in _ID.
		assertEquals("101", next(a, JsxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void rankingOpensASchoolToFollow() {
		XxphActivity a = start(XxphActivity.class);
		assertTrue(shows(a, "新火教育"));
		tap(list(a), "name", "新火教育");
		JgxqActivity s = open(a, JgxqActivity.class);
		assertTrue(shows(s, "小学奥数提高班"));
		assertTrue(texts(s).contains("王丽"));
		login(s, "S", "13800000001", "123456");
		// button1 follows the school as student 1.
		s.findViewById(R.id.button1).performClick();
		// Polls the follows table for a row with care_type J, care_id 201 and user_id 1; ids go
		// through String.valueOf so both numbers and strings match.
		assertTrue(until(() -> {
			for (Map<String, Object> f : Backend.start(PORT).db.table("follows"))
				if ("J".equals(f.get("care_type")) && "201".equals(String.valueOf(f.get("care_id"))) && "1".equals(String.valueOf(f.get("user_id"))))
					return true;
			return false;
		}));
	}

	@Test
	public void platinumStudentOpensATopStudent() {
		YxxszsActivity a = start(YxxszsActivity.class);
		assertTrue(shows(a, "张小明"));
		login(a, "S", "13800000001", "123456");
		// A platinum student, student 1 here, may open the top student's page.
		tap(grid(a), "name", "张小明");
		YxxsxqActivity d = open(a, YxxsxqActivity.class);
		assertTrue(shows(d, "小学奥数提高班"));
		assertTrue(texts(d).contains("王丽"));
	}

	@Test
	public void ordinaryStudentMayNotOpenATopStudent() {
		YxxszsActivity a = start(YxxszsActivity.class);
		assertTrue(shows(a, "张小明"));
		login(a, "S", "13800000002", "123456");
		// Student 2 is refused with a toast and no screen starts.
		tap(grid(a), "name", "张小明");
		assertEquals("只有铂金会员才能查看", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void articlesOpenOne() {
		TjwzActivity a = start(TjwzActivity.class);
		assertTrue(shows(a, "学钢琴的最佳年龄"));
		tap(list(a), "title", "学钢琴的最佳年龄");
		WzxqActivity w = open(a, WzxqActivity.class);
		assertTrue(shows(w, "学钢琴的最佳年龄"));
		WebView web = (WebView) w.findViewById(R.id.webView1);
		// The article body goes through loadDataWithBaseURL, which the shadow records; the test
		// waits for that call and then checks the body text.
		assertTrue(until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("5-7岁"));
	}
}
