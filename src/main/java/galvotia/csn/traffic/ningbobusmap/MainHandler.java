/*
 * Handles message 100 on the main screen by creating a SoftUpdate and showing its update prompt
 * only when the latest version code is higher than the installed one.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			SoftUpdate update = new SoftUpdate(activity);			
			if (update.isUpdateAvailable()) {  //不更新版本号  不进行更新
				update.showUpdateDialog();   
			}
			break;
		}
	}
}
