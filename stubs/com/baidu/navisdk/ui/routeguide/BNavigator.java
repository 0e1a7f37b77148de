/*
 * Stand-in for the Baidu navigation SDK's navigator. It plans and guides nothing: init takes the
 * Bundle from BaiduNaviManager.launchNavigator, fills the models (route nodes, current position,
 * locate mode) that the project's c and RouteGuideButtonPanel read, and builds the guidance view
 * through them as the SDK does with its own copies (an empty map under the button panel). The
 * listener hears startNav and, when c's exit dialogs end, the page jump that closes the navigator.
 */
package com.baidu.navisdk.ui.routeguide;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuidePosition;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideButtonPanel;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideListener;
import com.baidu.navisdk.ui.routeguide.subview.b;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

import galvotia.csn.traffic.ningbobusmap.R;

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

	/** Drops the instance and the guidance views (c.b()); the next getInstance builds a new one. */
	public static synchronized void destroy() {
		c.b();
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
	 * position to the start (degrees times 100000, as RouteGuideButtonPanel reads it back). Returns
	 * the guidance view for the activity to show: the button layout over an empty map, given to c
	 * (c.a().a(...)) and to a shown RouteGuideButtonPanel.
	 */
	public View init(Activity activity, Bundle configParams) {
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
		ViewGroup root = (ViewGroup) JarUtils.inflate(activity,
				R.layout.nsdk_layout_route_guide_buttons, null);
		MapGLSurfaceView mapView = new MapGLSurfaceView(activity);
		root.addView(mapView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ViewListener viewListener = new ViewListener();
		c.a().a(activity, root, mapView, viewListener);
		new RouteGuideButtonPanel(activity, root, viewListener).showSubView();
		return root;
	}

	/** Guidance starts (route guider, c's refresh) and the listener hears notifyStartNav. */
	public void startNav() {
		c.a().m();
		if (listener != null) {
			listener.notifyStartNav();
		}
	}

	/** Back on the guidance screen opens c's exit dialog (c.a().h()). */
	public void onBackPressed() {
		c.a().h();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		c.a().a(newConfig);
	}

	/** Hears c's views: an exit dialog that times out or is confirmed ends guidance (page jump 1). */
	private class ViewListener implements b, RouteGuideListener {
		@Override
		public void onExitDialogTimeOut() {
			quit();
		}

		@Override
		public void onExitDialogConfirm() {
			quit();
		}

		@Override
		public void onMenuSelectedRouteDetail() {
		}

		@Override
		public void onMenuSelectedRoutePlan() {
		}

		private void quit() {
			if (listener != null) {
				listener.onPageJump(1, null);
			}
		}
	}

	/** The stand-in draws no compass, so there is nothing to move. */
	public void updateCompassLocation(Context context) {
	}
}
