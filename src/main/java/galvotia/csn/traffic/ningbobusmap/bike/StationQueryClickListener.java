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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network, only an error is shown and nothing is started.
        if (BaseApplication.isNetworkAvailable()) {
            // 打开网络成功
            Intent intent = new Intent(query, BikeStations.class);
            // position indexes names, ids, latitudes and longitudes in parallel, so all four lists
            // must stay the same length and order as the list rows.
            intent.putExtra("name", query.stations.stationNames.get(position));
            intent.putExtra("id", query.stations.stationIds.get(position));
            intent.putExtra("lat", query.stations.latitudes.get(position));
            intent.putExtra("lon", query.stations.longitudes.get(position));
            query.startActivity(intent);
        } else {
            AppUtils.showNetworkError(query);
        }
    }
}
