/*
 * Prints the clicked row position to standard output, then passes that position to the owner's
 * openNextScreen.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.widget.AdapterView;

class BusSelectItemClickListener implements AdapterView.OnItemClickListener {
	final BusSelectStart owner;
	
	BusSelectItemClickListener(BusSelectStart owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println(arg2);
		owner.openNextScreen(arg2);
	}
}
