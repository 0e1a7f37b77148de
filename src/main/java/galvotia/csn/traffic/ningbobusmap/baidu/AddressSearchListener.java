/*
 * Receives results from the map search service for the address-picking screen and acts only on
 * reverse-geocoding results. A successful result's address text is stored in the activity and
 * shown in the popup's info view. Every other search callback is left empty. The activity's
 * geocoding flag is read and then cleared here, so a result only takes effect while a long press
 * is waiting for one.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * Keeps a back-reference because it writes the activity's package-visible address, infoView and
 * geocoding fields directly.
 */
class AddressSearchListener implements MKSearchListener {

	final BMapSelectAddressActivity activity;

	AddressSearchListener(BMapSelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// A nonzero error code is only logged. address keeps the null set at the long press, so
		// the confirm handlers fall back to their default label.
		if (iError != 0) {
			String str = String.format("错误号：%d", iError);
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "error num-->" + str);
			return;
		}
		// 只处理长按选点触发的反查结果
		if (activity.geocoding) {
			activity.address = result.strAddr;
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "strinfo-->" + activity.address);
			activity.infoView.setText(activity.address);
			// Clearing the flag makes any further result be ignored until the next long press sets
			// it again.
			activity.geocoding = false;
		}
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result,
			int iError) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}
}
