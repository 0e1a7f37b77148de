/*
 * Handles the map key check result for the start-point picker: any nonzero status shows a long
 * toast with the fixed prefix and the returned message, and status 0 does nothing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class BusSelectAuthListener implements LBSAuthManagerListener {
    final BusSelectStart owner;
    
    BusSelectAuthListener(BusSelectStart owner) {
        this.owner = owner;
    }

	@Override
	public void onAuthResult(int status, String msg) {
	    String str = null;
	    
	    if (status != 0) {
	    	str = "key校验失败, " + msg;
	    	
	    	Toast.makeText(owner, str, Toast.LENGTH_LONG).show();
	    }
	}
}
