/*
 * Receives the speech recognizer's init callback for the bus line search screen, logs the result
 * code, and enables the owner's voice button only when the code is 0.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class BusLineSearchInitListener implements InitListener {
	final BusLineSearchActivity owner;
	
	BusLineSearchInitListener(BusLineSearchActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int code) {
		Log.d(BusLineSearchActivity.logTag, "SpeechRecognizer init() code = " + code);
		if (code == 0) {
            owner.voiceButton.setEnabled(true);      
		}
	}
}
