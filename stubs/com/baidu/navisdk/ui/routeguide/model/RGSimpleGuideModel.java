/*
 * Stand-in for the Baidu navigation SDK's simple-guide data: the shared Bundle, and Bundles that
 * hold the values they are built from, under the keys that the project's c reads.
 */
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

public class RGSimpleGuideModel {
	public static Bundle sSimpleGuideBundle = new Bundle();

	private static RGSimpleGuideModel instance;

	private RGSimpleGuideModel() {
	}

	public static synchronized RGSimpleGuideModel getInstance() {
		if (instance == null) {
			instance = new RGSimpleGuideModel();
		}
		return instance;
	}

	/** "updatetype", "remain_dist", "start_dist". */
	public Bundle getData(int updateType, int remainDist, int startDist) {
		Bundle b = new Bundle();
		b.putInt("updatetype", updateType);
		b.putInt("remain_dist", remainDist);
		b.putInt("start_dist", startDist);
		return b;
	}

	/** "remain_dist", "remain_time", "road_name", "total_dist", "start_dist". */
	public Bundle getDataFromRouteResult(int remainDist, int remainTime,
			String roadName, int totalDist, int startDist) {
		Bundle b = new Bundle();
		b.putInt("remain_dist", remainDist);
		b.putInt("remain_time", remainTime);
		b.putString("road_name", roadName);
		b.putInt("total_dist", totalDist);
		b.putInt("start_dist", startDist);
		return b;
	}
}
