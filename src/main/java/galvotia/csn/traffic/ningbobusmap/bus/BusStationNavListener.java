/*
 * When navigation starts from the station screen, launches BikeStationNavi with the navigation
 * manager's config bundle copied into the intent extras; the downloader callback does nothing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStationNavi;

class BusStationNavListener implements OnStartNavigationListener {
	final BusStationActivity owner;
	
	BusStationNavListener(BusStationActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onJumpToNavigator(Bundle configParams) {
		Intent intent = new Intent(owner,
				BikeStationNavi.class);
		intent.putExtras(configParams);
		owner.startActivity(intent);

	}

	@Override
	public void onJumpToDownloader() {
	}
}
