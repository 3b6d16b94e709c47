/*
 * Drives the home tab and its category and search screens against the test backend, checking both
 * the screens and the stored rows. Its helpers differ from FaxianTest's in waiting: every poll
 * advances the main looper by 200 ms, next waits for a started intent before taking it, tap waits
 * for the list to finish loading, and press waits until the dialog is actually showing. rows,
 * which DiscussionMallDrawTest imports, returns a list's field values once loading has settled.
 */
package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.Ants;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.kecheng.GenDuoflActivity;
import com.telnonix.youxueyi.kecheng.KcflMainActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;
import com.telnonix.youxueyi.kecheng.SearchActivity;
import com.telnonix.youxueyi.kecheng.XxflFragment;

/** The home tab (jobs S3, S4, S6, K1–K5): version check, daily points, district, banner, recommended schools, tiles, more categories, search. */
public class HomeTest extends AppCase {

	static void idle() {
		// Advances the main looper's clock by 200 ms, running delayed posts that fall due; every
		// poll here takes this step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Unlike FaxianTest.shows, no extra settle time follows once the text is seen.
	 */
	static boolean shows(Activity a, String text) {
		return until(() -> {
			idle();
			return texts(a).contains(text);
		});
	}

	static AbsListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	/** The values of a field over the list's records, once the list holds some and is not reloading. */
	static List<String> rows(AbsListView l, String field) {
		// Refilled on each poll, so the caller gets the items seen at the last check, possibly
		// empty if until gave up.
		List<String> v = new ArrayList<>();
		until(() -> {
			idle();
			v.clear();
			// The adapter of a list with headers includes them, so non-Record items are skipped.
			for (int p = 0; l.getAdapter() != null && p < l.getAdapter().getCount(); p++)
				if (l.getAdapter().getItem(p) instanceof Record)
					v.add(((Record) l.getAdapter().getItem(p)).getString(field));
			// A list inside a pull-to-refresh view sits two levels below it; while that view is
			// refreshing the items may still be the previous load's, so polling goes on. A plain
			// list only needs one Record.
			return !v.isEmpty() && !(l.getParent().getParent() instanceof PullToRefreshBase
					&& ((PullToRefreshBase<?>) l.getParent().getParent()).isRefreshing());
		});
		return v;
	}

	static void tap(AbsListView l, String field, String value) {
		// Waits for the list to load and settle before searching it.
		rows(l, field);
		for (int p = 0; p < l.getCount(); p++)
			if (l.getItemAtPosition(p) instanceof Record && value.equals(((Record) l.getItemAtPosition(p)).getString(field))) {
				l.performItemClick(null, p, l.getItemIdAtPosition(p));
				return;
			}
		throw new AssertionError("no row " + field + "=" + value);
	}

	static Intent next(Activity from, Class<?> clazz) {
		// Waits for a start before taking it, so clicks whose start follows a delayed step still
		// pass.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(clazz.getName(), next.getComponent().getClassName());
		return next;
	}

	static <T extends Activity> T open(Activity from, Class<T> clazz) {
		return Robolectric.buildActivity(clazz, next(from, clazz)).setup().get();
	}

	/** Taps a button of the dialog fragment shown under this tag. */
	static void press(FragmentActivity a, String tag, String button) {
		// The fragment alone is not enough: its dialog must exist and be showing before a button
		// in it can be clicked.
		assertTrue(until(() -> {
			idle();
			DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
			return d != null && d.getDialog() != null && d.getDialog().isShowing();
		}));
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		// The button is located by its text under the dialog window and clicked once.
		find(d.getDialog().getWindow().getDecorView(), button).performClick();
		idle();
	}

	static Activity blank() {
		// A plain set-up activity, used only to log in when no app screen is needed.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() {
		Ants.clearCache(); // the version reply is kept a day
		Backend b = Backend.start(PORT);
		Map<String, Object> release = new LinkedHashMap<>();
		// The release with code 2 is what the home screen must offer in a confirm dialog.
		release.put("code", 2);
		release.put("content", "新功能");
		release.put("in_date", "2016-06-01");
		release.put("url", "/upload/apk/youxueyi_2.apk");
		b.db.insert("releases", release);
		// A 3000-byte file at the release url lets the test check that the whole download reached
		// disk.
		b.saveFile("upload/apk/youxueyi_2.apk", new byte[3000]);
		KechengActivity a = start(KechengActivity.class);
		press(a, "confirm", "确定");
		assertTrue(until(() -> {
			idle();
			Intent i = shadowOf(a).peekNextStartedActivity();
			// The installer intent is recognised by the APK MIME type.
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		}));
		// The intent's data path points at the downloaded file, whose length must match the 3000
		// bytes served.
		assertEquals(3000, new java.io.File(shadowOf(a).getNextStartedActivity().getData().getPath()).length());
	}

	@Test
	public void studentGetsTheDailyPointsOnce() {
		// Student 2 logs in before the home screen starts, so the daily award is checked for this
		// student.
		login(blank(), "S", "13800000002", "123456");
		start(KechengActivity.class);
		// the points dialog, among the loading dialogs that share its text view id
		Predicate<Dialog> points = d -> d.findViewById(R.id.textView1) != null
				&& "5".equals(((TextView) d.findViewById(R.id.textView1)).getText().toString());
		assertTrue(until(() -> {
			idle();
			return ShadowDialog.getShownDialogs().stream().anyMatch(points);
		}));
		// Student 2's point column must read 110 once the award has been shown.
		assertEquals(110, (int) backend.Db.num(Backend.start(PORT).db.find("students", 2).get("point")));
		// Clears the record of shown dialogs, so the second check sees only dialogs from the
		// second start.
		ShadowDialog.reset();
		start(KechengActivity.class);
		idle();
		// A second start shows no points dialog, so the award is given once.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(points));
	}

	@Test
	public void choosingADistrictReloadsTheRecommendedSchools() {
		KechengActivity a = start(KechengActivity.class);
		assertTrue(rows(list(a), "name").contains("弈林棋院"));
		// button1 opens the district grid; more than one child means the districts have loaded.
		a.findViewById(R.id.button1).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gridView1);
		assertTrue(until(() -> {
			idle();
			return grid.getChildCount() > 1;
		}));
		find(grid, "蜀山区").performClick();
		// The button then shows the city and the district joined by '-'.
		assertEquals("合肥-蜀山区", ((Button) a.findViewById(R.id.button1)).getText().toString());
		// The recommended list must reload to hold only the school in that district.
		assertTrue(until(() -> rows(list(a), "name").equals(List.of("新火教育"))));
	}

	@Test
	public void bannerOpensItsCourse() {
		KechengActivity a = start(KechengActivity.class);
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.pager);
		assertTrue(until(() -> {
			idle();
			return pager.getChildCount() > 0;
		}));
		// The first banner page opens course 1.
		pager.getChildAt(0).performClick();
		assertEquals("1", next(a, KcxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void recommendedSchoolOpensItsPage() {
		KechengActivity a = start(KechengActivity.class);
		AbsListView l = list(a);
		assertTrue(rows(l, "name").contains("新火教育"));
		l.performItemClick(null, 0, l.getItemIdAtPosition(0)); // the header: nothing happens
		assertNull(shadowOf(a).getNextStartedActivity());
		tap(l, "name", "蓝天艺术学校");
		// 蓝天艺术学校 must open with id 202.
		assertEquals("202", next(a, JgxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void categoryTileOpensTheSchoolsOfThatCategory() {
		KechengActivity a = start(KechengActivity.class);
		// relativeLayout13 opens the category screen with cat_code 130, hosting XxflFragment and
		// listing only that category's schools.
		a.findViewById(R.id.relativeLayout13).performClick();
		Intent i = next(a, KcflMainActivity.class);
		assertEquals("130", i.getStringExtra("cat_code"));
		KcflMainActivity k = Robolectric.buildActivity(KcflMainActivity.class, i).setup().get();
		assertTrue(k.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof XxflFragment);
		assertEquals(List.of("蓝天艺术学校"), rows(list(k), "name"));
		// relativeLayout34 opens the full category list.
		a.findViewById(R.id.relativeLayout34).performClick();
		next(a, GenDuoflActivity.class);
	}

	@Test
	public void moreCategoriesListsAllAndOpensOne() {
		GenDuoflActivity g = start(GenDuoflActivity.class);
		ListView l = (ListView) g.findViewById(R.id.listView1);
		// All 11 categories are listed; this is a plain ListView, so rows waits only for records.
		assertEquals(11, rows(l, "name").size());
		tap(l, "name", "职业培训");
		Intent i = next(g, KcflMainActivity.class);
		// A category chosen here opens the category screen on its school page.
		assertEquals("210", i.getStringExtra("cat_code"));
		assertEquals("init_page_school", i.getStringExtra("init_page"));
	}

	@Test
	public void searchKeepsHistoryAndOpensTheCourseResults() {
		KechengActivity home = start(KechengActivity.class);
		home.findViewById(R.id.imageButton1).performClick();
		SearchActivity s = open(home, SearchActivity.class);
		// An empty search is refused with a toast.
		s.findViewById(R.id.button1).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.editText1)).setText("英语");
		s.findViewById(R.id.button1).performClick();
		KcflMainActivity k = open(s, KcflMainActivity.class);
		// The keyword 英语 must lead to these two courses, in this order.
		assertEquals(List.of("新概念英语第一册", "初中英语提高班"), rows(list(k), "course_name"));
		for (String word : new String[] { "钢琴", "围棋" }) {
			((EditText) s.findViewById(R.id.editText1)).setText(word);
			s.findViewById(R.id.button1).performClick();
			// Each later search starts a result screen too; its intent is discarded so next sees
			// only the history tap's start.
			shadowOf(s).getNextStartedActivity();
		}
		tap((ListView) s.findViewById(R.id.listView1), "search", "钢琴");
		assertEquals("钢琴", next(s, KcflMainActivity.class).getStringExtra("keywords"));
		// History lists newest first and a tapped entry moves to the top: after 英语, 钢琴, 围棋 the
		// order is 围棋, 钢琴, 英语, and tapping 钢琴 gives 钢琴, 围棋, 英语.
		assertEquals(List.of("钢琴", "围棋", "英语"), rows((ListView) s.findViewById(R.id.listView1), "search"));
		// textView2 clears the history, leaving the list empty.
		s.findViewById(R.id.textView2).performClick();
		assertEquals(0, ((ListView) s.findViewById(R.id.listView1)).getCount());
	}
}
