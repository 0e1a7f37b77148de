/*
 * Stand-in for the Baidu navigation SDK's current guidance position: it keeps the point it is given
 * (BNavigator.init gives the route's start); a point at 0,0 until then.
 */
package com.baidu.navisdk.ui.routeguide.panel;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RouteGuidePosition {
	private static RouteGuidePosition instance;

	private GeoPoint currentGeoPoint = new GeoPoint();

	private RouteGuidePosition() {
	}

	public static synchronized RouteGuidePosition getInstance() {
		if (instance == null) {
			instance = new RouteGuidePosition();
		}
		return instance;
	}

	/** Never null. */
	public synchronized GeoPoint getCurrentGeoPoint() {
		return currentGeoPoint;
	}

	public synchronized void setCurrentGeoPoint(GeoPoint point) {
		currentGeoPoint = point == null ? new GeoPoint() : point;
	}
}
