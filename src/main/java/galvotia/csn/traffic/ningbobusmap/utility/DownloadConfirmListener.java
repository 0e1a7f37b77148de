/*
 * Positive-button handler for the download offer dialog: keeps the context and APK URL from
 * showDownloadDialog and passes them to AppUtils.showDownloadProgress when tapped.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.content.Context;
import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String apkUrl;

	DownloadConfirmListener(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.showDownloadProgress(context, apkUrl);
	}
}
