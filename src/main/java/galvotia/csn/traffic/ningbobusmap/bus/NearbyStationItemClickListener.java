/*
 * Opens the station detail page for a tapped row of the nearby-station list.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 附近站点列表项的点击事件
 *
 */
class NearbyStationItemClickListener implements OnItemClickListener {
	final BusNearByStationsActivity owner;
	
	NearbyStationItemClickListener(BusNearByStationsActivity owner){
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		System.out.println(position);
		Intent intent = new Intent();
		
		// The row position indexes every parallel list of the owner's result, so those lists must
		// share one order and hold at least position+1 entries; the id is sent as a string.
		intent.putExtra("name", owner.result.names.get(position));
		intent.putExtra("id", String.valueOf(owner.result.ids.get(position)));
		intent.putExtra("lon", owner.result.longitudes.get(position));
		intent.putExtra("lat", owner.result.latitudes.get(position));
		intent.putExtra("info", owner.result.lineInfos.get(position));
		
		intent.setClass(owner, BusStationActivity.class);
		
		owner.startActivity(intent);
		
	}

}
