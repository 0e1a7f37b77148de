/*
 * Stand-in for the Baidu map SDK's Projection: turns a pixel of the MapView into a point, linearly
 * around the view's centre at its zoom (360 degrees over 256 * 2^zoom pixels).
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		double degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, mapView.zoom));
		double centerLat = mapView.center.getLatitudeE6() / 1e6;
		double centerLon = mapView.center.getLongitudeE6() / 1e6;
		double dx = x - mapView.getWidth() / 2.0;
		double dy = y - mapView.getHeight() / 2.0;
		double lon = centerLon + dx * degreesPerPixel;
		double lat = centerLat - dy * degreesPerPixel * Math.cos(Math.toRadians(centerLat));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}
