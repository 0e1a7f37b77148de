/*
 * Handles a click on the confirmation view by sending the picked point wherever the activity's
 * searchInfo says. For a start or end point it writes the name and coordinates into MainActivity's
 * static fields and marks which end was chosen. For company or home it returns them as "address",
 * "lat" and "lon" extras in a RESULT_OK intent. Each branch finishes the activity; any other
 * searchInfo leaves it open.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.MainActivity;

class ConfirmClickListener implements View.OnClickListener {

	final BMapSelectAddressActivity activity;

	ConfirmClickListener(BMapSelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// A failed or unfinished reverse geocode leaves address null or empty, so a generic label
		// is used instead.
		if (activity.address == null || activity.address.equals("")) {
			activity.address = "选定的地址";
		}
		if (activity.searchInfo.equals("起点")) {
			MainActivity.startName = activity.address;
			MainActivity.startLon = activity.longitude;
			MainActivity.startLat = activity.latitude;
			// Setting one flag and clearing the other marks only the end that was just chosen.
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
