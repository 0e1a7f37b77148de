/*
 * Sets the owner's listShown flag to true, then calls toggleListAndMap, so the flag is set before
 * the toggle runs.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class ModeOnClickListener implements View.OnClickListener {
	final BusSelectStart owner;
	
	ModeOnClickListener(BusSelectStart owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.listShown = true;
		owner.toggleListAndMap();
	}
}
