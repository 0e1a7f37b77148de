/*
 * Clears the owner's listShown flag, then calls toggleListAndMap, so the flag is set before the
 * toggle runs.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class ModeOffClickListener implements View.OnClickListener {
	final BusSelectStart owner;
	
	ModeOffClickListener(BusSelectStart owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.listShown = false;
		owner.toggleListAndMap();
	}
}
