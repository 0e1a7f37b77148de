/*
 * Stops recording on the speech recognizer, so it finishes recognizing what it has heard, and
 * closes the voice dialog.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class StopListeningClickListener implements View.OnClickListener
{
	final BusLineSearchActivity activity;
	
	StopListeningClickListener(BusLineSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.speechRecognizer.stopListening();
        // Like cancel, this needs voiceDialog to still be set, but SpeechListener clears it when
        // speech ends.
        activity.voiceDialog.dismiss();
	}

}
