package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.faxian.JgdzMapActivity;
import com.telnonix.youxueyi.faxian.LuJinGuiHuaActivity;
import com.telnonix.youxueyi.faxian.LuJinQiDianMapActivity;
import com.telnonix.youxueyi.faxian.LuJingMapActivity;

public class MapsTest extends AppCase {
	// the device position the location stand-in reports
	static final double LAT = Double.parseDouble(RuntimeEnvironment.getApplication().getString(R.string.location_lat));
	static final double LNG = Double.parseDouble(RuntimeEnvironment.getApplication().getString(R.string.location_lng));

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapView)).getMap();
	}

	static JgdzMapActivity place(String xy) {
		JgdzMapActivity a = start(JgdzMapActivity.class, TelnonixActivity._TITLE, "南大街1号", TelnonixActivity._NAME, "烟台学校", TelnonixActivity._ID, xy);
		assertTrue(until(() -> map(a).getMarkers().size() == 1));
		return a;
	}

	static ListView routes(LuJinGuiHuaActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
		return f == null || f.getView() == null ? null : (ListView) ((ViewGroup) f.getView()).getChildAt(0);
	}

	static String firstRoute(LuJinGuiHuaActivity a) {
		ListView list = routes(a);
		if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0)
			return "";
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView3)).getText().toString();
	}

	static LuJinGuiHuaActivity routesTo(double lat, double lng) {
		LuJinGuiHuaActivity.startLatLng = new LatLng(LAT, LNG);
		LuJinGuiHuaActivity.endLatLng = new LatLng(lat, lng);
		LuJinGuiHuaActivity a = start(LuJinGuiHuaActivity.class, "jigouName", "南大街1号烟台学校");
		assertTrue(until(() -> firstRoute(a).equals("1113米")));
		return a;
	}

	@Test
	public void placeAndPositionOnTheMap() {
		JgdzMapActivity a = place((LNG + 0.01) + "," + (LAT + 0.01));
		Marker marker = map(a).getMarkers().get(0);
		assertEquals(LAT + 0.01, marker.getPosition().latitude, 1e-9);
		assertEquals(LNG + 0.01, marker.getPosition().longitude, 1e-9);
		assertEquals(LAT, map(a).getMyLocationData().latitude, 1e-9);
		assertTrue(texts(a).contains("南大街1号"));
		a.findViewById(R.id.button1).performClick();
		assertEquals(LuJinGuiHuaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LNG, LuJinGuiHuaActivity.startLatLng.longitude, 1e-9);
		assertEquals(LAT + 0.01, LuJinGuiHuaActivity.endLatLng.latitude, 1e-9);
		// no coordinates: the place falls back to Yantai
		assertEquals(37.501481, map(place("")).getMarkers().get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void eachModeListsRoutesAndShowsOne() {
		LuJinGuiHuaActivity a = routesTo(LAT + 0.01, LNG);
		int[] radios = { R.id.radio0, R.id.radio1, R.id.radio2 };
		String[] codes = { "J", "G", "B" };
		for (int n = 0; n < 3; n++) {
			final int i = n;
			Fragment before = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
			a.findViewById(radios[i]).performClick();
			assertTrue(until(() -> (i == 0 || a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != before) && firstRoute(a).equals("1113米")));
			assertEquals(View.GONE, LuJinGuiHuaActivity.biao.getVisibility());
			routes(a).performItemClick(null, 0, 0);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(codes[i], intent.getStringExtra(TelnonixActivity._NAME));
			LuJingMapActivity m = Robolectric.buildActivity(LuJingMapActivity.class, intent).setup().get();
			assertTrue(texts(m).contains("1113米"));
			assertEquals(LAT + 0.005, map(m).getMapStatus().target.latitude, 1e-6);
		}
	}

	@Test
	public void pickedStartPointReplans() {
		LuJinGuiHuaActivity a = routesTo(LAT + 0.01, LNG);
		a.findViewById(R.id.textView1).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		DialogFragment choice = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("choice");
		((ListView) ((ViewGroup) ((ViewGroup) choice.getView()).getChildAt(0)).getChildAt(0)).performItemClick(null, 1, 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		LuJinQiDianMapActivity p = Robolectric.buildActivity(LuJinQiDianMapActivity.class, pick).setup().get();
		map(p).getOnMapClickListener().onMapClick(new LatLng(LAT - 0.01, LNG));
		map(p).getOnMarkerClickListener().onMarkerClick(map(p).getMarkers().get(0));
		shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertTrue(until(() -> firstRoute(a).equals("2226米")));
	}

	@Test
	public void markerDialogChoiceDrawsRoute() {
		JgdzMapActivity a = place(LNG + "," + (LAT + 0.01));
		BaiduMap map = map(a);
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
		a.getSupportFragmentManager().executePendingTransactions();
		ArrayList<View> found = new ArrayList<View>();
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mapdetail")).getView().findViewsWithText(found, "步行", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		assertTrue(until(() -> map.getOnMarkerClickListener() instanceof WalkingRouteOverlay));
		List<Marker> route = map.getMarkers();
		assertEquals(LAT, route.get(0).getPosition().latitude, 1e-9);
		assertEquals(LAT + 0.01, route.get(route.size() - 1).getPosition().latitude, 1e-9);
	}

	@Test
	public void homeMapOpensAtMyPosition() {
		assertTrue(until(() -> new Locations(RuntimeEnvironment.getApplication()).jiSuan()));
		MapActivity a = start(MapActivity.class);
		BaiduMap map = a.mapView.getMap();
		assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(LNG, map.getMapStatus().target.longitude, 1e-9);
		assertEquals(LNG, map.getMyLocationData().longitude, 1e-9);
	}
}
