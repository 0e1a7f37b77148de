/*
 * Opens BusStationLinesActivity_Self for the station row whose Integer view tag gives the index.
 * It passes the name, the id as a string, the coordinates and the line info, all read at that
 * index from the owner's stationInfo lists, which must stay aligned.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

class BusStationsItemClickListener implements View.OnClickListener {
	final BusStationsActivity owner;
	
	BusStationsItemClickListener(BusStationsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		Intent i = new Intent();
		i.putExtra("name", owner.stationInfo.names.get(index));
		i.putExtra("id", String.valueOf(owner.stationInfo.ids.get(index)));
		i.putExtra("lon", owner.stationInfo.longitudes.get(index));
		i.putExtra("lat", owner.stationInfo.latitudes.get(index));
		i.putExtra("info", owner.stationInfo.lineInfos.get(index));
		i.setClass(owner, BusStationLinesActivity_Self.class);
		owner.startActivity(i);
	}
}
