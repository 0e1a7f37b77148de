package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 获取车站查询监听器
 */
class StationQueryClickListener implements AdapterView.OnItemClickListener {

    /**
     * Opens BikeStations for the tapped row in the station query list.
     */
    final BikeStationQuery query;

    StationQueryClickListener(BikeStationQuery activity) {
        query = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Without a network, only an error is shown and nothing is started.
        if (BaseApplication.isNetworkAvailable()) {
            // 打开网络成功
            Intent intent = new Intent(query, BikeStations.class);
            // arg2 indexes names, ids, latitudes and longitudes in parallel, so all four lists
            // must stay the same length and order as the list rows.
            intent.putExtra("name", query.stations.stationNames.get(arg2));
            intent.putExtra("id", query.stations.stationIds.get(arg2));
            intent.putExtra("lat", query.stations.latitudes.get(arg2));
            intent.putExtra("lon", query.stations.longitudes.get(arg2));
            query.startActivity(intent);
        } else {
            AppUtils.showNetworkError(query);
        }
    }
}
