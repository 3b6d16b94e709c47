// Stand-in for Baidu map SDK's TransitRouteLine: a route by bus at 20 km/h, one bus line per leg named by its heading.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE
		}

		TransitRouteStepType type;
		VehicleInfo vehicle;

		public TransitRouteStepType getStepType() {
			return type;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}
	}

	final String city;

	TransitRouteLine(String city) {
		// Durations come from a fixed 20/3.6 m/s here.
		super(20 / 3.6);
		this.city = city;
	}

	@Override
	TransitStep newStep(String entrance, int metres) {
		TransitStep step = new TransitStep();
		step.type = TransitStep.TransitRouteStepType.BUSLINE;
		// The bus line's title is made up from the city and the heading's last character, unlike
		// real lines from the service.
		step.vehicle = new VehicleInfo((city == null ? "" : city) + entrance.substring(entrance.length() - 1) + "行线");
		step.entrance = entrance;
		step.instructions = entrance + "乘" + step.vehicle.getTitle() + "行驶" + metres + "米";
		return step;
	}
}
