package galvotia.csn.traffic.ningbobusmap;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import galvotia.csn.traffic.ningbobusmap.baidu.BMapSelectAddressActivity;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

class LocationUpdateReceiver extends MyBroadcastReceiver {
	final MainActivity activity;

	LocationUpdateReceiver(MainActivity mainActivity, Context context,
			List<String> actions) {
		super(context, actions);
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("galvotia.csn.updateLocation")) {
			System.out.println("receiver:updateLocation");
			if (activity.locateForEnd) {
				activity.locateForEnd = false;
				activity.dialogClose();
			} else if (activity.mapPickPending) {
				activity.mapPickPending = false;
				activity.dialogClose();
				Intent selectIntent = new Intent(activity,
						BMapSelectAddressActivity.class);
				if (activity.startSideSelected)
					selectIntent.putExtra("info", "起点");
				else
					selectIntent.putExtra("info", "终点");
				activity.startActivity(selectIntent);
			} else if (activity.saveHomePending) {
				activity.saveHomePending = false;
				activity.dialogClose();
				activity.saveHomeAddress(AppConfig.fixLongitude,
						AppConfig.fixLatitude, AppConfig.streetAddress);
			} else if (activity.pickHomePending) {
				activity.pickHomePending = false;
				activity.dialogClose();
				activity.pickHomeAddress();
			} else if (activity.saveCompanyPending) {
				activity.saveCompanyPending = false;
				activity.dialogClose();
				activity.saveCompanyAddress(AppConfig.fixLongitude,
						AppConfig.fixLatitude, AppConfig.streetAddress);
			} else if (activity.pickCompanyPending) {
				activity.pickCompanyPending = false;
				activity.dialogClose();
				activity.pickCompanyAddress();
			}
		}
		if (action.equals("galvotia.csn.updateAddress")) {
			System.out.println("receiver:updateAddress");
			if (activity.locateForStart) {
				activity.locateForStart = false;
				activity.dialogClose();
				activity.startTransferSearch();
			} else if (activity.routeHomePending) {
				activity.routeHomePending = false;
				activity.dialogClose();
				activity.openTransferToHome();
			} else if (activity.routeCompanyPending) {
				activity.routeCompanyPending = false;
				activity.dialogClose();
				activity.openTransferToCompany();
			}
		}

	}
}
