/*
 * Stand-in for the Baidu navigation SDK's usage statistics: events are sent nowhere.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;

public class BNStatisticsManager {
	private BNStatisticsManager() {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
