/*
 * Negative-button handler for the download offer dialog; it only cancels the dialog.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
