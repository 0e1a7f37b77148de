/*
 * Shows a long toast on the host screen with the returned message whenever the map key check
 * reports a nonzero status, and does nothing on status 0.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class AuthResultListener implements LBSAuthManagerListener {
	
	final BMapBikeStation host;
	
	AuthResultListener(BMapBikeStation host) {
		this.host = host;
	}
	
	@Override
	public void onAuthResult(int status, String msg) {
		if (0 != status) {
			String str = "key校验失败, " + msg;
			Toast.makeText(host, str, Toast.LENGTH_LONG).show();
		}
	}
}
