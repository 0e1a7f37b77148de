/*
 * Stand-in for the Baidu navigation SDK's guidance map controller. There is no map engine: it
 * keeps the map status and the road-condition and traffic-info switches it is given.
 */
package com.baidu.navisdk.ui.routeguide.panel;

import com.baidu.nplatform.comapi.basestruct.MapStatus;

public class MapController {
	private static MapController instance;

	private MapStatus mapStatus = new MapStatus();
	private boolean itsInfoEnabled = false;
	private boolean roadConditionEnabled = false;

	private MapController() {
	}

	public static synchronized MapController getInstance() {
		if (instance == null) {
			instance = new MapController();
		}
		return instance;
	}

	/** The status last set (a neutral one at first); never null. */
	public synchronized MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Keeps the status; the animation time is not used. */
	public synchronized void setMapStatus(MapStatus status, int animationTime) {
		if (status != null) {
			mapStatus = status;
		}
	}

	public synchronized void setItsInfoEnabled(boolean enabled) {
		itsInfoEnabled = enabled;
	}

	public synchronized void setRoadConditionEnabled(boolean enabled) {
		roadConditionEnabled = enabled;
	}
}
