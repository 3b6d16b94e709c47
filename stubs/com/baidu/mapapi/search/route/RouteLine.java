// Stand-in for Baidu map SDK's RouteLine: a route of straight legs between points, its distance (m) and duration (s) from a speed.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> {
	private final double speed;
	final List<T> steps = new ArrayList<T>();
	final List<LatLng> points = new ArrayList<LatLng>();
	int distance;
	int duration;

	RouteLine(double metresPerSecond) {
		speed = metresPerSecond;
	}

	abstract T newStep(String entrance, int metres);

	void addLeg(String where, LatLng from, LatLng to, String direction) {
		int metres = (int) Math.round(metres(from, to));
		T step = newStep(where + "向" + direction, metres);
		steps.add(step);
		points.add(to);
		distance += metres;
		duration += (int) Math.round(metres / speed);
	}

	/**
	 * Straight great-circle distance on a sphere of radius 6378137 m, so legs ignore roads, unlike
	 * route lengths from the service.
	 */
	static double metres(LatLng a, LatLng b) {
		double la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((lb - la) / 2), 2)
				+ Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	public List<T> getAllStep() {
		return steps;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
