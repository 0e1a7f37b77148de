/*
 * Opens SubwayStationInfo for a tapped row of the nearby-stations list. The row's map in
 * stationMaps supplies the station name and a stationId that is parsed into a Long, and showbxdh
 * is passed as true. Any failure, such as a missing key or an id that is not numeric, is
 * swallowed, so the tap then does nothing.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import galvotia.csn.traffic.ningbobusmap.R;

class NearbyStationClickListener implements AdapterView.OnItemClickListener {
	final SubwayNearByStationsActivity_Self activity;

	NearbyStationClickListener(SubwayNearByStationsActivity_Self outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			HashMap<String, Object> map = activity.stationMaps.get(position);
			Intent intent = new Intent(activity, SubwayStationInfo.class);
			intent.putExtra("name", map.get("stationName").toString());
			intent.putExtra("id", Long.valueOf(map.get("stationId").toString()));
			intent.putExtra("showbxdh", true);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception ex) {
		}
	}
}
