/*
 * Stand-in for the Baidu navigation SDK's route text helper: formats a distance in metres, in
 * Chinese units ("850米", "1.2公里").
 */
package com.baidu.navisdk.util.logic;

import java.util.Locale;

public class RoutePlanUtil {
	public enum UnitLangEnum {
		ZH
	}

	private RoutePlanUtil() {
	}

	/** Appends the distance to sb: whole metres below 1000, else kilometres with one decimal. */
	public static void formatDistance(int meters, UnitLangEnum lang, StringBuffer sb) {
		if (sb == null) {
			return;
		}
		if (meters < 1000) {
			sb.append(meters).append("米");
		} else {
			sb.append(String.format(Locale.US, "%.1f", meters / 1000.0)).append("公里");
		}
	}
}
