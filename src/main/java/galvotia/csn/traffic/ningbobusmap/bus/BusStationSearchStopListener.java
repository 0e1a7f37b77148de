/*
 * Unlike the cancel button, calls stopListening rather than cancel on the recognizer, then
 * dismisses the voice dialog.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class BusStationSearchStopListener implements android.view.View.OnClickListener {

	final BusStationSearchActivity owner;
	
	BusStationSearchStopListener(BusStationSearchActivity owner) {
		this.owner = owner;
	}
	
	public void onClick(View arg0) {
		owner.recognizer.stopListening();
		owner.voiceDialog.dismiss();
	}
	
}
