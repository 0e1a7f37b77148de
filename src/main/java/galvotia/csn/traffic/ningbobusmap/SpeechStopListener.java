/*
 * Stop button of the voice dialog: calls stopListening instead of cancel, then dismisses the
 * dialog.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

class SpeechStopListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	SpeechStopListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.speechRecognizer.stopListening();
		activity.voiceDialog.dismiss();
	}
}
