/*
 * Opens the nearby subway station screen for the station currently chosen on the host map, passing
 * that station's longitude, latitude and name.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NearBySubwayClickListener implements View.OnClickListener {
	final BMapBikeStation host;
	
	NearBySubwayClickListener(BMapBikeStation host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) 
	{
		// 点击周边地铁
		try{
			// A rapid repeat click is ignored, so one tap opens one screen; an exception while
			// starting the screen only prints its stack trace.
			if(!AppUtils.isRapidClick()){
				Intent nearBySubwayIntent = new Intent(host,
						SubwayNearByStationsActivity_Self.class);
				// 传递需要查看站点的经纬度
				nearBySubwayIntent.putExtra("lon", host.longitude);
				nearBySubwayIntent.putExtra("lat", host.latitude);
				nearBySubwayIntent.putExtra("name", host.name);
				host.startActivity(nearBySubwayIntent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
