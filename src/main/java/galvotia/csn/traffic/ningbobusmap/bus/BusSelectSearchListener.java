/*
 * Turns a POI search result into a new BusSearchResult on the owner and signals the owner's
 * messageHandler: message 0 once results are stored, and message 1 on an error, a null result or
 * zero POIs. Only onGetPoiResult does work; the other search callbacks are empty. The owner's
 * searchResult is replaced rather than merged, and only on success, so a failed search keeps the
 * previous result in place.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;

import galvotia.csn.traffic.ningbobusmap.data.BusSearchResult;

class BusSelectSearchListener implements MKSearchListener {
	final BusSelectStart owner;
	
	BusSelectSearchListener(BusSelectStart owner) {
		this.owner = owner;
	}
	
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}
	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	/**
	 * 发送检索的结果给handle处理.
	 * 消息 0 表示有结果，1 表示检索失败或无结果.
	 */
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		if (iError != 0 || result == null) {
			
			owner.messageHandler.sendEmptyMessage(1);
			return;
		}
		int poisize = result.getCurrentNumPois();
		if (poisize > 0) {
			// The four lists are filled in the same loop, so index i in names, addresses,
			// longitudes and latitudes refers to the same POI, which BusSelectOverlay relies on
			// when it reads them by marker index.
			owner.searchResult = new BusSearchResult();
			owner.searchResult.keyword = owner.startName;
			owner.searchResult.count = poisize;
			owner.searchResult.names = new ArrayList<String>();
			owner.searchResult.addresses = new ArrayList<String>();
			owner.searchResult.longitudes = new ArrayList<Double>();
			owner.searchResult.latitudes = new ArrayList<Double>();
			for (int i = 0; i < poisize; i++) {
				MKPoiInfo poiInfo = result.getAllPoi().get(i);
                String name = poiInfo.name;
                String addr = poiInfo.address;
                int eType = poiInfo.ePoiType;
                // Coordinates arrive as integer microdegrees; dividing by 1000000 gives degrees,
                // so 121550000 becomes 121.55.
                double x = ((double) poiInfo.pt.getLongitudeE6()) / 1000000;
                double y = ((double) poiInfo.pt.getLatitudeE6()) / 1000000;
                owner.searchResult.names.add(name);
                owner.searchResult.addresses.add(addr);
                owner.searchResult.longitudes.add(x);
                owner.searchResult.latitudes.add(y);
				System.out.println("name=" + name + " lon=" + x + " lat=" + y);
				System.out.println("ePoiType=" + eType + " lat=" + addr);
			}
			// Message 0 is sent only after searchResult is fully filled, so the handler sees
			// complete lists.
			owner.messageHandler.sendEmptyMessage(0);
		} else {
			// 范围内无结果
			owner.messageHandler.sendEmptyMessage(1);
		}
	}
}
