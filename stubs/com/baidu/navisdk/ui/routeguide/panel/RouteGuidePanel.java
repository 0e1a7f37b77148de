/*
 * Stand-in for the Baidu navigation SDK's guidance tip panel: it shows no tip and keeps the hide
 * delay it is given.
 */
package com.baidu.navisdk.ui.routeguide.panel;

public class RouteGuidePanel {
	private static RouteGuidePanel instance;

	private int hideTipDelay = 0;

	private RouteGuidePanel() {
	}

	public static synchronized RouteGuidePanel getInstance() {
		if (instance == null) {
			instance = new RouteGuidePanel();
		}
		return instance;
	}

	public synchronized void scheduleHideTip(int delayMillis) {
		hideTipDelay = delayMillis;
	}
}
