/*
 * Runs on the looper of the thread that built the ApkDownloadThread and sets its progress dialog
 * to the percentage carried in each message's what field.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ApkDownloadThread downloadThread;

	ProgressHandler(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		downloadThread.progressDialog.setProgress(msg.what);
		if (1 == msg.what) {
		}
		if (0 == msg.what) {
		} else {
		}

	}
}
