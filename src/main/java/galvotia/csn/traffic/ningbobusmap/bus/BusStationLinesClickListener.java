/*
 * Opens BusStationLinesActivity_Self for the owner's current station, passing its name, id and
 * coordinates, with info set to an empty string, unlike BusStationsItemClickListener, which passes
 * the row's line info.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

class BusStationLinesClickListener implements View.OnClickListener {
	final BusStationActivity owner;
	
	BusStationLinesClickListener(BusStationActivity owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
			Intent it = new Intent();
			it.putExtra("name", owner.stationName);
			it.putExtra("id", owner.stationId);
			it.putExtra("lon", owner.lon);
			it.putExtra("lat", owner.lat);
			it.putExtra("info", "");
			it.setClass(owner, BusStationLinesActivity_Self.class);
			owner.startActivity(it);
	}
}
