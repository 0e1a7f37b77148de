/*
 * Map overlay of the nearby-stations page whose item taps select a station. The previously tapped
 * marker goes back to the normal icon, the new one gets the pressed icon, and the owner's panel
 * text and selection fields, later read by the lines and route buttons, are filled from the
 * station result. Taps on empty map are not handled.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.R;

public class NearbyStationOverlay extends ItemizedOverlay<OverlayItem> {
	final BusNearByStationsActivity_Self owner;
	public NearbyStationOverlay(BusNearByStationsActivity_Self owner, Drawable marker,MapView mapView) {
		super(marker, mapView);
		this.owner = owner;
	}

	

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		// 第0项不是站点，不响应点击
		if(index!=0){
			// The earlier selection is reset first, so only the newly tapped marker keeps the
			// pressed icon.
			if(owner.tappedItem!=null){
				Drawable iconBmp=owner.getResources().getDrawable(R.drawable.icon_bus_nomal);
				owner.tappedItem.setMarker(iconBmp);
				updateItem(owner.tappedItem);
				owner. mapView.refresh();
			}
			final OverlayItem item=getItem(index);
			owner.currentItem=item;
			// Item 0 is skipped, so overlay item k matches result entry k-1; tapping item 3 reads
			// the name, coordinates, id and line info at index 2.
			index--;
			
			if(owner.stationResult!=null && owner.stationResult.count>0){
				owner.mapStationName.setText(owner.stationResult.names.get(index));
				owner.mapLinesName.setText(owner.stationResult.lineInfos.get(index));
				
				//设置线路指南的页面参数
				owner.selectedStationName = owner.stationResult.names.get(index);
				owner.lastLongitude = owner.stationResult.longitudes.get(index);
				owner.lastLatitude = owner.stationResult.latitudes.get(index);
				owner.stationId = owner.stationResult.ids.get(index);
				owner.lineInfo = owner.stationResult.lineInfos.get(index);
			}else{
				owner.mapStationName.setText("");
				owner.mapLinesName.setText("");
				
				// With no results the current position becomes the target, and an empty station name
				// disables the lines and route buttons.
				owner.lastLongitude = owner.longitude;
				owner.lastLatitude = owner.latitude;
				
				//设置当前位置的线路指南页面参数
				owner.selectedStationName = "";
				owner.stationId = -1;
				owner.lineInfo = "";
			}
			
			Drawable iconBmp=owner.getResources().getDrawable(R.drawable.icon_bus_press);
			owner.currentItem.setMarker(iconBmp);
			updateItem(owner.currentItem);
			owner.mapView.refresh();
			// Remembering this item lets the next tap restore its normal icon.
			owner.tappedItem=owner.currentItem;
		}
		return true;
	}



	
}
