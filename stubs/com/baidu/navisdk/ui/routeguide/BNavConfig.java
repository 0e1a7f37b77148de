/*
 * Stand-in for the Baidu navigation SDK's guidance settings, and the keys of the Bundle that
 * BaiduNaviManager.launchNavigator builds.
 */
package com.baidu.navisdk.ui.routeguide;

public class BNavConfig {
	/** 1: guidance on the device's position; 2: the other locate mode (pause and speed buttons). */
	public static int pRGLocateMode = 1;
	public static boolean pRGNetRefreshEnable = false;
	public static boolean pRGRoadConditionEnable = false;

	public static final String KEY_START_LAT = "start_lat";
	public static final String KEY_START_LON = "start_lon";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LAT = "end_lat";
	public static final String KEY_END_LON = "end_lon";
	public static final String KEY_END_NAME = "end_name";
	/** launchNavigator's first int (the callers pass 2). */
	public static final String KEY_PREFERENCE = "route_preference";
	/** launchNavigator's boolean (the callers pass true). */
	public static final String KEY_GPS_NAVI = "gps_navi";
	/** launchNavigator's last int (the callers pass 1), taken as pRGLocateMode by BNavigator.init. */
	public static final String KEY_LOCATE_MODE = "locate_mode";

	private BNavConfig() {
	}
}
