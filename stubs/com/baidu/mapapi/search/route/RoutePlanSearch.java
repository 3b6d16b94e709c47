// Stand-in for Baidu map SDK's RoutePlanSearch: plans a route locally from the two nodes (north-south leg, then east-west leg) and answers on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Plans at once on the calling thread and always returns true, unlike the SDK, which sends the
	 * request to Baidu's online service.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		plan(result, result.lines, new DrivingRouteLine(), option.from, option.to);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		plan(result, result.lines, new WalkingRouteLine(), option.from, option.to);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		plan(result, result.lines, new TransitRouteLine(option.city), option.from, option.to);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static <L extends RouteLine<?>> void plan(SearchResult result, List<L> lines, L line, PlanNode from, PlanNode to) {
		if (from == null || to == null || from.location == null || to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		// The route is an invented L shape through a corner at the end's latitude and the start's
		// longitude, not a road route.
		LatLng a = from.location, b = to.location, corner = new LatLng(b.latitude, a.longitude);
		boolean northSouth = RouteLine.metres(a, corner) >= 1, eastWest = RouteLine.metres(corner, b) >= 1;
		line.points.add(a);
		if (northSouth || !eastWest)
			line.addLeg("从起点", a, corner, b.latitude >= a.latitude ? "北" : "南");
		if (eastWest)
			line.addLeg(northSouth ? "在路口" : "从起点", corner, b, b.longitude >= a.longitude ? "东" : "西");
		lines.add(line);
		result.error = SearchResult.ERRORNO.NO_ERROR;
	}
}
