/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.h, given the distances and the end's name by the
 * project's c). It draws nothing: it keeps what it is given.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class h {
	private final Activity activity;
	private final MapGLSurfaceView mapView;
	private final b listener;
	private int remainDist = 0;
	private int totalDist = 0;
	private String name;

	public h(Activity activity, MapGLSurfaceView mapView, b listener) {
		this.activity = activity;
		this.mapView = mapView;
		this.listener = listener;
	}

	public void a(int remainDist, int totalDist) {
		this.remainDist = remainDist;
		this.totalDist = totalDist;
	}

	public void a(String name) {
		this.name = name;
	}
}
