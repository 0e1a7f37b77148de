/*
 * Toggles the feedback category popup: a showing popup is dismissed, otherwise initDropdown builds
 * it and it is anchored below the category view.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

class FeedbackDropdownListener implements View.OnClickListener {

	final FeedbackActivity activity;
	
	FeedbackDropdownListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.dropdownPopup != null && activity.dropdownPopup.isShowing()) {
			activity.dropdownPopup.dismiss();
		} else {
			activity.initDropdown();
			activity.dropdownPopup.showAsDropDown(activity.categoryView);
		}
	}
}
