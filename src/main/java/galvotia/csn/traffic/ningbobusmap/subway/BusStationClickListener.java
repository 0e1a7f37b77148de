/*
 * Opens BusStationLinesActivity_Self for the bus stop in the tapped row of the nearby-bus list
 * built by SubwayStation_NearBusBike_Infos_self. The row index from the view tag selects the same
 * position in each of busStations' parallel lists, so those lists must have equal length. Any
 * failure shows a toast made of a fixed prefix and the exception message.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BusStationLinesActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BusStationClickListener implements View.OnClickListener {
    final SubwayStation_NearBusBike_Infos_self infosActivity;

    BusStationClickListener(SubwayStation_NearBusBike_Infos_self param) {
        infosActivity = param;
    }

    @Override
    public void onClick(View view) {
        try {
            int i = ((Integer) view.getTag()).intValue();
            Intent intent = new Intent();

            intent.putExtra("name", infosActivity.busStations.names.get(i));
            // The id is passed as a String, not an Integer.
            intent.putExtra("id", infosActivity.busStations.ids.get(i).toString());
            intent.putExtra("lon", infosActivity.busStations.longitudes.get(i));
            intent.putExtra("lat", infosActivity.busStations.latitudes.get(i));
            intent.putExtra("info", infosActivity.busStations.lineInfos.get(i));

            intent.setClass(infosActivity, BusStationLinesActivity_Self.class);

            infosActivity.startActivity(intent);
        } catch (Exception exception) {
            AppUtils.showToast(infosActivity, (new StringBuilder("\u6253\u5F00\u7535\u5B50\u7AD9\u724C\u5931\u8D25\uFF1A"))
                    .append(exception.getMessage()).toString());
        }
    }
}
