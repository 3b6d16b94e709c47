/*
 * Map picker for a route start point. The map opens at zoom 18 with its zoom controls hidden. Each
 * tap clears the map and drops one marker at the tapped point. Tapping that marker returns its
 * coordinates as "lt" and "lg" with result code 33, then finishes.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.R;

public class LuJinQiDianMapActivity extends TelnonixActivity {
	MapView mapView;
	LatLng latLng;
	private BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lujinqidianmap);
		this.telnonixActionBar().setTitle("选择位置");
		mapView=(MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap=mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLngg) {
				// Clearing first keeps at most one marker on the map.
				baiduMap.clear();
				latLng=latLngg;
				BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromResource(R.drawable.icon_loc);
				OverlayOptions o=new MarkerOptions().position(latLng).icon(bitmapDescriptor);
				baiduMap.addOverlay(o);
				
				// The marker listener is registered again on every map tap. It reads the latLng
				// field when clicked, so it always returns the latest tapped point.
				baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					
					@Override
					public boolean onMarkerClick(Marker arg0) {
								Intent mIntent = new Intent();
								mIntent.putExtra("lt", latLng.latitude);
								mIntent.putExtra("lg", latLng.longitude);
								setResult(33, mIntent);
								finish();
								return true;
					}
				});
				
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves taps on points of interest unhandled here, so no marker
				// is placed for them.
				return false;
			}
		});


	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before super.onDestroy, following the map SDK's lifecycle
		// order.
		mapView.onDestroy();
		super.onDestroy();
	}

}
