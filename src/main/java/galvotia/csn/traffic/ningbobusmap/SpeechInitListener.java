/*
 * Logs the speech engine's init code and sets voiceActive only when it equals ErrorCode.SUCCESS;
 * other codes leave the flag unchanged.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
	
	final MainActivity activity;
	
	SpeechInitListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onInit(int code) {
		Log.d(MainActivity.iatDemoTag, "SpeechRecognizer init() code = " + code);
		if(code == ErrorCode.SUCCESS) {
			activity.voiceActive = true;
		}
	}
}
