/*
 * Handler for the postpone button of the update prompt; it only closes the dialog, so no download
 * starts.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;

class LaterUpdateListener implements DialogInterface.OnClickListener {
	
	final SoftUpdate updater;
	
	LaterUpdateListener(SoftUpdate updater) {
		this.updater = updater;
	}
	
	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
