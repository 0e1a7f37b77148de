/*
 * Confirms the chosen point when its map bubble is tapped. It hides the bubble, then sends the
 * owner's address and coordinates to BikeStations the same way the confirm button does, and closes
 * the owner.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 点击泡泡确认所选地址并打开附近站点
 */
class PopupConfirmListener implements PopupClickListener {
    final BikeSelectStationAddress owner;

    PopupConfirmListener(BikeSelectStationAddress activity) {
        owner = activity;
    }

    @Override
    public void onClickedPopup(int arg0) {
        owner.popupOverlay.hidePop();
        // A null or empty address is replaced by a fixed label, so the "name" extra is not empty.
        if (owner.selectedAddress == null || owner.selectedAddress.equals("")) {
            owner.selectedAddress = "选定的地址";
        }
        Intent intent = new Intent();
        intent.putExtra("name", owner.selectedAddress);
        intent.putExtra("lon", owner.selectedLongitude);
        intent.putExtra("lat", owner.selectedLatitude);
        intent.setClass(owner, BikeStations.class);
        owner.startActivity(intent);
        owner.finishActivity();
    }

}
