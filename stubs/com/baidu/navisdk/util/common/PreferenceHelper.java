/*
 * Stand-in for the Baidu navigation SDK's settings store: the app's SharedPreferences file
 * "navisdk_preference".
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	static final String PREFERENCE_NAME = "navisdk_preference";

	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** A helper on the given context's application (every call reads the same file). */
	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
