/*
 * Handles a tap on the map popup the same way as a click on the confirmation view: it routes the
 * picked point by searchInfo, either into MainActivity's static fields or into a RESULT_OK intent,
 * and then finishes. Any other searchInfo leaves the activity open.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;

import galvotia.csn.traffic.ningbobusmap.MainActivity;

class PopupConfirmListener implements PopupClickListener {
	final BMapSelectAddressActivity activity;

	PopupConfirmListener(BMapSelectAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClickedPopup(int arg0) {
		// The popup is hidden first, so it does not stay on screen when searchInfo matches no
		// branch.
		activity.popup.hidePop();
		// A null or empty address, meaning no reverse-geocode result arrived, is replaced with a
		// generic label.
		if (activity.address == null || activity.address.equals("")) {
			activity.address = "选定的地址";
		}
		// The start and end branches set exactly one of the two chosen flags, marking which end
		// this pick fills.
		if (activity.searchInfo.equals("起点")) {
			MainActivity.startName = activity.address;
			MainActivity.startLon = activity.longitude;
			MainActivity.startLat = activity.latitude;
			MainActivity.startChosen = true;
			MainActivity.endChosen = false;
			activity.finishActivity();
		} else if (activity.searchInfo.equals("终点")) {
			MainActivity.endName = activity.address;
			MainActivity.endLon = activity.longitude;
			MainActivity.endLat = activity.latitude;
			MainActivity.startChosen = false;
			MainActivity.endChosen = true;
			activity.finishActivity();
		} else if (activity.searchInfo.equals("公司")) {
			Intent intent = new Intent();
			intent.putExtra("address", activity.address);
			intent.putExtra("lat", activity.latitude);
			intent.putExtra("lon", activity.longitude);
			intent.setClass(activity, MainActivity.class);
			// The caller reads "address", "lat" and "lon".
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finishActivity();
		} else if (activity.searchInfo.equals("家")) {
			Intent intent = new Intent();
			intent.putExtra("address", activity.address);
			intent.putExtra("lat", activity.latitude);
			intent.putExtra("lon", activity.longitude);
			intent.setClass(activity, MainActivity.class);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finishActivity();
		}
	}
}
