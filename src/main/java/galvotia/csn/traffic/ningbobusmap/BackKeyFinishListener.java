/*
 * Dialog key listener that finishes the owning query activity when Back is pressed, returning
 * false so the dialog still handles the key itself.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener {
	
	final BaseQueryActivity activity;
	
	BackKeyFinishListener(BaseQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
		}
		return false;
	}
}
