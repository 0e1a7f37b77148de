/*
 * Logs the speech recognizer's init code for the station search screen and enables the voice
 * button only when that code is 0; other codes leave the button as it was.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class BusStationSearchInitListener implements InitListener {
	final BusStationSearchActivity owner;
	
	BusStationSearchInitListener(BusStationSearchActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int code) {
		Log.d(BusStationSearchActivity.logTag, "SpeechRecognizer init() code = " + code);
		if (code == 0) {
            owner.voiceButton.setEnabled(true);      
		}
	}
}
