package galvotia.csn.traffic.ningbobusmap;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NetworkStateReceiver extends MyBroadcastReceiver {

	NetworkStateReceiver(Context context, List<String> actions) {
		super(context, actions);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-reads connectivity on each broadcast instead of using the intent extras.
		BaseApplication.setNetworkAvailable(AppUtils.isNetworkConnected(context));
	}
}
