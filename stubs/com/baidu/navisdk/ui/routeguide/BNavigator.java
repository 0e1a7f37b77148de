/*
 * Stand-in for the Baidu navigation SDK's navigator. It plans and guides nothing: init takes the
 * Bundle from BaiduNaviManager.launchNavigator and fills the models (route nodes, current position,
 * locate mode) that the project's c and RouteGuideButtonPanel read; the listener is kept for the
 * activity that shows the navigator.
 */
package com.baidu.navisdk.ui.routeguide;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuidePosition;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class BNavigator {
	private static BNavigator instance;

	private IBNavigatorListener listener;
	private Activity activity;
	private Bundle config;

	private BNavigator() {
	}

	public static synchronized BNavigator getInstance() {
		if (instance == null) {
			instance = new BNavigator();
		}
		return instance;
	}

	/** Drops the instance; the next getInstance builds a new one. */
	public static synchronized void destroy() {
		if (instance != null) {
			instance.listener = null;
			instance.activity = null;
			instance.config = null;
		}
		instance = null;
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	public IBNavigatorListener getListener() {
		return listener;
	}

	/**
	 * Keeps the activity, and from the launch Bundle: sets BNavConfig.pRGLocateMode, puts the start
	 * and end nodes into the RoutePlanModel (and RoutePlanModel.sNavNodeList), and sets the current
	 * position to the start (degrees times 100000, as RouteGuideButtonPanel reads it back).
	 */
	public void init(Activity activity, Bundle configParams) {
		this.activity = activity;
		this.config = configParams == null ? new Bundle() : new Bundle(configParams);
		if (activity != null) {
			JarUtils.setContext(activity.getApplicationContext());
		}
		BNavConfig.pRGLocateMode = config.getInt(BNavConfig.KEY_LOCATE_MODE,
				BNavConfig.pRGLocateMode);
		double startLat = config.getDouble(BNavConfig.KEY_START_LAT);
		double startLon = config.getDouble(BNavConfig.KEY_START_LON);
		ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
		nodes.add(new RoutePlanNode(startLat, startLon,
				config.getString(BNavConfig.KEY_START_NAME)));
		nodes.add(new RoutePlanNode(config.getDouble(BNavConfig.KEY_END_LAT),
				config.getDouble(BNavConfig.KEY_END_LON),
				config.getString(BNavConfig.KEY_END_NAME)));
		RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance()
				.getModel("RoutePlanModel");
		model.setRouteInput(nodes);
		RoutePlanModel.sNavNodeList = model.getRouteInput();
		GeoPoint position = new GeoPoint();
		position.setLatitudeE6((int) Math.round(startLat * 100000.0));
		position.setLongitudeE6((int) Math.round(startLon * 100000.0));
		RouteGuidePosition.getInstance().setCurrentGeoPoint(position);
	}

	/** The stand-in draws no compass, so there is nothing to move. */
	public void updateCompassLocation(Context context) {
	}
}
