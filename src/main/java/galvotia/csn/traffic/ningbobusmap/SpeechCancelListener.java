/*
 * Cancel button of the voice dialog: cancels recognition and dismisses the dialog.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

class SpeechCancelListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	SpeechCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.speechRecognizer.cancel();
		activity.voiceDialog.dismiss();
	}
}
