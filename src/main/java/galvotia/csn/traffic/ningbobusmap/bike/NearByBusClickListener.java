/*
 * Opens the nearby bus station screen for the station currently chosen on the host map. It passes
 * that station's longitude, latitude and name, with showmap set to false so the map is not shown
 * directly.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NearByBusClickListener implements View.OnClickListener {
	final BMapBikeStation host;
	
	NearByBusClickListener(BMapBikeStation host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) 
	{
		// 点击周边公交
		try{
			// A rapid repeat click is ignored, so one tap opens one screen; any exception while
			// building or starting the intent is swallowed.
			if(!AppUtils.isRapidClick()){
				Intent nearByBusIntent = new Intent(host,
						BusNearByStationsActivity_Self.class);
				// 传递需要查看站点的经纬度
				nearByBusIntent.putExtra("lon", host.longitude);
				nearByBusIntent.putExtra("lat", host.latitude);
				nearByBusIntent.putExtra("name", host.name);
				// 是否需要直接显示地图
				nearByBusIntent.putExtra("showmap", false);
				host.startActivity(nearByBusIntent);
			}
		}catch(Exception e){
		}
	}
}
