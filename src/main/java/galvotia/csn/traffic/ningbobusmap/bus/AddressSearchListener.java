/*
 * Receives reverse-geocoding results for the address picker and writes the resolved address into
 * the owner's address field and its info label. The confirm and popup listeners later send that
 * field on to the next page. Every other search callback is left empty.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * 地图搜索事件监听器
 *
 */
class AddressSearchListener implements MKSearchListener{
	final BusMapSelectAddress owner;
	
	AddressSearchListener(BusMapSelectAddress owner){
		this.owner = owner;
		
	}
	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// On any nonzero error code the method returns early, so the previous address and label
		// stay as they were.
		if (iError != 0) {
			String.format("错误号：%d", iError);
			return;
		}
		
		// The owner field is set before the label, so both hold the same text.
		owner.address = result.strAddr;
		owner.pointInfoView.setText(owner.address);
	}

	
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
		
	}
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}
	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
