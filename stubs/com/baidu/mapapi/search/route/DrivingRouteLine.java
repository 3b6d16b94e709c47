// Stand-in for Baidu map SDK's DrivingRouteLine: a route by car at 30 km/h.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
	}

	/**
	 * Durations come from a fixed 30/3.6 m/s here, not from the service.
	 */
	DrivingRouteLine() {
		super(30 / 3.6);
	}

	@Override
	DrivingStep newStep(String entrance, int metres) {
		DrivingStep step = new DrivingStep();
		step.entrance = entrance;
		step.instructions = entrance + "行驶" + metres + "米";
		return step;
	}
}
