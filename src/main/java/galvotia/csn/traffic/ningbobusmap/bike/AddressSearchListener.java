/*
 * Receives the results of an MKSearch address lookup for the station-address picking activity and
 * copies a successful address into that activity's shared state. When the error code is 0, the
 * returned strAddr becomes owner.selectedAddress and is shown in owner.infoView. Every other
 * search callback here has an empty body, so route, POI, suggestion, bus-line and share-URL
 * results are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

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
 * 地址解析结果监听器
 */
class AddressSearchListener implements MKSearchListener {
    final BikeSelectStationAddress owner;

    AddressSearchListener(BikeSelectStationAddress activity) {
        owner = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        if (iError != 0) {
            String str = String.format("错误号：%d", iError);
        } else {
            // selectedAddress is later read by ConfirmClickListener and PopupConfirmListener as
            // the "name" extra. It is stored first because the next line reads the field back to
            // set the text.
            owner.selectedAddress = result.strAddr;
            owner.infoView.setText(owner.selectedAddress);
        }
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
