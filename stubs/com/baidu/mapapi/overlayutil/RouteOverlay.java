// Stand-in for the Baidu map demo's route overlay base: puts a route line's points on the map as markers and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

public abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private L line;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(L line) {
		this.line = line;
	}

	/**
	 * Adds one plain marker per route point with no icon, unlike the demo overlay, which draws the
	 * route as a line with start and end icons.
	 */
	public void addToMap() {
		for (LatLng point : line.getPoints()) {
			map.addOverlay(new MarkerOptions().position(point));
		}
	}

	public void zoomToSpan() {
		double south = 90, north = -90, west = 180, east = -180;
		for (LatLng p : line.getPoints()) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		double span = Math.max(north - south, east - west);
		float zoom = span <= 0 ? 19f : (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
