/*
 * OK button handler for the download failure dialog; it only dismisses the dialog and leaves the
 * updater's state untouched.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;

class FailureDismissListener implements DialogInterface.OnClickListener {
	
	final SoftUpdate updater;
	
	FailureDismissListener(SoftUpdate updater) {
		this.updater = updater;
	}
	
	@Override public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
