/*
 * Drives the discussion group, points mall and lucky-draw screens under Robolectric against the
 * test backend, checking both what the screens show and the rows the backend stores. Small static
 * helpers fill a screen's input and press its send button, wait for a dialog fragment by tag to
 * read or press it, and walk view trees to collect or click texts, while list lookup and
 * navigation come from FaxianTest and HomeTest. Tests seed or read backend tables directly, log in
 * with fixed phone numbers, then follow each started activity in turn. Each started intent can be
 * taken only once, because next and open remove it from the queue.
 */
package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.FaxianTest.grid;
import static com.telnonix.youxueyi.FaxianTest.list;
import static com.telnonix.youxueyi.FaxianTest.next;
import static com.telnonix.youxueyi.FaxianTest.open;
import static com.telnonix.youxueyi.HomeTest.rows;
import static com.telnonix.youxueyi.FaxianTest.shows;
import static com.telnonix.youxueyi.FaxianTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Db;

import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.faxian.JfscActivity;
import com.telnonix.youxueyi.faxian.JfscSearchActivity;
import com.telnonix.youxueyi.faxian.JfscxqActivity;
import com.telnonix.youxueyi.faxian.TlzActivity;
import com.telnonix.youxueyi.faxian.TlzOneActivity;
import com.telnonix.youxueyi.faxian.TlzfbwtActivity;
import com.telnonix.youxueyi.faxian.TlzhflzActivity;
import com.telnonix.youxueyi.faxian.xiaoyouxi.XiaoYouXiActivity;
import com.telnonix.youxueyi.kecheng.SearchActivity;
import com.telnonix.youxueyi.wo.xuesheng.JfspActivity;

/** The Discover tab, part 2 (jobs F9–F15): discussion group, points mall, lucky draw. */
public class DiscussionMallDrawTest extends AppCase {

	/**
	 * Reads one backend row by table and id straight from the database, so a test can check what a
	 * screen's action stored and not only what it shows.
	 */
	static Map<String, Object> row(String table, int id) {
		return Backend.start(PORT).db.find(table, id);
	}

	/**
	 * Fills editText1 and clicks button1, the input and send pair the discussion, search and reply
	 * screens share; tests pass an empty string on purpose to reach each screen's empty-input
	 * toast.
	 */
	static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.editText1)).setText(text);
		a.findViewById(R.id.button1).performClick();
	}

	/**
	 * Scans items in position order and returns the wanted field of the first Record whose field
	 * equals value; items that are not Records are skipped, and null comes back on no match, which
	 * keeps an until poll waiting. For example, field content with value 我也想知道 and wanted louceng
	 * gives that reply's floor.
	 */
	static String record(AbsListView l, String field, String value, String wanted) {
		for (int p = 0; p < l.getCount(); p++)
			if (l.getItemAtPosition(p) instanceof Record && value.equals(((Record) l.getItemAtPosition(p)).getString(field)))
				return ((Record) l.getItemAtPosition(p)).getString(wanted);
		return null;
	}

	/** The message of the dialog fragment under this tag, once it shows. */
	static String dialog(FragmentActivity a, String tag) {
		// Polls until the fragment manager holds a fragment under the tag, since confirm and alert
		// dialogs appear only after a click or a server reply has been handled.
		until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		// Collects every TextView text in the dialog's window, one per line, so callers test with
		// contains instead of matching the exact layout.
		return texts(d.getDialog().getWindow().getDecorView(), new StringBuilder()).toString();
	}

	static void press(FragmentActivity a, String tag, String button) {
		// Called only for its wait; the fragment is then looked up again to reach its window.
		dialog(a, tag);
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		// Clicks every TextView under the dialog window whose text equals the button label.
		click(d.getDialog().getWindow().getDecorView(), button);
		// Running queued main-looper work lets the click's follow-up, such as dismissing the
		// dialog or sending the request, happen before the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Walks the tree depth first and clicks every matching TextView, not only the first; Buttons
	 * match too, being TextViews.
	 */
	static void click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				click(((ViewGroup) v).getChildAt(i), text);
	}

	/**
	 * Appends each TextView's text in depth-first order, each followed by a newline, and returns
	 * the same builder so the recursion can share it.
	 */
	static StringBuilder texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
		return sb;
	}

	@Test
	public void pinnedQuestionAndQuestionsOpenTheirFloors() {
		TlzActivity a = start(TlzActivity.class);
		assertTrue(shows(a, "欢迎来到优学易讨论组，请文明发言，互相帮助。"));
		assertTrue(shows(a, "孩子5岁学钢琴合适吗？"));
		// button2 opens the pinned question's floors: the intent carries _DATA "true" and the
		// static TlzhflzActivity.record holds row 1, so both are read right after the start,
		// before another tap replaces the record.
		a.findViewById(R.id.button2).performClick();
		assertEquals("true", next(a, TlzhflzActivity.class).getStringExtra(TelnonixActivity._DATA));
		assertEquals("1", TlzhflzActivity.record.getString("id"));
		// A normal question opens the same screen without _DATA, and the static record now holds
		// row 3.
		tap(list(a), "wenti", "合肥哪家英语机构比较好？");
		assertNull(next(a, TlzhflzActivity.class).getStringExtra(TelnonixActivity._DATA));
		assertEquals("3", TlzhflzActivity.record.getString("id"));
	}

	@Test
	public void askAQuestionButNotAnEmptyOne() {
		TlzActivity a = start(TlzActivity.class);
		assertTrue(shows(a, "孩子5岁学钢琴合适吗？"));
		login(a, "S", "13800000002", "123456");
		a.findViewById(R.id.telnonix_actionbar_right).performClick();
		TlzfbwtActivity f = open(a, TlzfbwtActivity.class);
		// An empty topic is refused with a toast.
		type(f, "");
		assertEquals("请输入发布的话题", ShadowToast.getTextOfLatestToast());
		type(f, "暑假有什么好的夏令营？");
		// A successful post finishes the screen with a toast and result code 36.
		assertTrue(until(f::isFinishing));
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(36, shadowOf(f).getResultCode());
		// Robolectric does not pass results between separately built activities, so the result is
		// handed to the list by hand; the list must then show the new topic.
		shadowOf(a).receiveResult(f.getIntent(), 36, null);
		assertTrue(shows(a, "暑假有什么好的夏令营？"));
	}

	@Test
	public void replyToAQuestionButNotAnEmptyOne() {
		TlzActivity a = start(TlzActivity.class);
		assertTrue(shows(a, "孩子5岁学钢琴合适吗？"));
		tap(list(a), "wenti", "孩子5岁学钢琴合适吗？");
		TlzhflzActivity h = open(a, TlzhflzActivity.class);
		assertTrue(shows(h, "我家孩子也是5岁开始学的。"));
		login(h, "S", "13800000003", "123456");
		// An empty reply is refused with a toast.
		type(h, "");
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		type(h, "我也想知道");
		// The new reply must appear as floor 3 of this question, found by its content in the floor
		// list.
		assertTrue(until(() -> "3".equals(record(list(h), "content", "我也想知道", "louceng"))));
		// Question row 2 keeps its reply count in replay_num, which must read 3 after the reply.
		assertEquals(3, (int) Db.num(row("questions", 2).get("replay_num")));
	}

	@Test
	public void replyToAFloorAndItsCountUpdates() {
		TlzActivity a = start(TlzActivity.class);
		assertTrue(shows(a, "孩子5岁学钢琴合适吗？"));
		tap(list(a), "wenti", "孩子5岁学钢琴合适吗？");
		// The floor screen is built with a kept controller, not through open, so it can be paused
		// and resumed after the nested reply.
		ActivityController<TlzhflzActivity> hc = Robolectric.buildActivity(TlzhflzActivity.class, next(a, TlzhflzActivity.class)).setup();
		TlzhflzActivity h = hc.get();
		assertTrue(shows(h, "5岁正合适，手指力量够了。"));
		// Tapping floor 1 opens its replies, and the intent's _ID must be "2".
		tap(list(h), "louceng", "1");
		TlzOneActivity o = open(h, TlzOneActivity.class);
		assertEquals("2", o.getIntent().getStringExtra(TelnonixActivity._ID));
		assertTrue(shows(o, "第1楼"));
		assertTrue(shows(o, "李小红: 谢谢张老师！"));
		login(o, "S", "13800000003", "123456");
		type(o, "不客气");
		// The new reply shows under the logged-in student's name, 王小刚.
		assertTrue(shows(o, "王小刚: 不客气"));
		// After a pause and resume of the floor screen, floor 1's replay_num in its list must read
		// 2.
		hc.pause().resume();
		assertTrue(until(() -> "2".equals(record(list(h), "louceng", "1", "replay_num"))));
	}

	@Test
	public void browseAndSearchTheMall() {
		JfscActivity a = start(JfscActivity.class);
		assertTrue(shows(a, "所需积分：200"));
		// The action bar's right button opens the shared SearchActivity; a search from the mall
		// leads to JfscSearchActivity, not to course results.
		a.findViewById(R.id.telnonix_actionbar_right).performClick();
		SearchActivity s = open(a, SearchActivity.class);
		type(s, "保温杯");
		JfscSearchActivity r = open(s, JfscSearchActivity.class);
		assertTrue(shows(r, "儿童保温杯"));
		// Only matching goods are listed, so the notebook must be absent.
		assertFalse(texts(r).contains("优学易定制笔记本"));
	}

	@Test
	public void buyGoodsWithPointsButNotWithTooFew() {
		JfscActivity a = start(JfscActivity.class);
		assertTrue(shows(a, "优学易定制笔记本"));
		tap(grid(a), "title", "优学易定制笔记本");
		JfscxqActivity d = open(a, JfscxqActivity.class);
		assertTrue(shows(d, "优学易积分商城"));
		login(d, "S", "13800000001", "123456");
		assertEquals(1, rows(list(start(JfspActivity.class)), "title").size()); // cached before the buy
		// Buying opens a confirm dialog; pressing 确定 sends the exchange.
		d.findViewById(R.id.button1).performClick();
		press(d, "confirm", "确定");
		// A successful exchange starts JfspActivity; the test waits for that intent before opening
		// it.
		assertTrue(until(() -> shadowOf(d).peekNextStartedActivity() != null));
		JfspActivity after = open(d, JfspActivity.class);
		// The reopened list must show two items, one more than before the buy, so a list served
		// from the earlier load fails here.
		assertTrue(until(() -> rows(list(after), "title").size() == 2));
		// Student 1 must have 20 points left after the exchange.
		assertEquals(20, (int) Db.num(row("students", 1).get("point")));
		// The success alert is shown along with the started list screen and is dismissed before
		// the second attempt.
		assertTrue(dialog(d, "alert").contains("兑换成功"));
		press(d, "alert", "确定");
		// A second purchase with the remaining 20 points must be refused with 积分不足, start no
		// screen and leave the points unchanged.
		d.findViewById(R.id.button1).performClick();
		press(d, "confirm", "确定");
		assertTrue(dialog(d, "alert").contains("积分不足"));
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals(20, (int) Db.num(row("students", 1).get("point")));
	}

	@Test
	public void buyingGoodsWhoseDetailFailedShowsTheServersAnswer() {
		// Logs in through a throwaway activity, since the detail screen is started afterwards.
		login(Robolectric.buildActivity(Activity.class).setup().get(), "S", "13800000001", "123456");
		JfscxqActivity d = start(JfscxqActivity.class, TelnonixActivity._ID, "99"); // no such goods
		d.findViewById(R.id.button1).performClick();
		press(d, "confirm", "确定");
		// The server's refusal text must reach the alert even though the goods detail never
		// loaded.
		assertTrue(dialog(d, "alert").contains("商品不存在"));
	}

	@Test
	public void drawLandsOnTheWonPrizeUntilNoneLeft() {
		// Sets choujiang_times in the first settings row to 1 before the draw screen loads, so the
		// remaining count starts at 1.
		Backend.start(PORT).db.table("settings").get(0).put("choujiang_times", 1);
		login(Robolectric.buildActivity(Activity.class).setup().get(), "S", "13800000003", "123456");
		XiaoYouXiActivity x = Robolectric.buildActivity(XiaoYouXiActivity.class).setup().get();
		TextView count = (TextView) x.findViewById(R.id.textView1);
		// The remaining-draws count in textView1 is filled in once the server answers.
		assertTrue(until(() -> "1".equals(count.getText().toString())));
		ViewGroup wheel = (ViewGroup) x.findViewById(R.id.relativeLayout1);
		// The wheel gains its second child once the prizes load; that child is the one whose
		// animation is read below.
		assertTrue(until(() -> wheel.getChildCount() == 2));
		x.findViewById(R.id.button1).performClick();
		assertTrue(until(() -> "0".equals(count.getText().toString())));
		// One draw must write exactly one choujiang_log row for user 3, and its jp_id names the
		// prize the toast announces.
		List<Map<String, Object>> log = Backend.start(PORT).db.where("choujiang_log", "user_id", 3);
		Object won = log.get(0).get("jp_id");
		assertEquals("恭喜您获得" + row("prizes", (int) Db.num(won)).get("name"), ShadowToast.getTextOfLatestToast());
		// The wheel's final angle must point at the won prize, so the animation is evaluated at
		// its end time to get the last rotation matrix.
		Animation spin = wheel.getChildAt(1).getAnimation();
		Transformation t = new Transformation();
		spin.getTransformation(spin.getStartTime() + spin.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// For a rotation, MSKEW_Y holds the sine and MSCALE_X the cosine of the angle, so atan2
		// gives it from -180 to 180 degrees; adding 360 and taking the remainder maps it into 0 up
		// to 360, so -30 becomes 330.
		double deg = (Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])) + 360) % 360;
		// Each prize takes a 45-degree sector in table order, so the angle divided by 45 must
		// equal the won prize's index: 330 degrees gives 7, 100 degrees gives 2.
		assertEquals(Backend.start(PORT).db.table("prizes").indexOf(row("prizes", (int) Db.num(won))), (int) (deg / 45));
		// With no draws left the button must be hidden.
		assertFalse(x.findViewById(R.id.button1).isShown());
		// performClick still runs the handler on a hidden view, so the screen itself must refuse
		// with the used-up toast and write no second log row.
		x.findViewById(R.id.button1).performClick();
		assertEquals("您的次数已用完", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Backend.start(PORT).db.where("choujiang_log", "user_id", 3).size());
	}
}
