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

    /**
     * Opens the map page for the tapped station in the station list.
     */
    final BikeStations stations;

    StationsClickListener(BikeStations activity) {
        stations = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (BaseApplication.isNetworkAvailable()) {
            // 打开网络成功
            Intent intent = new Intent(stations, BMapBikeStation.class);
            // arg2 indexes six parallel lists; each must hold an entry for every row, or get()
            // throws.
            intent.putExtra("name", stations.stations.stationNames.get(arg2));
            intent.putExtra("lat", stations.stations.latitudes.get(arg2));
            intent.putExtra("lon", stations.stations.longitudes.get(arg2));

            intent.putExtra("count", stations.stations.directions.get(arg2));
            intent.putExtra("address", stations.stations.stationCodes.get(arg2));
            intent.putExtra("area", stations.stations.stopTimes.get(arg2));
            stations.startActivity(intent);
        } else {
            AppUtils.showNetworkError(stations);
        }
    }
}
