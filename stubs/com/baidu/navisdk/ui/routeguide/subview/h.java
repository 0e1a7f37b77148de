/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.h, given the distances and the end's name by the
 * project's c). It draws nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class h {
	public h(Activity activity, MapGLSurfaceView mapView, b listener) {
	}

	public void a(int remainDist, int totalDist) {
	}

	public void a(String name) {
	}
}
