/*
 * Back button in the title bar; it finishes the current title activity.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

class TitleBackListener implements View.OnClickListener {

	final BaseTitleActivity activity;
	
	TitleBackListener(BaseTitleActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 返回
	 */
	@Override public void onClick(View v) {
		activity.finish();
	}
}
