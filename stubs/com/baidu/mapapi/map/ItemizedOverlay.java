/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its default marker and items; taps are
 * whatever the subclass's onTap methods do (the stand-in itself handles none).
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final MapView mapView;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void updateItem(Item item) {
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
