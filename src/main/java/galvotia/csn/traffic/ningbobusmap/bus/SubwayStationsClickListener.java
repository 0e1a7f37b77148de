/*
 * Opens the nearby-subway-stations screen for the bus station whose index is in the tapped view's
 * tag, passing its longitude, latitude and name. Rapid repeat taps are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 跳转到站点附近的地铁站点
 */
class SubwayStationsClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    SubwayStationsClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            if (!AppUtils.isRapidTap()) {
                // A missing tag or out-of-range index throws inside the try. The empty catch drops
                // it with no output, unlike the bike listener, which prints it.
                int index = (Integer) v.getTag();
                Intent intent = new Intent(activity, SubwayNearByStationsActivity_Self.class);
                intent.putExtra("lon", activity.busLine.longitudes.get(index));
                intent.putExtra("lat", activity.busLine.latitudes.get(index));
                intent.putExtra("name", activity.busLine.stationNames.get(index));
                activity.startActivity(intent);
            }
        } catch (Exception e1) {
        }
    }
}
