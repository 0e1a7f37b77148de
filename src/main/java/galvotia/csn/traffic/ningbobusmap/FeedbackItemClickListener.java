/*
 * Applies a category chosen from the feedback dropdown and closes the popup.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;
import android.widget.AdapterView;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener{

	final FeedbackActivity activity;
	
	FeedbackItemClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Ids are one-based: list position 0 stores categoryId 1, and the label is read from
		// categories at the same position.
		activity.categoryId = (position + 1);
		activity.categoryView.setText(activity.categories[position]);
		if (activity.dropdownPopup != null && activity.dropdownPopup.isShowing()) {
			activity.dropdownPopup.dismiss();
		}
	}
}
