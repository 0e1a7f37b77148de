/*
 * Applies DownloadThread messages on the handler's thread: 1 refreshes the bar and percent text, 2
 * installs the package and 3 shows the failure dialog; other messages are ignored.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	
	final SoftUpdate updater;
	
	UpdateHandler(SoftUpdate updater) {
		this.updater = updater;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updater.progressBar.setProgress(updater.downloadProgress);
			updater.progressText.setText(updater.downloadProgress + "%");
			break;
		case 2:
			updater.installApk();
			break;
		case 3:
			updater.showDownloadFailed();
			break;
		}
	}
}
