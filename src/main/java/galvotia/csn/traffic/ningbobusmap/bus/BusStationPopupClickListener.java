/*
 * Starts navigation on the owning station screen whenever its map popup is tapped, whatever popup
 * index is reported.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.mapapi.map.PopupClickListener;

class BusStationPopupClickListener implements PopupClickListener {
	final BusStationActivity owner;
	
	BusStationPopupClickListener(BusStationActivity owner) {
		this.owner = owner;
	}				
	
    @Override
    public void onClickedPopup(int index) {
    	owner.startNavigation();
    }				
}
