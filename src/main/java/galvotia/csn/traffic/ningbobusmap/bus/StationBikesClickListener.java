/*
 * Opens the bike-station screen for the bus station whose index is stored in the tapped view's
 * tag, passing that station's longitude, latitude and name. Taps that AppUtils.isRapidTap rejects
 * are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 跳转到站点附近的自行车站点
 */
class StationBikesClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    StationBikesClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            if (!AppUtils.isRapidTap()) {
                // The tag must be an Integer station index. A null tag fails unboxing, and a bad
                // index fails in the lookups; both are printed by the catch instead of thrown.
                int index = (Integer) v.getTag();
                Intent intent = new Intent(activity, BikeStations.class);
                intent.putExtra("lon", activity.busLine.longitudes.get(index));
                intent.putExtra("lat", activity.busLine.latitudes.get(index));
                intent.putExtra("name", activity.busLine.stationNames.get(index));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
