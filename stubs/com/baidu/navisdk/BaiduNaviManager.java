/*
 * Stand-in for the Baidu navigation SDK's entry point (com.baidu.navisdk.BaiduNaviManager).
 * An engine is not rebuilt: the engine init always reports success, the key check always refuses,
 * and launchNavigator hands the route to the listener in a Bundle without planning anything.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.util.jar.JarUtils;

public class BaiduNaviManager {
	/** Status that the key check reports: never 0, since the stand-in's key check always refuses. */
	static final int AUTH_REFUSED = -1;
	static final String AUTH_REFUSED_MSG = "离线替身，key不做校验";

	private static BaiduNaviManager instance;

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	/**
	 * Reports engineInitStart and then engineInitSuccess to the init listener, and the key check's
	 * refusal (a non-zero status) to the auth listener, all before returning. The storage path is
	 * not used (it may be null).
	 */
	public void initEngine(Activity activity, String sdcardPath,
			BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		if (activity != null) {
			JarUtils.setContext(activity.getApplicationContext());
		}
		if (initListener != null) {
			initListener.engineInitStart();
		}
		if (initListener != null) {
			initListener.engineInitSuccess();
		}
		if (authListener != null) {
			authListener.onAuthResult(AUTH_REFUSED, AUTH_REFUSED_MSG);
		}
	}

	/**
	 * Puts the start and end points and the three options into a Bundle (keys in BNavConfig) and
	 * hands it to listener.onJumpToNavigator before returning. No route is planned and no wait
	 * dialog is shown.
	 */
	public void launchNavigator(Activity activity, double startLatitude,
			double startLongitude, String startName, double endLatitude,
			double endLongitude, String endName, int preference,
			boolean gpsNavi, int locateMode,
			OnStartNavigationListener listener) {
		if (activity != null) {
			JarUtils.setContext(activity.getApplicationContext());
		}
		Bundle bundle = new Bundle();
		bundle.putDouble(BNavConfig.KEY_START_LAT, startLatitude);
		bundle.putDouble(BNavConfig.KEY_START_LON, startLongitude);
		bundle.putString(BNavConfig.KEY_START_NAME, startName);
		bundle.putDouble(BNavConfig.KEY_END_LAT, endLatitude);
		bundle.putDouble(BNavConfig.KEY_END_LON, endLongitude);
		bundle.putString(BNavConfig.KEY_END_NAME, endName);
		bundle.putInt(BNavConfig.KEY_PREFERENCE, preference);
		bundle.putBoolean(BNavConfig.KEY_GPS_NAVI, gpsNavi);
		bundle.putInt(BNavConfig.KEY_LOCATE_MODE, locateMode);
		if (listener != null) {
			listener.onJumpToNavigator(bundle);
		}
	}

	/** The stand-in shows no wait dialog, so there is nothing to dismiss. */
	public void dismissWaitProgressDialog() {
	}
}
