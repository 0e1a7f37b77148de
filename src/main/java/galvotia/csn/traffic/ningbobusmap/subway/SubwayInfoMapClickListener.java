/*
 * Opens the BMapSubway map for the station shown in SubwayStationInfo, passing its coordinates,
 * name and id.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

class SubwayInfoMapClickListener implements View.OnClickListener {
    final SubwayStationInfo stationInfo;

    SubwayInfoMapClickListener(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(stationInfo, BMapSubway.class);
        intent.putExtra("lat", stationInfo.latitude);
        intent.putExtra("lon", stationInfo.longitude);
        intent.putExtra("name", stationInfo.stationName);
        intent.putExtra("id", stationInfo.stationId);
        // Nothing opens while the latitude is not positive, so a 0.0 latitude launches nothing.
        if (stationInfo.latitude > 0.0)
            stationInfo.startActivity(intent);
    }
}
