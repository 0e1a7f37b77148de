package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * Marker layer for the stations of a line. Item 0 is not a station: the index minus 1 goes through
 * mapStationIndexes.
 */
public class BusStationOverlay extends ItemizedOverlay<OverlayItem> 
{
	final BusLineStationsActivity activity;
	
	public BusStationOverlay(BusLineStationsActivity activity,Drawable marker, MapView mapView) 
	{
		super(marker, mapView);
		this.activity = activity;
	}

	@Override
	protected boolean onTap(int index) 
	{
		// A tap on item 0 is used up without changing the selection.
		if (index == 0)
		{
			return true;
		}
	
		// The previously pressed marker goes back to the normal icon before the new one is
		// highlighted.
		if (activity.selectedItem != null) 
		{
			activity.selectedItem
					.setMarker(activity.getResources().getDrawable(
							R.drawable.icon_bus_nomal));
			this.updateItem(activity.selectedItem);
			activity.mapView.refresh();
		}
		activity.currentItem = getItem(index);
		// While the line (re)loads, busLine or its marker indexes are not there yet, and the
		// marker shows no station.
		if (activity.busLine != null && activity.busLine.stationCount > 0 && activity.busLine.mapStationIndexes != null) {
			activity.currentStationIndex = activity.busLine.mapStationIndexes.get(index-1);
			activity.mapStationNameText.setText(activity.busLine.stationNames.get(activity.currentStationIndex));
			
			// Station lines may load after the stations; until they do, a loading hint is shown.
			if (activity.busLine.lineNamesAtStations != null && activity.busLine.lineNamesAtStations.size() > activity.currentStationIndex) {
				activity.mapStationLinesText.setText(activity.busLine.lineNamesAtStations.get(activity.currentStationIndex));
			}
			else {
				activity.mapStationLinesText.setText("数据加载中……"); 
			}
			activity.selectedStationName = activity.busLine.stationNames.get(activity.currentStationIndex);
			activity.cachedLongitude = activity.busLine.longitudes.get(activity.currentStationIndex);
			activity.cachedLatitude = activity.busLine.latitudes.get(activity.currentStationIndex);
			activity.selectedStationId = activity.busLine.stationIds.get(activity.currentStationIndex);
		}
		else {
			activity.mapStationNameText.setText("");
			activity.mapStationLinesText.setText("");
			// With no line data, the coordinates fall back to the current fix, and the
			// empty station name turns off the two station buttons.
			activity.cachedLongitude = AppConfig.fixLongitude;
			activity.cachedLatitude = AppConfig.fixLatitude;
			activity.selectedStationName = "";
			activity.selectedStationId = -1;
			activity.selectedStationInfo = "";
		}
		
		
		activity.currentItem.setMarker(activity.getResources().getDrawable(R.drawable.icon_bus_press));
		this.updateItem(activity.currentItem);
		activity.mapView.refresh();
		
		activity.selectedItem = activity.currentItem;
		return true;

	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// Taps on the map outside a marker are not used up.
		return false;
	}

}
