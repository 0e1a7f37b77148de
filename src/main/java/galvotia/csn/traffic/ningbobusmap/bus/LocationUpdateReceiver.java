/*
 * Listens for the location-update broadcast and, while the route page is searching, restarts the
 * route search from the latest fixed position.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import galvotia.csn.traffic.ningbobusmap.MyBroadcastReceiver;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * 当位置更新后，重新搜索路线
 *
 */
class LocationUpdateReceiver extends MyBroadcastReceiver {
	final BMapRoutePlan owner;
	
	LocationUpdateReceiver(BMapRoutePlan owner, Context context, List<String> filters){
		super(context, filters);
		
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("galvotia.csn.updateLocation")) {
			System.out.println("receiver:updateLocation");
			// Updates that arrive outside an active search are ignored; the start point is copied
			// from AppConfig before searchRoute runs, so the new search uses it.
			if(owner.searching){
				owner.startLon=AppConfig.fixLongitude;
				owner.startLat=AppConfig.fixLatitude;
				
				owner.searchRoute();
			}
		}
	}

}
