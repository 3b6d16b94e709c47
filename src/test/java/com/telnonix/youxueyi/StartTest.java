package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.HomeTest.list;
import static com.telnonix.youxueyi.HomeTest.next;
import static com.telnonix.youxueyi.HomeTest.rows;
import static com.telnonix.youxueyi.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.Backend;

import com.telnonix.service.ActiveDevice;
import com.telnonix.youxueyi.chengshi.CityListActivity;

/** Start (S1, S2, S5, S6): the launcher and its tabs, the city list, a district change reaching the activities tab, the device's activation. */
public class StartTest extends AppCase {

	@Test
	public void cityListSearchesAndSavesThePick() {
		CityListActivity c = start(CityListActivity.class);
		ListView l = (ListView) c.findViewById(R.id.city_list);
		assertEquals(List.of("合肥", "南京", "上海"), rows(l, "name"));
		search(c, "北");
		assertTrue(until(() -> l.getCount() == 0));
		search(c, "南");
		assertEquals(List.of("南京"), rows(l, "name"));
		tap(l, "name", "南京");
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Locations loc = new Locations(c);
		assertEquals("南京", loc.getCity());
		assertEquals("2", loc.getSearchAreaId());
	}

	@Test
	public void deviceIsActivatedOnceAndNotOnTheNextStart() throws InterruptedException {
		List<Map<String, Object>> devices = Backend.start(PORT).db.table("devices");
		// ActiveDevice keeps the first Application it was given, whose stored flag an earlier test's
		// start may have set; each test has its own application, so begin with this one's.
		ReflectionHelpers.setStaticField(ActiveDevice.class, "me", null);
		ActiveDevice.init(RuntimeEnvironment.getApplication()).active("/app/active");
		assertTrue(until(() -> !devices.isEmpty()));
		Thread.sleep(1000); // the answer comes back and is stored
		shadowOf(Looper.getMainLooper()).idle();
		// The application's own start may have reached this backend too, when it ran late.
		int activated = devices.size();
		ActiveDevice.init(RuntimeEnvironment.getApplication()).active("/app/active"); // the next start
		Thread.sleep(500); // a second request would have reached the backend by now
		assertEquals(activated, devices.size());
	}

	static void search(Activity a, String text) {
		((EditText) a.findViewById(R.id.editText1)).setText(text);
		a.findViewById(R.id.button1).performClick();
	}

	@Test
	public void launcherOpensTheHomeTabThenEachTab() {
		MainActivity m = start(MainActivity.class);
		KechengActivity home = HomeTest.open(m, KechengActivity.class);
		assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals("合肥", ((Button) home.findViewById(R.id.button1)).getText().toString());
		assertTrue(rows(list(home), "name").contains("新火教育"));
		Class<?>[] tabs = { KechengActivity.class, HuodongActivity.class, FaxianActivity.class, WoActivity.class };
		String[] words = { "课程", "活动", "发现", "我" };
		for (int i = 3; i >= 0; i--) {
			find(m.getWindow().getDecorView(), words[i]).performClick();
			next(m, tabs[i]);
		}
	}

	@Test
	public void districtOnTheHomeTabReloadsTheActivitiesTab() {
		ActivityController<HuodongActivity> tab = Robolectric.buildActivity(HuodongActivity.class).setup();
		assertEquals(3, rows(list(tab.get()), "title").size());
		tab.pause();
		KechengActivity home = start(KechengActivity.class);
		home.findViewById(R.id.button1).performClick();
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		assertTrue(until(() -> grid.getChildCount() > 1));
		find(grid, "蜀山区").performClick();
		tab.resume();
		assertTrue(until(() -> rows(list(tab.get()), "title").equals(List.of("亲子英语嘉年华"))));
	}
}
