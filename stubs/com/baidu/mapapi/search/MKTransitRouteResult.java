/*
 * Stand-in for the Baidu search SDK's MKTransitRouteResult: the plans of a transit route search.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {
	private final List<MKRoutePlan> plans;

	MKTransitRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
