/*
 * A Runnable that reposts itself until AppConfig has a location fix, then forwards the fix to
 * SubwayActivity_self's map. With a fix it stores the coordinates, calls the page's getPosition
 * function and closes the dialog. Without one it counts a try and posts itself again on
 * locateHandler after 3000 ms.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class SelfLocationPollTask implements Runnable {
	final SubwayActivity_self activity;

	SelfLocationPollTask(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public void run() {
		// A negative AppConfig.fixLatitude means no fix yet.
		if (AppConfig.fixLatitude >= 0) {
			activity.lastLatitude = AppConfig.fixLatitude;
			activity.lastLongitude = AppConfig.fixLongitude;
			// The coordinates are stored even when webView is null, but the dialog then stays
			// open.
			if (activity.webView != null) {
				activity.webView.loadUrl("javascript:getPosition('"
						+ activity.lastLatitude + "','"
						+ activity.lastLongitude + "')");
				activity.dialogClose();
			}
		} else {
			// no position yet: retry every 3 seconds, give up after 10 tries
			activity.locateTries++;
			// Counting from 0, the eleventh miss makes locateTries 11, so polling stops with the
			// toast. If locateHandler is null, the retries simply end.
			if (activity.locateTries > 10) {
				activity.dialogClose();
				AppUtils.showToast(activity,
						"当前网络差,定位失败");
			} else {
				if (activity.locateHandler != null) {
					activity.locateHandler.postDelayed(this, 3000);
				}
			}
		}
	}
}
