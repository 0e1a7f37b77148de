/*
 * Confirm button of the update prompt: resets the cancel flag so an earlier cancel does not stop
 * the new download at once, then opens the progress dialog.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final SoftUpdate updater;
	
	UpdateConfirmListener(SoftUpdate updater) {
		this.updater = updater;
	}
	
	@Override public void onClick(DialogInterface dialog, int whichButton) { 
		updater.downloadCancelled = false;
		dialog.dismiss();
		
		updater.showProgressDialog();
	}
}
