/*
 * Back-key handling for the loading dialog: Back calls doLoadingNoClose on the query activity, and
 * false is returned so the dialog's default key processing continues afterwards.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyNoCloseLoadingListener implements DialogInterface.OnKeyListener {
	
	final BaseQueryActivity activity;
	
	BackKeyNoCloseLoadingListener(BaseQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			activity.doLoadingNoClose();
		}
		return false;
	}
}
