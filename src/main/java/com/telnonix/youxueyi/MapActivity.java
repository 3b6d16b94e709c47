/*
 * Map screen that shows a MapView at zoom 18. When Locations holds coordinates, it marks them as
 * my location and centres the map there; otherwise it shows a short notice and leaves the map
 * where it is.
 */
package com.telnonix.youxueyi;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.telnonix.app.TelnonixActivity;

/**
 * 地图：以当前位置为中心
 */
public class MapActivity extends TelnonixActivity {
	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		setContentView(mapView);
		telnonixActionBar().setTitle("地图");
		BaiduMap baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		baiduMap.setMyLocationEnabled(true);
		Locations locations = new Locations(this);
		if (!locations.jiSuan()) {
			showShort("未定位到当前坐标");
			return;
		}
		// The stored strings are in the coordinate type Locations.setLocation requests (bd09ll),
		// so they are used without conversion.
		LatLng ll = new LatLng(Double.parseDouble(locations.getLatitude()), Double.parseDouble(locations.getLongitude()));
		baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(ll.latitude).longitude(ll.longitude).build());
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
	}
}
