/*
 * Stand-in for the Baidu location SDK's LocationClient (a device; this machine has no GPS): when
 * started, and on each requestLocation() while started, it reports one fix at the position that the
 * System properties "ningbobus.lat" and "ningbobus.lon" give (degrees; by default 29.8683, 121.5440,
 * in Ningbo), to its registered BDLocationListeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String LATITUDE_PROPERTY = "ningbobus.lat";
	private static final String LONGITUDE_PROPERTY = "ningbobus.lon";
	private static final double DEFAULT_LATITUDE = 29.8683;
	private static final double DEFAULT_LONGITUDE = 121.5440;
	private static final float RADIUS = 10f;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The option is kept but never read. In this stub, fixes come only from start() and
	 * requestLocation(), with no repeated reporting by scan span.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			report();
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix will be reported, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		final BDLocation location = new BDLocation(setting(LATITUDE_PROPERTY, DEFAULT_LATITUDE),
				setting(LONGITUDE_PROPERTY, DEFAULT_LONGITUDE), RADIUS, 0f, null);
		handler.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private static double setting(String name, double fallback) {
		String value = System.getProperty(name);
		if (value != null) {
			try {
				return Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				System.err.println("LocationClient: " + name + " is not a number: " + value);
			}
		}
		return fallback;
	}
}
