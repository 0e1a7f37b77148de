/*
 * Plans a route from the fixed current position to one exit of the SubwayStationInfo station. The
 * row index in the view tag selects an entry of exitData.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

class SubwayInfoRouteListener implements View.OnClickListener {
    final SubwayStationInfo stationInfo;

    SubwayInfoRouteListener(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void onClick(View view) {
        try {
            int i = ((Integer) view.getTag()).intValue();
            // The null and size checks drop taps on rows whose exit list is missing or shorter
            // than the index, instead of throwing.
            if (stationInfo.exitData != null && stationInfo.exitData.size() > i) {
                // Exit entries are maps of strings, and slon and slat are parsed as doubles; a
                // missing or non-numeric value throws, and the catch only logs it.
                double lon = Double.valueOf(stationInfo.exitData.get(i).get("slon"))
                        .doubleValue();
                double lat = Double.valueOf(stationInfo.exitData.get(i).get("slat"))
                        .doubleValue();
                Intent intent = new Intent(stationInfo, BMapRoutePlan.class);
                intent.putExtra("id", 4);
                intent.putExtra("startLon", AppConfig.fixLongitude);
                intent.putExtra("startLat", AppConfig.fixLatitude);
                intent.putExtra("endLon", lon);
                intent.putExtra("endLat", lat);
                intent.putExtra("saddress", "\u5F53\u524D\u4F4D\u7F6E");
                // The exit's Name becomes the end label of the route.
                intent.putExtra("eaddress", stationInfo.exitData.get(i).get("Name"));
                stationInfo.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
