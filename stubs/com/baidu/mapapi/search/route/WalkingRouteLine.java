// Stand-in for Baidu map SDK's WalkingRouteLine: a route on foot at 5 km/h.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
	}

	/**
	 * Durations come from a fixed 5/3.6 m/s here.
	 */
	WalkingRouteLine() {
		super(5 / 3.6);
	}

	@Override
	WalkingStep newStep(String entrance, int metres) {
		WalkingStep step = new WalkingStep();
		step.entrance = entrance;
		step.instructions = entrance + "步行" + metres + "米";
		return step;
	}
}
