package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 跳转到从当前位置出发的路线规划
 */
class MapStationWalkClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    MapStationWalkClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    /**
     * selectedStationName must not be null: equals is called on it outside the try, so null would
     * throw from the click.
     */
    public void onClick(View v) {
        // An empty station name means there is no destination yet, so the tap does nothing. Rapid
        // repeat taps are also dropped, so only one route screen opens.
        if (!activity.selectedStationName.equals("") && !AppUtils.isRapidTap()) {
            try {
                Intent intent = new Intent(activity, BMapRoutePlan.class);
                intent.putExtra("id", 4);
                // The start is the shared last position in AppConfig. The end is the station
                // position cached by the activity.
                intent.putExtra("startLon", AppConfig.fixLongitude);
                intent.putExtra("startLat", AppConfig.fixLatitude);
                intent.putExtra("endLon", activity.cachedLongitude);
                intent.putExtra("endLat", activity.cachedLatitude);
                // The start is labelled as the current position, and the end takes the selected
                // station's name.
                intent.putExtra("saddress", "当前位置");
                intent.putExtra("eaddress", activity.selectedStationName);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any failure to build or start the route screen is only printed, so the tap then
                // does nothing.
                e.printStackTrace();
            }
        }
    }
}
