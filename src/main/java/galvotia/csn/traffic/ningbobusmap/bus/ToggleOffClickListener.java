/*
 * Clears the owner's showMap flag and then calls toggleStationPanels to apply it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleOffClickListener implements OnClickListener {
	final BusNearByStationsActivity_Self owner;
	
	ToggleOffClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showMap = false;
		owner.toggleStationPanels();
	}

}
