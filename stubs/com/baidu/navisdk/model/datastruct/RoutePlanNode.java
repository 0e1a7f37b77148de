/*
 * Stand-in for the Baidu navigation SDK's route node: a point and its name, as it is given.
 */
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
	private final double latitude;
	private final double longitude;
	private final String name;

	public RoutePlanNode(double latitude, double longitude, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
