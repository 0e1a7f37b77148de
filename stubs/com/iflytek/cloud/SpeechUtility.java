/*
 * Stand-in for iFlytek's SpeechUtility: created with the app's parameters; there is no separate
 * speech service app on this machine.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility(params);
		}
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return false;
	}
}
