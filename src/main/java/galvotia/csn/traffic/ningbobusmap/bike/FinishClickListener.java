/*
 * Closes the BMapBikeStation screen it was built with whenever the bound view is clicked.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BMapBikeStation host;
	
	FinishClickListener(BMapBikeStation host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {

		host.finish();
	}
}
