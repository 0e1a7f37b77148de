/*
 * Map overlay of subway station markers for SubwayNearByStationsActivity_Self. Tapping an item
 * sets the previously highlighted item back to the normal icon and gives the tapped item the
 * pressed icon. It also copies that station's name, coordinates and id into the activity's
 * selection fields, which NearbyRouteClickListener reads. Item 0 is not a station; item i maps to
 * stationData index i - 1.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.R;

/**
 * 宁波地铁自定义覆盖物，继承自ItemizedOverlay
 * 
 */
public class StationOverlay extends ItemizedOverlay<OverlayItem> {
	final SubwayNearByStationsActivity_Self activity;

	/**
	 * 构造方法。
	 */
	public StationOverlay(SubwayNearByStationsActivity_Self param,
			Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
		activity = param;
	}

	/**
	 * 单击处理事件。
	 */
	@Override
	protected boolean onTap(int i) {
		// A tap on item 0 changes nothing, yet it is still reported as handled by the return
		// below.
		if (i != 0){
			if (activity.highlightedItem != null) {
				activity.highlightedItem.setMarker(activity.getResources()
						.getDrawable(R.drawable.menu_metro_n));
				updateItem(activity.highlightedItem);
				activity.mapView.refresh();
			}

			activity.currentItem = getItem(i);
			// Example: tapping item 3 reads stationData entry 2.
			int j = i - 1;
			if (activity.stationData != null && activity.stationData.count > 0) {
				activity.mapStationNameView.setText(activity.stationData.names
						.get(j));
				activity.selectedStationName = activity.stationData.names.get(j);
				activity.savedLongitude = activity.stationData.longitudes.get(j);
				activity.savedLatitude = activity.stationData.latitudes.get(j);
				activity.selectedStationId = activity.stationData.ids.get(j);
			} else {
				// Without station data, the selection falls back to the activity's own position
				// and an empty name, which makes NearbyRouteClickListener ignore route taps.
				activity.mapStationNameView.setText("");
				activity.mapBusLinesView.setText("");
				activity.savedLongitude = activity.longitude;
				activity.savedLatitude = activity.latitude;
				activity.selectedStationName = "";
				activity.selectedStationId = -1;
			}
			// 更改图标
			activity.currentItem.setMarker(activity.getResources().getDrawable(
					R.drawable.menu_metro_p));
			updateItem(activity.currentItem);
			activity.mapView.refresh();
			// Remembered so that the next tap can restore this item's normal marker.
			activity.highlightedItem = activity.currentItem;
		}
		return true;
	}

	/**
	 * Taps on the map outside any item are not handled here.
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
