/*
 * On click, cancels the owner's speech recognition and dismisses its voice dialog, so both must be
 * non-null at that point.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class BusStationSearchCancelListener implements android.view.View.OnClickListener {

	final BusStationSearchActivity owner;
	
	BusStationSearchCancelListener(BusStationSearchActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View arg0) {
		owner.recognizer.cancel();
		owner.voiceDialog.dismiss();
	}
	
}
