package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 打开当前站点线路页面的点击事件
 *
 */
class NearbyStationLinesClickListener implements OnClickListener {
	final BusNearByStationsActivity_Self owner;
	
	NearbyStationLinesClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}
	
	/**
	 * selectedStationName must not be null, since equals is called on it directly.
	 */
	@Override
	public void onClick(View v) {
		// An empty station name means no station is selected, so the click does nothing.
		if(!owner.selectedStationName.equals("")){
			Intent intent = new Intent();
			intent.putExtra("name", owner.selectedStationName);
			// The station id is sent as a string, as the list pages send it.
			intent.putExtra("id", String.valueOf(owner.stationId));
			// lon and lat are the owner's last position, and info is the owner's line text passed
			// on as given.
			intent.putExtra("lon", owner.lastLongitude);
			intent.putExtra("lat", owner.lastLatitude);
			intent.putExtra("info", owner.lineInfo);
			
			intent.setClass(owner, BusStationLinesActivity_Self.class);
			owner.startActivity(intent);
		}
	}

}
