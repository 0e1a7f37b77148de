/*
 * Reacts only to the row at position routeStations.size() - 2 of the route list, and only while
 * detailPanel exists. It opens SubwayStationInfo for the end station with endName, an id of
 * endIndex plus 900000000 as a long (e.g. 5 gives 900000005), and showbxdh false.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.R;

class SelfStationInfoClickListener implements AdapterView.OnItemClickListener {
	final SubwayActivity_self activity;

	SelfStationInfoClickListener(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((activity.detailPanel != null)
				&& (position == activity.routeStations.size() - 2)) {
			Intent intent = new Intent(activity, SubwayStationInfo.class);
			intent.putExtra("name", SubwayActivity_self.endName);
			intent.putExtra("id", (long) (activity.endIndex + 900000000));
			intent.putExtra("showbxdh", false);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
