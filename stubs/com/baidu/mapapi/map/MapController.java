/*
 * Stand-in for the Baidu map SDK's MapController: sets the centre and zoom that its MapView keeps.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	public void setZoom(float level) {
		mapView.zoom = level;
	}

	public void enableClick(boolean enabled) {
	}
}
