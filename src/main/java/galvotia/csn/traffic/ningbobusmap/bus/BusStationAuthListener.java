/*
 * Shows a long toast on the station screen when the map key check returns a nonzero status,
 * combining the fixed prefix with the returned message.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class BusStationAuthListener implements LBSAuthManagerListener {
	final BusStationActivity owner;
	
	BusStationAuthListener(BusStationActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAuthResult(int arg0, String arg1) {
		String str = null;
		if (arg0 != 0) {
			str = "key校验失败, " + arg1;
			Toast.makeText(owner, str, Toast.LENGTH_LONG).show();
		}
	}
}
