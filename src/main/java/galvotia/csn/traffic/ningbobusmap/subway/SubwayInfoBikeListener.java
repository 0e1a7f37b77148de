/*
 * Opens BikeStations for the station shown in SubwayStationInfo, passing its longitude, latitude
 * and name as the lon, lat and name extras. Unlike the map and bus buttons, it launches even when
 * the latitude is 0.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;

class SubwayInfoBikeListener implements View.OnClickListener {
    final SubwayStationInfo stationInfo;

    SubwayInfoBikeListener(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(stationInfo, BikeStations.class);
        intent.putExtra("lon", stationInfo.longitude);
        intent.putExtra("lat", stationInfo.latitude);
        intent.putExtra("name", stationInfo.stationName);
        stationInfo.startActivity(intent);
    }
}
