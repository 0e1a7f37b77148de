/*
 * Map marker overlay for the start-point picker that keeps one highlighted marker across taps,
 * using state held on the owner. A tap restores the previous selection's saved marker, then fills
 * the info labels and last coordinates from the owner's search result at that index. With no
 * result it clears them and falls back to the fixed coordinates. It then saves the tapped item's
 * marker, swaps in a highlighted one from createMarkerDrawable, and records the item as the new
 * selection.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

public class BusSelectOverlay extends ItemizedOverlay<OverlayItem>{
	final BusSelectStart owner;
	Drawable defaultMarker;
	//用MapView构造ItemizedOverlay
	public BusSelectOverlay(BusSelectStart owner, Drawable defaultMarker,MapView mapView){
		super(defaultMarker,mapView);
		this.owner = owner;
		this.defaultMarker = defaultMarker;
	}

	//处理当点击事件
	protected boolean onTap(int i) {
		//如果已经有选择的，则恢复之前的
		if (owner.selectedItem != null)
		{
			// placeholderDrawable holds the marker saved on the previous tap, so the earlier item
			// gets its original look back.
			owner.selectedItem.setMarker(owner.placeholderDrawable);
			updateItem(owner.selectedItem);
			owner.mapView.refresh();
		}
		
		owner.pressedItem = getItem(i);
		if(owner.searchResult != null && owner.searchResult.count > 0)
    	{
    		owner.selectedIndex = i;
    		String s=String.valueOf(i+1);
    		// Pads one-digit numbers: index 0 gives "01", index 8 gives "09", index 9 gives "10".
    		if(i+1>0&&i+1<10)
    			s="0"+s;
    		owner.mapStationName.setText(s+"  "+owner.searchResult.names.get(i));
    		owner.mapStationAddress.setText(owner.searchResult.addresses.get(i));
    		owner.placeholderText = owner.searchResult.names.get(i);
    		owner.lastLongitude = owner.searchResult.longitudes.get(i);
    		owner.lastLatitude = owner.searchResult.latitudes.get(i);
    	}
    	else
    	{
    		owner.mapStationName.setText("");
    		owner.mapStationAddress.setText("");
    		owner.lastLongitude = AppConfig.fixLongitude;
    		owner.lastLatitude = AppConfig.fixLatitude;
    		owner.placeholderText = "";
    		owner.selectedIndex = -1;
    	}
		//更换点击的那一个
		owner.placeholderDrawable = owner.pressedItem.getMarker();
		// placeholderText holds the picked name, or "" on the empty branch above.
		owner.pressedItem.setMarker(owner.createMarkerDrawable(i+1, true, owner.placeholderText));
		updateItem(owner.pressedItem);
		owner.mapView.refresh();
		owner.selectedItem = owner.pressedItem;
		
		return true;
	}

	//处理地图其余地方的点击事件
	public boolean onTap(GeoPoint pt, MapView mapView){
		return false;		
	}	
}
