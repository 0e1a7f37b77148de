package galvotia.csn.traffic.ningbobusmap.bike;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * 等待30秒内的有效定位, 有了就打开地图选点, 否则半秒后再看
 */
class MapPickPoller implements Runnable {
	final BikeActivity activity;
	
	MapPickPoller(BikeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		// Needs positive coordinates less than 30000 ms old; otherwise it checks again every 500
		// ms until the activity finishes.
		if (AppConfig.fixLongitude > 0 && AppConfig.fixLatitude > 0.0 && (System.currentTimeMillis()-AppConfig.fixTime) < 30000) {
			activity.openMapPick();
		} else {
			activity.delayHandler.postDelayed(this, 500);
		}
	}
}
