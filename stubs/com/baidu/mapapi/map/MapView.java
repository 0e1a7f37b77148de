/*
 * Stand-in for the Baidu map SDK's MapView (a renderer): a ViewGroup that keeps its overlays, centre
 * and zoom and turns pixels into points; it draws nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12f;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
	}

	public void onRestoreInstanceState(Bundle state) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
