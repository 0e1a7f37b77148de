/*
 * Handles a tap on a station row in the BMapSubway screen by opening BMapRoutePlan for a route
 * from the fixed current position in AppConfig to that station. The row index comes from the
 * view's tag. The station's coordinates and a combined title are written into BMapSubway's fields
 * before the rapid-tap check, so they are updated even when the launch is skipped.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BMapSubwayRouteListener implements View.OnClickListener {
    final BMapSubway subway;

    BMapSubwayRouteListener(BMapSubway param) {
        subway = param;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag must hold an Integer index into stationData's parallel lists; a missing tag
            // or an out-of-range index throws, and the catch ends the tap silently.
            int i = ((Integer) view.getTag()).intValue();
            subway.tempLongitude = subway.stationData.longitudes.get(i);
            subway.tempLatitude = subway.stationData.latitudes.get(i);
            // Example: stationName "X" and entry "Y" give the title "X:Y", which becomes the
            // route's end label.
            subway.stationTitle = (new StringBuilder(String.valueOf(subway.stationName))).append(":")
                    .append(subway.stationData.names.get(i)).toString();
            if (!AppUtils.isRapidTap()) {
                Intent intent = new Intent(subway, BMapRoutePlan.class);
                intent.putExtra("id", 4);
                intent.putExtra("startLon", AppConfig.fixLongitude);
                intent.putExtra("startLat", AppConfig.fixLatitude);
                intent.putExtra("endLon", subway.tempLongitude);
                intent.putExtra("endLat", subway.tempLatitude);
                intent.putExtra("saddress", "\u5F53\u524D\u4F4D\u7F6E");
                intent.putExtra("eaddress", subway.stationTitle);
                subway.startActivity(intent);
                return;
            }
        } catch (Exception exception) {
            return;
        }
    }
}
