// Stand-in for Baidu map SDK's route step: one leg of a route line with its instructions.
package com.baidu.mapapi.search.route;

public class RouteStep {
	String entrance;
	String instructions;

	public String getEntraceInstructions() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
