/*
 * Stand-in for the Baidu navigation platform's native coordinate tools: LL2MC turns longitude and
 * latitude (degrees) into plane coordinates by the spherical Mercator projection (metres, rounded),
 * under "MCx" and "MCy".
 */
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public class JNITools {
	private static final double EARTH_RADIUS = 6378137.0;
	private static final double MAX_LATITUDE = 85.0;

	private JNITools() {
	}

	public static Bundle LL2MC(double longitude, double latitude) {
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		double x = EARTH_RADIUS * Math.toRadians(longitude);
		double y = EARTH_RADIUS
				* Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
		Bundle b = new Bundle();
		b.putInt("MCx", (int) Math.round(x));
		b.putInt("MCy", (int) Math.round(y));
		return b;
	}
}
