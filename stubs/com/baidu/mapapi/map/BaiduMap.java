// Stand-in for Baidu map SDK's BaiduMap: keeps the status, location, markers and listeners set on it so they can be read back and called.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final View view;
	private MapStatus status = new MapStatus(12f, null);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(View view) {
		this.view = view;
	}

	/**
	 * Like the SDK, the update is applied to the current status, so an update that sets only the
	 * zoom keeps the centre.
	 */
	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		view.invalidate();
	}

	/**
	 * Applies the change at once with no animation, unlike the SDK, which animates it.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		// Only marker options are kept, other overlays are dropped, and nothing is returned,
		// unlike the SDK, which returns the added Overlay.
		if (options instanceof MarkerOptions) {
			markers.add(new Marker((MarkerOptions) options));
		}
		view.invalidate();
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mapClickListener;
	}
}
