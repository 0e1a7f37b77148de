/*
 * Opens BusStationActivity for the station whose index is in the tapped view's tag, passing its
 * name, id as a String, coordinates and an empty info string. Nothing happens while busLine is
 * null.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

/**
 * 点击站点跳转站点详情
 */
class StationDetailClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    StationDetailClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.busLine != null) {
            // The unboxing sits outside the try, so a missing or non-Integer tag throws out of
            // onClick rather than being printed.
            int index = (Integer) v.getTag();
            try {
                Intent intent = new Intent();
                intent.putExtra("name", activity.busLine.stationNames.get(index));
                intent.putExtra("id", String.valueOf(activity.busLine.stationIds.get(index)));
                intent.putExtra("lon", activity.busLine.longitudes.get(index));
                intent.putExtra("lat", activity.busLine.latitudes.get(index));
                intent.putExtra("info", "");
                intent.setClass(activity, BusStationActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
