/*
 * Turns a POI search response into a BusSearchResult on the end-point selection page and signals
 * the page through its message handler. Message 0 means results were stored; message 1 covers an
 * error, a null response or zero hits. The result's parallel lists of names, addresses and
 * coordinates are filled in the response's order, and only the POI callback does any work.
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

/**
 * POI检索结果监听器
 *
 */
class PoiSearchListener implements MKSearchListener{
	final BusSelectEnd owner;
	
	PoiSearchListener(BusSelectEnd owner){
		this.owner = owner;
	}
	
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		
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
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		if (error != 0 || res == null) {
			owner.messageHandler.sendEmptyMessage(1);
		}else{
			// The count comes from the current page of results, and every index below it is read
			// from getAllPoi, so that list must hold at least count entries.
			int count = res.getCurrentNumPois();
			if(count>0){
				owner.searchResult = new BusSearchResult();
				// The keyword is copied from the owner's current search text, so the result
				// records what produced it.
				owner.searchResult.keyword = owner.searchKeyword;
				owner.searchResult.count = count;
				owner.searchResult.names = new ArrayList<String>();
				owner.searchResult.addresses = new ArrayList<String>();
				owner.searchResult.longitudes = new ArrayList<Double>();
				owner.searchResult.latitudes = new ArrayList<Double>();
				
				for(int i=0;i<count;i++){
					MKPoiInfo poi = res.getAllPoi().get(i);
					String stationName = poi.name;
					String addr = poi.address;
					int poiType = poi.ePoiType;
					// Coordinates arrive as integers scaled by one million; for example 121543210
					// becomes 121.54321 degrees.
					double lon = poi.pt.getLongitudeE6()/1E6;
					double lat = poi.pt.getLatitudeE6()/1E6;
					
					owner.searchResult.names.add(stationName);
					owner.searchResult.addresses.add(addr);
					owner.searchResult.longitudes.add(lon);
					owner.searchResult.latitudes.add(lat);
					
					System.out.println("name="+stationName+" lon="+lon+" lat="+lat);
					System.out.println("ePoiType="+poiType+" lat="+addr);
				}
				
				// The handler is notified only after all lists are filled, so its code sees a
				// complete result.
				owner.messageHandler.sendEmptyMessage(0);
			}else{
				owner.messageHandler.sendEmptyMessage(1);
			}
		
		}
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
