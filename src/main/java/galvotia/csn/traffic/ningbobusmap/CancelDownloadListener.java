/*
 * Cancel button handler for the update progress dialog.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	
	final SoftUpdate updater;
	
	CancelDownloadListener(SoftUpdate updater) {
		this.updater = updater;
	}
	
	@Override public void onClick(DialogInterface dialog, int whichButton) { 
		dialog.dismiss();
		// DownloadThread checks this flag after each written chunk and stops copying once it is
		// set.
		updater.downloadCancelled = true;
	}
}
