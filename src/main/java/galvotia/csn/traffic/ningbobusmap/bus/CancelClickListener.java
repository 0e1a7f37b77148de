/*
 * Aborts the running speech recognition and closes the voice dialog when cancel is tapped.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final BusLineSearchActivity activity;
	
	CancelClickListener(BusLineSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.speechRecognizer.cancel();
        // voiceDialog must still be set here; SpeechListener sets it to null once speech ends.
        activity.voiceDialog.dismiss();
	}

}
