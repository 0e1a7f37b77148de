package galvotia.csn.traffic.ningbobusmap.subway;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * Polls for a location fix and passes it to the map page once one exists.
 */
class LocationPollTask implements Runnable {
	final SubwayActivity activity;

	LocationPollTask(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void run() {
		// A negative value in AppConfig.fixLatitude means there is no fix yet.
		if (AppConfig.fixLatitude >= 0) {
			activity.currentLatitude = AppConfig.fixLatitude;
			activity.currentLongitude = AppConfig.fixLongitude;
			if (activity.webView != null) {
				activity.webView.loadUrl("javascript:getPosition('"
						+ activity.currentLatitude + "','"
						+ activity.currentLongitude + "')");
				// The dialog is closed only when the WebView exists to receive the position.
				activity.dialogClose();
			}
		} else {
			// no position yet: retry every 3 seconds, give up after 10 tries
			activity.locateTries++;
			// Ten retries at 3000 ms make about 30 seconds before giving up.
			if (activity.locateTries > 10) {
				activity.dialogClose();
				AppUtils.showToast(activity,
						"当前网络差,定位失败");
			} else {
				// Without a handler the polling stops silently and the dialog stays open.
				if (activity.locateHandler != null) {
					activity.locateHandler.postDelayed(this, 3000);
				}
			}
		}
	}
}
