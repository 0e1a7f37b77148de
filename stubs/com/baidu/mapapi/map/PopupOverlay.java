/*
 * Stand-in for the Baidu map SDK's PopupOverlay: keeps the bitmaps, point and offset it is shown with,
 * and its click listener; it draws nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private Bitmap[] bitmaps;
	private GeoPoint point;
	private int offsetY;
	private boolean shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int offsetY) {
		showPopup(new Bitmap[] { bitmap }, point, offsetY);
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int offsetY) {
		this.bitmaps = bitmaps;
		this.point = point;
		this.offsetY = offsetY;
		shown = true;
	}

	public void hidePop() {
		shown = false;
	}
}
