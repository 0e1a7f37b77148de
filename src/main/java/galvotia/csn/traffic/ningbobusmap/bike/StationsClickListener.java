/*
 * Opens the BMapBikeStation map for a tapped station row, but only when the network is available;
 * otherwise it shows the network error. The row position picks the matching entries from the
 * activity's station lists.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 获取车站监听器
 */
class StationsClickListener implements AdapterView.OnItemClickListener {

    final BikeStations activity;

    StationsClickListener(BikeStations activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BaseApplication.isNetworkAvailable()) {
            // 打开网络成功
            Intent intent = new Intent(activity, BMapBikeStation.class);
            // position indexes six parallel lists; each must hold an entry for every row, or get()
            // throws.
            intent.putExtra("name", activity.stations.stationNames.get(position));
            intent.putExtra("lat", activity.stations.latitudes.get(position));
            intent.putExtra("lon", activity.stations.longitudes.get(position));

            // The keys "count", "address" and "area" carry the directions, station codes and stop
            // times lists, so the receiving activity reads those values under these names.
            intent.putExtra("count", activity.stations.directions.get(position));
            intent.putExtra("address", activity.stations.stationCodes.get(position));
            intent.putExtra("area", activity.stations.stopTimes.get(position));
            activity.startActivity(intent);
        } else {
            AppUtils.showNetworkError(activity);
        }
    }
}
