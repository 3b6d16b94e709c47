/*
 * Covers the course and school screens against the backend. These are the course list's distance
 * sort and category filters, the school list's area filters, and the course detail with its
 * teacher and school links. They also include following, buying or calling, and reviews, plus the
 * teacher detail with its consult rule. Several tests edit the backend db directly before opening
 * a screen to build a case, such as a school without a place or a course without prices. AppCase
 * resets the backend before each test, so these edits do not carry over.
 */
package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.HomeTest.blank;
import static com.telnonix.youxueyi.HomeTest.list;
import static com.telnonix.youxueyi.HomeTest.next;
import static com.telnonix.youxueyi.HomeTest.open;
import static com.telnonix.youxueyi.HomeTest.press;
import static com.telnonix.youxueyi.HomeTest.rows;
import static com.telnonix.youxueyi.HomeTest.shows;
import static com.telnonix.youxueyi.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Db;

import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.kecheng.DpxqActivity;
import com.telnonix.youxueyi.kecheng.JsxqActivity;
import com.telnonix.youxueyi.kecheng.KcflMainActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;
import com.telnonix.youxueyi.kecheng.PingjiaActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;

/** Courses (jobs K6–K13): course and school lists with their filters, course detail, follow, buy, reviews, teacher detail and reviews. */
public class CoursesTest extends AppCase {

	/**
	 * Opens the course detail and waits until it shows that course's name from the db, so callers
	 * start from loaded data.
	 */
	static KcxqActivity course(String id) {
		KcxqActivity k = start(KcxqActivity.class, TelnonixActivity._ID, id);
		assertTrue(shows(k, Db.str(Backend.start(PORT).db.find("courses", id).get("course_name"))));
		return k;
	}

	@Test
	public void courseListSortsByDistanceAndFiltersByCategory() {
		KcflMainActivity k = start(KcflMainActivity.class);
		AbsListView l = list(k);
		assertEquals(8, rows(l, "course_name").size()); // the courses of 合肥
		k.findViewById(R.id.button3).performClick();
		// The sort panel opened by button3 is a list of titles; choosing distance must put the
		// nearest school first and give it a distance text.
		tap((ListView) k.findViewById(R.id.listView2), "title", "距离最近");
		assertTrue(until(() -> "新火教育".equals(rows(l, "school_name").get(0)) && !rows(l, "jl").get(0).isEmpty()));
		k.findViewById(R.id.button4).performClick();
		// Category filtering takes two steps: a top category in listView03, then a subcategory in
		// listView04.
		tap((ListView) k.findViewById(R.id.listView03), "name", "文化课程");
		tap((ListView) k.findViewById(R.id.listView04), "name", "英语");
		assertTrue(until(() -> rows(l, "course_name").equals(List.of("新概念英语第一册", "初中英语提高班"))));
		tap(l, "course_name", "初中英语提高班");
		// The tapped course row opens the detail of course 9.
		assertEquals("9", next(k, KcxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	/** Sorts a list by distance, hands it its rows again in reverse, as a backend that does not sort them may, and checks that the order comes back. */
	static void sortsAgain(KcflMainActivity k, int sortButton, int sortList) {
		// The sort is done first and its order recorded. The rows are then handed back in reverse,
		// and re-sorting is expected to restore exactly that order, with the placeless row still
		// last.
		AbsListView l = list(k);
		k.findViewById(sortButton).performClick();
		tap((ListView) k.findViewById(sortList), "title", "距离最近");
		assertTrue(until(() -> !rows(l, "jl").get(0).isEmpty()));
		List<String> sorted = rows(l, "jl");
		assertEquals("", sorted.get(sorted.size() - 1)); // 弈林棋院 has no place
		List<Object> rows = new ArrayList<>();
		// The loop walks from the last position to the first, skipping items that are not Records
		// so that only data rows are fed back.
		for (int p = l.getCount() - 1; p >= 0; p--)
			if (l.getItemAtPosition(p) instanceof Record)
				rows.add(((Record) l.getItemAtPosition(p)).getMap());
		// The page mirrors the shape of a list answer: "rows" plus a "total" equal to their count.
		Map<String, Object> page = new HashMap<>(Map.of("rows", rows, "total", rows.size()));
		((TelnonixListFragment) k.getSupportFragmentManager().findFragmentById(R.id.framelayout)).adapterData(new Record(page));
		assertEquals(sorted, rows(l, "jl"));
	}

	@Test
	public void distanceSortPutsRowsWithoutAPlaceLast() {
		// Removing school 203's coordinates gives one row no distance for sortsAgain to check.
		Backend.start(PORT).db.find("schools", 203).remove("x_y_axis");
		sortsAgain(start(KcflMainActivity.class), R.id.button3, R.id.listView2);
		// The same check runs on the school page, whose sort button and list are button2 and
		// listView1.
		sortsAgain(start(KcflMainActivity.class, "init_page", "init_page_school"), R.id.button2, R.id.listView1);
	}

	@Test
	public void areaRowsStayOutOfAPanelOpenedBeforeTheyArrive() {
		KcflMainActivity k = start(KcflMainActivity.class, "init_page", "init_page_school");
		k.findViewById(R.id.button1).performClick();
		k.findViewById(R.id.button2).performClick();
		ListView areas = (ListView) k.findViewById(R.id.listView01);
		assertTrue(until(() -> areas.getAdapter() != null));
		// The sort panel list must still hold its 7 entries after the area panel opened first, so
		// the late area rows go only to listView01.
		assertEquals(7, ((ListView) k.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void schoolListFiltersByArea() {
		KcflMainActivity k = start(KcflMainActivity.class, "init_page", "init_page_school");
		AbsListView l = list(k);
		assertEquals(4, rows(l, "name").size());
		k.findViewById(R.id.button1).performClick();
		// The area filter also takes two steps: a district in listView01, then a sub-area in
		// listView02.
		tap((ListView) k.findViewById(R.id.listView01), "name", "包河区");
		tap((ListView) k.findViewById(R.id.listView02), "name", "滨湖新区");
		assertTrue(until(() -> rows(l, "name").equals(List.of("蓝天艺术学校"))));
		tap(l, "name", "蓝天艺术学校");
		assertEquals("202", next(k, JgxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void courseDetailShowsCourseSchoolAndTeachers() {
		KcxqActivity k = course("1");
		assertTrue(shows(k, "王丽"));
		assertTrue(texts(k).contains("新火教育"));
		// Opening the detail raises the course's djl count in the db asynchronously, so the wait
		// is for it to reach 231.
		assertTrue(until(() -> Db.num(Backend.start(PORT).db.find("courses", 1).get("djl")) == 231));
		((ViewGroup) k.findViewById(R.id.linearLayout3)).getChildAt(0).performClick();
		assertEquals("101", next(k, JsxqActivity.class).getStringExtra(TelnonixActivity._ID));
		k.findViewById(R.id.relativeLayout3).performClick();
		assertEquals("201", next(k, JgxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void studentFollowsACourse() {
		login(blank(), "S", "13800000002", "123456");
		KcxqActivity k = course("3");
		k.findViewById(R.id.button1).performClick();
		// The follow is confirmed in the backend: a follows row for user 2 with care_id 3 and
		// care_type C.
		assertTrue(until(() -> Backend.start(PORT).db.where("follows", "user_id", "2").stream()
				.anyMatch(f -> "3".equals(Db.str(f.get("care_id"))) && "C".equals(f.get("care_type")))));
	}

	@Test
	public void studentBuysACourseOrCallsWhenItHasNoPrice() {
		login(blank(), "S", "13800000002", "123456");
		KcxqActivity k = course("2");
		k.findViewById(R.id.button2).performClick();
		press(k, "confirm", "确定");
		next(k, WdddActivity.class);
		// Exactly one order must exist for goods 2 at price 980.
		assertEquals(1, Backend.start(PORT).db.where("orders", "student_id", "2").stream()
				.filter(o -> "2".equals(Db.str(o.get("goods_id"))) && "980".equals(Db.str(o.get("gmdj")))).count());
		// Without goods_prices, the buy button turns into a confirmed phone call to the school
		// instead of an order.
		Backend.start(PORT).db.find("courses", 9).remove("goods_prices");
		KcxqActivity free = course("9");
		free.findViewById(R.id.button2).performClick();
		press(free, "confirm", "确定");
		Intent call = shadowOf(free).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0551-65550201", call.getDataString());
	}

	@Test
	public void teacherCannotBuyACourse() {
		login(blank(), "T", "wangli", "123456");
		KcxqActivity k = course("2");
		k.findViewById(R.id.button2).performClick();
		assertEquals("只有学生才能购买课程", ShadowToast.getTextOfLatestToast());
		// A teacher is refused before any confirm dialog is added.
		assertNull(k.getSupportFragmentManager().findFragmentByTag("confirm"));
	}

	@Test
	public void courseReviewsOpenFromTheDetail() {
		KcxqActivity none = course("4");
		none.findViewById(R.id.relativeLayout4).performClick();
		// A course with no reviews shows a toast instead of opening the review list.
		assertEquals("该课程当前没有评价", ShadowToast.getTextOfLatestToast());
		KcxqActivity k = course("1");
		// Course 1 shows its review count, 2.
		assertTrue(shows(k, "2"));
		k.findViewById(R.id.relativeLayout4).performClick();
		DpxqActivity d = open(k, DpxqActivity.class);
		assertEquals(List.of("老师很负责，就是离家有点远。", "课程内容很扎实，孩子思维提高明显。"), rows(list(d), "content"));
	}

	@Test
	public void teacherDetailAndCallingNeedsPlatinum() {
		JsxqActivity j = start(JsxqActivity.class, TelnonixActivity._ID, "101");
		assertTrue(shows(j, "王丽"));
		// The teacher's rating is shown with one decimal.
		assertEquals("3.5", ((TextView) j.findViewById(R.id.textView12)).getText().toString());
		((ViewGroup) j.findViewById(R.id.linearLayout2)).getChildAt(1).performClick(); // after its divider
		assertEquals("1", next(j, KcxqActivity.class).getStringExtra(TelnonixActivity._ID));
		login(j, "S", "13800000002", "123456");
		j.findViewById(R.id.button2).performClick();
		// Student 2 is not a platinum member, so consulting is refused. Student 1 is, and the wait
		// on userId 1 covers the asynchronous account switch.
		assertEquals("只有铂金会员才能咨询", ShadowToast.getTextOfLatestToast());
		login(j, "S", "13800000001", "123456");
		assertTrue(until(() -> "1".equals(Accounts.me(j).userView().userId())));
		j.findViewById(R.id.button2).performClick();
		press(j, "confirm", "确定");
		assertEquals("tel:13900000101", shadowOf(j).getNextStartedActivity().getDataString());
	}

	@Test
	public void teacherReviewsOpenFromTheDetail() {
		JsxqActivity j = start(JsxqActivity.class, TelnonixActivity._ID, "101");
		assertTrue(shows(j, "王丽"));
		j.findViewById(R.id.relativeLayout4).performClick();
		PingjiaActivity p = open(j, PingjiaActivity.class);
		assertEquals(List.of("讲课有趣，作业略多。", "王老师讲解清楚，孩子进步很大。"), rows(list(p), "content"));
		// The reviewer's phone appears in the list with its middle four digits masked.
		assertEquals("138****0003", rows(list(p), "phone").get(0));
	}
}
