/*
 * Key listener kept on the download progress dialog: back marks the download cancelled, stops the
 * copy loop and dismisses the dialog, and returning true for every key keeps the dialog from
 * handling keys itself.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {

	private final ProgressDialog progressDialog;

	ProgressKeyListener(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.downloadCancelled = true;
			AppUtils.downloadThread.cancel();
			progressDialog.dismiss();
		}
		return true;
	}

}
