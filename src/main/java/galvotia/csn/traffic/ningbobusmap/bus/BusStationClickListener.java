/*
 * Starts the station detail screen for a tapped row, copying that row's name, id, longitude,
 * latitude and line info out of the activity's stationInfo lists. All five lists are read at the
 * same position, so they must stay parallel and in the adapter's row order.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BusStationClickListener implements AdapterView.OnItemClickListener
{
	final BusStationsActivity activity;
	
	BusStationClickListener(BusStationsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		System.out.println(position);
		Intent intent = new Intent();
		intent.putExtra("name", activity.stationInfo.names.get(position));
		// The id goes out as a String, so the receiving screen has to read it as text, not as a
		// number.
		intent.putExtra("id", String.valueOf(activity.stationInfo.ids.get(position)));
		intent.putExtra("lon", activity.stationInfo.longitudes.get(position));
		intent.putExtra("lat", activity.stationInfo.latitudes.get(position));
		intent.putExtra("info", activity.stationInfo.lineInfos.get(position));
		intent.setClass(activity, BusStationActivity.class);
		activity.startActivity(intent);
	}

}
