package galvotia.csn.traffic.ningbobusmap;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	ListItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (activity.favoriteLines == null
					|| activity.favoriteLines.size() < 1) {
				activity.showSelfDialog();
			} else if (activity.favoriteLines.get(position) == null) {
				activity.showSelfDialog();
			}
		} catch (Exception e) {
		}
	}
}
