/*
 * Stand-in for the Baidu navigation SDK's guidance state machine: it keeps the state name it is
 * given ("Car3D", "North2D", "BrowseMap", "SpaceSearch", "HUD"); it starts in "Car3D".
 */
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {
	private static RouteGuideFSM instance;

	private String currentState = "Car3D";

	private RouteGuideFSM() {
	}

	public static synchronized RouteGuideFSM getInstance() {
		if (instance == null) {
			instance = new RouteGuideFSM();
		}
		return instance;
	}

	public synchronized String getCurrentState() {
		return currentState;
	}

	public synchronized void setCurrentState(String state) {
		currentState = state;
	}
}
