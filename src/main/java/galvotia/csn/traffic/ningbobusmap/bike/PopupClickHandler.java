/*
 * Tapping the station popup on the map starts navigation through the host's launchNavigation,
 * whatever popup index is reported.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickHandler implements PopupClickListener {
	final BMapBikeStation host;
	
	PopupClickHandler(BMapBikeStation host) {
		this.host = host;
	}
	
    @Override
    public void onClickedPopup(int index) {
    	host.launchNavigation();
    }
}
