/*
 * On click, opens BikeStations with the owner's chosen address, longitude and latitude as the
 * "name", "lon" and "lat" extras, then closes the owner through finishActivity.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;

/**
 * 确认所选地址并打开附近站点
 */
class ConfirmClickListener implements View.OnClickListener {
    final BikeSelectStationAddress owner;

    ConfirmClickListener(BikeSelectStationAddress activity) {
        owner = activity;

    }

    @Override
    public void onClick(View v) {
        // Null is tested first so equals never runs on null; an empty or null address gets a fixed
        // label.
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
