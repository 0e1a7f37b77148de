/*
 * Stand-in for the Baidu search SDK's MKRoute: a route computed by the search replacement, as its steps.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {
	private final List<MKStep> steps;

	MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
