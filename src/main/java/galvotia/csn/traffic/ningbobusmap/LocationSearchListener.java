/*
 * Search callback used for reverse geocoding. Only onGetAddrResult does any work: it stores the
 * resolved address and its point in AppConfig, then broadcasts galvotia.csn.updateAddress from the
 * location service. The other search callbacks are empty.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

class LocationSearchListener implements MKSearchListener {
	
	final LocationService service;
	
	LocationSearchListener(LocationService service) {
		this.service = service;
	}
	
	@Override
	public void onGetAddrResult(MKAddrInfo res, int arg1) {
		// A null result only logs a message, leaving the previous AppConfig address values in
		// place.
		if (res == null) {
			System.out.println("获取地址为NULL");
			return;
		}
		// 地址：res.strAddr
		// 经度：res.geoPt.getLongitudeE6()  纬度：res.geoPt.getLatitudeE6()
		AppConfig.addressTime = System.currentTimeMillis();
		// Converts microdegrees back to degrees, e.g. 121543210 becomes 121.54321.
		AppConfig.addressLongitude = res.geoPt.getLongitudeE6() / 1e6;
		AppConfig.addressLatitude = res.geoPt.getLatitudeE6() / 1e6;
		AppConfig.fullAddress = res.strAddr;
		// Builds the short address by concatenating without separators: the district, then the
		// street, then the street number, each appended only when it is non-null, non-empty and
		// not the literal text null. District D, street S and number 12 give DS12, while a null
		// street gives D12.
		AppConfig.streetAddress = res.addressComponents.district;
		if (res.addressComponents.street != null && !res.addressComponents.street.equals("") && !res.addressComponents.street.equals("null"))
			AppConfig.streetAddress += res.addressComponents.street;
		if (res.addressComponents.streetNumber != null && !res.addressComponents.streetNumber.equals("") && !res.addressComponents.streetNumber.equals("null"))
			AppConfig.streetAddress += res.addressComponents.streetNumber;
		
		// Sent after every AppConfig field is written, so receivers read a complete address.
		Intent intent = new Intent("galvotia.csn.updateAddress");
		service.sendBroadcast(intent);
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
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	
	}
}
