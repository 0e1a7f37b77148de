/*
 * Opens SubwayStationInfo for the end station from SubwayActivity's route list. It acts only when
 * detailsLayout exists and the tapped row is at position routeStations.size() - 2; all other rows
 * are ignored. The name comes from the static endStationName, and no showbxdh extra is sent.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.R;

class StationInfoClickListener implements AdapterView.OnItemClickListener {
	final SubwayActivity activity;

	StationInfoClickListener(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((activity.detailsLayout != null)
				&& (position == activity.routeStations.size() - 2)) {
			Intent intent = new Intent(activity, SubwayStationInfo.class);
			intent.putExtra("name", SubwayActivity.endStationName);
			// The id is the 1-based endIndex offset by 900000000, e.g. 7 gives 900000007, as a long
			// (SubwayStationInfo reads a long).
			intent.putExtra("id", (long) (activity.endIndex + 900000000));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
