/*
 * Starts route planning from the fixed current position to the station last selected on the
 * SubwayNearByStationsActivity_Self map. It uses savedLongitude, savedLatitude and
 * selectedStationName, which StationOverlay.onTap stores.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NearbyRouteClickListener implements View.OnClickListener {
    final SubwayNearByStationsActivity_Self activity;

    NearbyRouteClickListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onClick(View view) {
        // An empty selectedStationName means no station is selected, which StationOverlay sets when
        // there is no data.
        if (!activity.selectedStationName.equals("") && !AppUtils.isRapidTap()) {
            // Taps inside the rapid-tap window are ignored by the check above, and a failure to
            // start the activity is only logged.
            try {
                Intent intent = new Intent(activity, BMapRoutePlan.class);
                intent.putExtra("id", 4);
                intent.putExtra("startLon", AppConfig.fixLongitude);
                intent.putExtra("startLat", AppConfig.fixLatitude);
                // onTap copies these coordinates from stationData at the same index as
                // selectedStationName, so the end point and the end label match.
                intent.putExtra("endLon", activity.savedLongitude);
                intent.putExtra("endLat", activity.savedLatitude);
                intent.putExtra("saddress", "\u5F53\u524D\u4F4D\u7F6E");
                intent.putExtra("eaddress", activity.selectedStationName);
                activity.startActivity(intent);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        } else {
            return;
        }
    }
}
