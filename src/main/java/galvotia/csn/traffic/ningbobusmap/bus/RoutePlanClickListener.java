/*
 * Opens the route planner from the fixed current position to the selected station, passing start
 * and end coordinates and labels as extras.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 路线规划按钮的点击事件
 *
 */
class RoutePlanClickListener implements OnClickListener {
	final BusNearByStationsActivity_Self owner;
	
	RoutePlanClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens when no station is selected, which an empty name signals, or when
		// AppUtils reports a rapid repeat tap.
		if(!owner.selectedStationName.equals("") && !AppUtils.isRapidTap()){
				try{
					Intent intent = new Intent(owner, BMapRoutePlan.class);
					
					intent.putExtra("id", 4);
					// The start point comes from the AppConfig fields fixLongitude and fixLatitude,
					// the same pair LocationUpdateReceiver uses.
					intent.putExtra("startLon", AppConfig.fixLongitude);
					intent.putExtra("startLat", AppConfig.fixLatitude);
					intent.putExtra("endLon", owner.lastLongitude);
					intent.putExtra("endLat", owner.lastLatitude);
					intent.putExtra("saddress", "当前位置");
					intent.putExtra("eaddress", owner.selectedStationName);
					
					owner.startActivity(intent);
				}catch(Exception e){
					// Any exception while building or starting the intent is printed, and the
					// click is otherwise dropped.
					e.printStackTrace();
				}
		}
	}

}
