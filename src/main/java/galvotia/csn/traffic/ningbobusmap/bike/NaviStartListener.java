/*
 * When the navigation SDK is ready to show guidance, opens BikeStationNavi with the SDK's
 * configuration bundle copied into its extras. The downloader callback is ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;

class NaviStartListener implements BaiduNaviManager.OnStartNavigationListener {
	final BMapBikeStation host;
	
	NaviStartListener(BMapBikeStation host) {
		this.host = host;
	}
	
	@Override
	public void onJumpToNavigator(Bundle configParams) {
		Intent intent = new Intent(host, BikeStationNavi.class);
		intent.putExtras(configParams);
		
		host.startActivity(intent);
	}
	
	@Override
	public void onJumpToDownloader() {
	}
}
