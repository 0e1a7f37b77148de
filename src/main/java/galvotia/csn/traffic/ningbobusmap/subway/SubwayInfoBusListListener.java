/*
 * Opens BusNearByStationsActivity_Self at the SubwayStationInfo station's coordinates and name,
 * with showmap set to false. Any exception while building or starting the intent is swallowed.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;

class SubwayInfoBusListListener implements View.OnClickListener {
    final SubwayStationInfo stationInfo;

    SubwayInfoBusListListener(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(stationInfo, BusNearByStationsActivity_Self.class);
            // There is no latitude check here, unlike in the map and nearby bus-and-bike buttons.
            intent.putExtra("lon", stationInfo.longitude);
            intent.putExtra("lat", stationInfo.latitude);
            intent.putExtra("name", stationInfo.stationName);
            intent.putExtra("showmap", false);
            stationInfo.startActivity(intent);
        } catch (Exception exception) {
        }
    }
}
