/*
 * Overlay of numbered search-result markers on the end-point page. A tap restores the previous
 * marker's saved drawable and records the tapped item. It then fills the panel and target
 * coordinates from the search result, or falls back to the fixed position with selectedIndex -1.
 * Finally it saves the item's current drawable and swaps in a pressed numbered marker.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

public class SelectEndPoiOverlay extends ItemizedOverlay<OverlayItem> {
	final BusSelectEnd owner;
	public SelectEndPoiOverlay(BusSelectEnd owner, Drawable marker,MapView mapView) {
		super(marker, mapView);
		this.owner = owner;
	}

	

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		if(owner.selectedItem!=null){
			//恢复原占位图标
			owner.selectedItem.setMarker(owner.placeholderDrawable);
			updateItem(owner.selectedItem);
			owner.mapView.refresh();
		}
		final OverlayItem item=getItem(index);
		owner.pressedItem = item;
		if(owner.searchResult!=null && owner.searchResult.count>0){
			owner.selectedIndex = index;
			// 序号不足两位时前面补0
			String tagStr = String.valueOf(index+1);
			if(index+1>0 && index+1<10){
				tagStr = "0" + tagStr;
			}
			owner.mapStationName.setText(tagStr+"  "+owner.searchResult.names.get(index));
			owner.mapStationAddress.setText(owner.searchResult.addresses.get(index));
			owner.placeholderText = owner.searchResult.names.get(index);
			owner.lastLongitude = owner.searchResult.longitudes.get(index);
			owner.lastLatitude = owner.searchResult.latitudes.get(index);
		}else{
			owner.mapStationName.setText("");
			owner.mapStationAddress.setText("");
			
			owner.lastLongitude = AppConfig.fixLongitude;
			owner.lastLatitude = AppConfig.fixLatitude;
			
			owner.placeholderText = "";
			owner.selectedIndex = -1;
		}
		
		//保存当前图标，以便之后恢复
		owner.placeholderDrawable = owner.pressedItem.getMarker();
		//替换为选中的图标
		owner.pressedItem.setMarker(
				owner.createMarkerDrawable(index + 1,true,owner.placeholderText));
		updateItem(owner.pressedItem);
		owner.mapView.refresh();
		owner.selectedItem = owner.pressedItem;
		return true;
	}



	
}
