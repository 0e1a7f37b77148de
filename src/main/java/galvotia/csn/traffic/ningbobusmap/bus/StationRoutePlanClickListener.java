/*
 * Handles the route button inside a station list row: it copies that row's station into the
 * owner's selection fields and opens the route planner from the fixed current position to that
 * station.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 站点路线规划按钮的点击事件
 *
 */
class StationRoutePlanClickListener implements OnClickListener {
	final BusNearByStationsActivity_Self owner;
	
	StationRoutePlanClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
			if(!AppUtils.isRapidTap()){
				// The row position comes from the clicked view's tag, which must hold an Integer
				// index into the station result.
				int position = (Integer)v.getTag();
				
				// The selection fields are set even when the name turns out empty, so later
				// lines-button clicks see this row.
				owner.selectedStationName = owner.stationResult.names.get(position);
				owner.lastLongitude = owner.stationResult.longitudes.get(position);
				owner.lastLatitude = owner.stationResult.latitudes.get(position);
				owner.stationId = owner.stationResult.ids.get(position);
				owner.lineInfo = owner.stationResult.lineInfos.get(position);
				
				if(!owner.selectedStationName.equals("")){
					try{
						Intent intent = new Intent(owner, BMapRoutePlan.class);
						
						intent.putExtra("id", 4);
						intent.putExtra("startLon", AppConfig.fixLongitude);
						intent.putExtra("startLat", AppConfig.fixLatitude);
						intent.putExtra("endLon", owner.lastLongitude);
						intent.putExtra("endLat", owner.lastLatitude);
						intent.putExtra("saddress", "当前位置");
						intent.putExtra("eaddress", owner.selectedStationName);
						
						owner.startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
	}

}
