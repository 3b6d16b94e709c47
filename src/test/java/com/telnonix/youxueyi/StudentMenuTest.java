package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.telnonix.ants.Ants;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.kecheng.DingDanKeCengActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;
import com.telnonix.youxueyi.wo.KefuqqActivity;
import com.telnonix.youxueyi.wo.WsxsActivity;
import com.telnonix.youxueyi.wo.xuesheng.DpkcActivity;
import com.telnonix.youxueyi.wo.xuesheng.GjsdfActivity;
import com.telnonix.youxueyi.wo.xuesheng.JfspActivity;
import com.telnonix.youxueyi.wo.xuesheng.JspyActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdgzActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdjpActivity;
import com.telnonix.youxueyi.wo.xuesheng.XiaohonghuaActivity;
import com.telnonix.youxueyi.wo.xuesheng.YgkcActivity;

/** The student menu (jobs W15–W24): flowers, bought courses, grading teachers, reviewing courses, comments, follows, orders, points goods, prizes. */
public class StudentMenuTest extends AppCase {

	/** Page caches live in one folder for the whole run; each test starts without them. */
	@Before
	public void noCache() {
		Ants.clearCache();
	}

	/** The student menu, logged in as this student. */
	private static WsxsActivity menu(String phone) {
		WsxsActivity m = start(WsxsActivity.class);
		login(m, "S", phone, "123456");
		return m;
	}

	/** Taps the menu row with this tag and starts the screen it asked for. */
	private static <T extends Activity> T open(WsxsActivity m, String tag, Class<T> clazz) {
		m.getWindow().getDecorView().findViewWithTag(tag).performClick();
		return loaded(follow(m, clazz));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> clazz) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(clazz.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, next).setup().get();
	}

	/** Runs the main looper with its clock moving on (for the lists' delayed loads) until the condition holds. */
	private static boolean clock(BooleanSupplier c) {
		return until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return c.getAsBoolean();
		});
	}

	private static boolean shows(Activity a, String text) {
		return clock(() -> texts(a).contains(text));
	}

	/** Waits for the screen's list to show rows. */
	private static <T extends Activity> T loaded(T a) {
		assertTrue(clock(() -> list(a.getWindow().getDecorView()) != null));
		return a;
	}

	private static ListView list(View v) {
		if (v instanceof ListView && v.isShown())
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** Taps the list row whose record has this value. */
	private static void tapRow(Activity a, String key, String value) {
		ListView l = list(a.getWindow().getDecorView());
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Record && value.equals(((Record) l.getItemAtPosition(i)).getString(key))) {
				l.performItemClick(null, i, l.getItemIdAtPosition(i));
				return;
			}
		throw new AssertionError(key + "=" + value);
	}

	private static View findShown(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findShown(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private static Map<String, Object> row(String table, int id) {
		return Backend.start(PORT).db.find(table, id);
	}

	// W15: a student's Me tab opens the student menu with its eight rows
	@Test
	public void studentMenu() {
		WoActivity wo = start(WoActivity.class);
		login(wo, "S", "13800000001", "123456");
		wo.findViewById(R.id.RelativeLayout3).performClick();
		String t = texts(follow(wo, WsxsActivity.class));
		for (String s : new String[] { "获得小红花", "给教师打分", "我要评价", "教师评语（铂金会员）", "我的关注", "我的订单", "积分商品", "我的奖品" })
			assertTrue(s, t.contains(s));
	}

	// W16: the red flowers received, with the teacher who gave each
	@Test
	public void flowers() {
		XiaohonghuaActivity x = open(menu("13800000001"), "1", XiaohonghuaActivity.class);
		assertTrue(shows(x, "恭喜你获得王丽老师颁发的"));
		assertTrue(texts(x).contains("小学奥数提高班"));
	}

	// W17, W18: the bought courses for grading; a course's teacher gets stars and a comment
	@Test
	public void gradeTeacher() {
		YgkcActivity y = open(menu("13800000001"), "3", YgkcActivity.class);
		assertTrue(shows(y, "少儿创意美术体验课"));
		assertTrue(texts(y).contains("课程列表"));
		tapRow(y, "course_id", "4");
		GjsdfActivity g = loaded(follow(y, GjsdfActivity.class));
		assertTrue(shows(g, "刘洋"));
		findShown(g.getWindow().getDecorView(), "打分").performClick();
		View send = findShown(g.getWindow().getDecorView(), "提交");
		ViewGroup form = (ViewGroup) send.getParent();
		((RatingBar) form.getChildAt(0)).setRating(4);
		((EditText) form.getChildAt(1)).setText("讲得很好");
		send.performClick();
		assertTrue(until(() -> Backend.start(PORT).db.table("teacher_reviews").size() == 8));
		Map<String, Object> v = Backend.start(PORT).db.table("teacher_reviews").get(7);
		assertEquals("讲得很好", v.get("content"));
		assertEquals("2", v.get("xuanke_id"));
		assertEquals(4.0, (Double) v.get("pingfen"), 0);
	}

	// W17, W19: "我要评价" opens the course with its review button; the review is stored and the course says so
	@Test
	public void reviewCourse() {
		YgkcActivity y = open(menu("13800000002"), "4", YgkcActivity.class);
		assertTrue(texts(y).contains("我要评价"));
		tapRow(y, "id", "8");
		ActivityController<KcxqActivity> kc = Robolectric.buildActivity(KcxqActivity.class, shadowOf(y).getNextStartedActivity()).setup();
		KcxqActivity k = kc.get();
		k.findViewById(R.id.button3).performClick();
		Intent asked = shadowOf(k).getNextStartedActivityForResult().intent;
		kc.pause();
		DpkcActivity d = Robolectric.buildActivity(DpkcActivity.class, asked).setup().get();
		((RatingBar) d.findViewById(R.id.ratingBar1)).setRating(5);
		((RatingBar) d.findViewById(R.id.ratingBar4)).setRating(3);
		((EditText) d.findViewById(R.id.editText1)).setText("老师很耐心");
		d.findViewById(R.id.button1).performClick();
		assertTrue(until(() -> d.isFinishing()));
		Map<String, Object> v = Backend.start(PORT).db.where("course_reviews", "xuanke_id", "8").get(0);
		assertEquals("老师很耐心", v.get("pingjia"));
		assertEquals(3.0, (Double) v.get("jttj"), 0);
		shadowOf(k).receiveResult(asked, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		kc.resume();
		assertTrue(until(() -> k.getSupportFragmentManager().findFragmentByTag("alert") != null));
		assertEquals("_burro_data_", TelnonixActivity._DATA);
	}

	// W19 mistake: a review without a comment is not sent
	@Test
	public void reviewNeedsAComment() {
		menu("13800000002");
		DpkcActivity d = start(DpkcActivity.class, TelnonixActivity._ID, "7", "xkid", "8");
		((RatingBar) d.findViewById(R.id.ratingBar1)).setRating(5);
		d.findViewById(R.id.button1).performClick();
		assertEquals("评语不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!d.isFinishing());
	}

	// W20: a platinum student reads the teachers' comments on a course
	@Test
	public void teacherComments() {
		YgkcActivity y = open(menu("13800000001"), "2", YgkcActivity.class);
		tapRow(y, "course_id", "1");
		JspyActivity j = loaded(follow(y, JspyActivity.class));
		assertTrue(shows(j, "思维敏捷，进步明显，继续保持！"));
		assertTrue(texts(j).contains("95"));
	}

	// W20 mistake: a student who is not platinum gets no comments
	@Test
	public void commentsArePlatinumOnly() {
		WsxsActivity m = menu("13800000002");
		m.getWindow().getDecorView().findViewWithTag("2").performClick();
		assertEquals("只有铂金会员才能查看", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(m).getNextStartedActivity());
	}

	// W21: follows in three tabs, all loaded; a course is unfollowed
	@Test
	public void follows() {
		WdgzActivity w = open(menu("13800000001"), "5", WdgzActivity.class);
		assertTrue(shows(w, "小学奥数提高班"));
		assertTrue(shows(w, "王丽"));
		assertTrue(w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView() != null);
		View courses = w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		findShown(courses, "取消关注").performClick();
		assertTrue(until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, row("follows", 1));
		assertTrue(clock(() -> !texts(w).contains("小学奥数提高班")));
		findShown(w.getWindow().getDecorView(), "教师").performClick();
		assertEquals(1, ((ViewPager) w.findViewById(R.id.pager)).getCurrentItem());
	}

	// W22: my orders; a paid order's detail with its code, and its goods
	@Test
	public void orderDetail() {
		WdddActivity o = open(menu("13800000001"), "6", WdddActivity.class);
		assertTrue(shows(o, "YX20160511002"));
		tapRow(o, "order_no", "YX20160301001");
		DingDanKeCengActivity d = follow(o, DingDanKeCengActivity.class);
		assertTrue(until(() -> texts(d).contains("384615")));
		assertTrue(texts(d).contains("已付款"));
		assertTrue(texts(d).contains("￥1280"));
		d.findViewById(R.id.relativeLayout2).performClick();
		assertEquals("1", follow(d, KcxqActivity.class).getIntent().getStringExtra(TelnonixActivity._ID));
	}

	// W23: goods bought with points
	@Test
	public void pointsGoods() {
		JfspActivity j = open(menu("13800000001"), "7", JfspActivity.class);
		assertTrue(shows(j, "优学易定制笔记本"));
		assertTrue(texts(j).contains("已付款"));
	}

	// W24: my prizes and the support button
	@Test
	public void prizes() {
		WdjpActivity w = open(menu("13800000001"), "8", WdjpActivity.class);
		assertTrue(shows(w, "您获得了优学易笔记本"));
		assertTrue(texts(w).contains("验证码：7731"));
		assertTrue(texts(w).contains("未兑换"));
		findShown(w.getWindow().getDecorView(), "联系客服").performClick();
		follow(w, KefuqqActivity.class);
	}
}
