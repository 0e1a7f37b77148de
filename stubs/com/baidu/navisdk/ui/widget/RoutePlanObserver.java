/*
 * Stand-in for the Baidu navigation SDK's route planner observer, with its listener for the
 * request to download offline data (bike/DownloadJumpListener). It keeps the activity and the
 * listener; the stand-in plans no route, so it never asks for a download.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {
	public interface IJumpToDownloadListener {
		void onJumpToDownloadOfflineData();
	}

	private final Activity activity;
	private final IJumpToDownloadListener jumpListener;

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener jumpListener) {
		this.activity = activity;
		this.jumpListener = jumpListener;
	}
}
