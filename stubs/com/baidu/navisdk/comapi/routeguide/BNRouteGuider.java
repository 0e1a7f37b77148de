/*
 * Stand-in for the Baidu navigation SDK's route guidance engine. It guides nothing: it keeps
 * whether guidance is started or paused, the car-navigation switch and the sum of the speed steps.
 */
package com.baidu.navisdk.comapi.routeguide;

public class BNRouteGuider {
	private static BNRouteGuider instance;

	private boolean started = false;
	private boolean paused = false;
	private int guidanceSpeed = 0;
	private int carNaviSwitches = 0;

	private BNRouteGuider() {
	}

	public static synchronized BNRouteGuider getInstance() {
		if (instance == null) {
			instance = new BNRouteGuider();
		}
		return instance;
	}

	public void startRouteGuide() {
		started = true;
		paused = false;
	}

	public void pauseRouteGuide() {
		paused = true;
	}

	public void resumeRouteGuide() {
		paused = false;
	}

	public void switchCarNavi() {
		carNaviSwitches++;
	}

	/** The step is added to the current speed. */
	public void setGuidanceSpeed(int step) {
		guidanceSpeed += step;
	}
}
