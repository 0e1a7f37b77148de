/*
 * Opens SubwayStation_NearBusBike_Infos_self for the station in SubwayStationInfo, using the
 * subway-prefixed extra keys that screen reads in onCreate.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

class SubwayInfoBusClickListener implements View.OnClickListener {
    final SubwayStationInfo stationInfo;

    SubwayInfoBusClickListener(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(stationInfo, SubwayStation_NearBusBike_Infos_self.class);
        intent.putExtra("subwaystationlat", stationInfo.latitude);
        intent.putExtra("subwaystationlon", stationInfo.longitude);
        intent.putExtra("subwaystationname", stationInfo.stationName);
        intent.putExtra("subwaystationid", stationInfo.stationId);
        // The line label puts lineNames, with its first comma removed, between a fixed prefix and
        // suffix; for example ",2" becomes "2" inside them.
        intent.putExtra("subwaylinename", (new StringBuilder("\u5B81\u6CE2\u5730\u94C1"))
                .append(stationInfo.lineNames.replaceFirst(",", "")).append("\u53F7\u7EBF").toString());
        // Nothing is launched while the latitude is not positive, for example at the 0.0 default.
        if (stationInfo.latitude > 0.0)
            stationInfo.startActivity(intent);
    }
}
