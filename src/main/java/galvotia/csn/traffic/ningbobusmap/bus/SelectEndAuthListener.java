/*
 * Shows a long toast with the message when key authentication on the end-point page returns a
 * nonzero status; success is silent.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * key认证监听器，校验失败时提示
 *
 */
class SelectEndAuthListener implements LBSAuthManagerListener{
	final BusSelectEnd owner;
	
	SelectEndAuthListener(BusSelectEnd owner){
		this.owner = owner;
	}

	@Override
	public void onAuthResult(int status, String message) {
		if (0 != status) {
			String str = "key校验失败, " + message;
			Toast.makeText(owner, str, Toast.LENGTH_LONG).show();
		}
	}

}
