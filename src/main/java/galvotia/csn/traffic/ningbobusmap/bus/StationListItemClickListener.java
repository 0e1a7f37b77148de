/*
 * Opens the station detail page for a tapped row of the station list, copying that row's name, id,
 * coordinates and line info from the owner's station result.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 站点列表项的点击事件
 *
 */
class StationListItemClickListener implements OnItemClickListener {
	final BusNearByStationsActivity_Self owner;
	
	StationListItemClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An out-of-range position or a missing result raises an exception that is printed, and no
		// page opens.
		try{
			Intent intent = new Intent();
			
			intent.putExtra("name", owner.stationResult.names.get(position));
			intent.putExtra("id", String.valueOf(owner.stationResult.ids.get(position)));
			intent.putExtra("lon", owner.stationResult.longitudes.get(position));
			intent.putExtra("lat", owner.stationResult.latitudes.get(position));
			intent.putExtra("info", owner.stationResult.lineInfos.get(position));
			
			intent.setClass(owner, BusStationActivity.class);
			
			owner.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
