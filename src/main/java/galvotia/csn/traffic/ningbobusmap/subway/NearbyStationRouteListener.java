/*
 * Launches BMapRoutePlan from the fixed current position to a station picked from the
 * nearby-stations list. The row index comes from the view tag, and the coordinates and name come
 * from the activity's stationData parallel lists. Unlike NearbyRouteClickListener, it does not
 * depend on the map selection and it changes no activity field.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NearbyStationRouteListener implements View.OnClickListener {
    final SubwayNearByStationsActivity_Self activity;

    NearbyStationRouteListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onClick(View view) {
        try {
            // The rapid-tap check runs first, so a repeated tap never reads the tag; a bad tag or
            // index is swallowed by the empty catch.
            if (!AppUtils.isRapidTap()) {
                int i = ((Integer) view.getTag()).intValue();
                double lon = activity.stationData.longitudes.get(i);
                double lat = activity.stationData.latitudes.get(i);
                String name = activity.stationData.names.get(i);
                Intent intent = new Intent(activity, BMapRoutePlan.class);
                intent.putExtra("id", 4);
                intent.putExtra("startLon", AppConfig.fixLongitude);
                intent.putExtra("startLat", AppConfig.fixLatitude);
                intent.putExtra("endLon", lon);
                intent.putExtra("endLat", lat);
                intent.putExtra("saddress", "\u5F53\u524D\u4F4D\u7F6E");
                intent.putExtra("eaddress", name);
                activity.startActivity(intent);
            }
        } catch (Exception exception) {
        }
    }
}
