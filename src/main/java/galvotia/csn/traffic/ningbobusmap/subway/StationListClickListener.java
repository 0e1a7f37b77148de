/*
 * Makes the tapped row of SubwayActivity's station list the start or end, depending on which
 * picker is open, then marks it on the map and queries a route once both sides are known. Rows map
 * to 1-based station indexes, and names are looked up in stationNames. hasStartSelected and
 * hasEndSelected record choices made from the list, while startPosition 1 and endPosition 0 record
 * choices still pending from the map.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.R;

class StationListClickListener implements AdapterView.OnItemClickListener {
	final SubwayActivity activity;

	StationListClickListener(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.push_bottom_out);
		animation.setAnimationListener(new PanelAnimationListener(activity));
		view.findViewById(R.id.text_num).setVisibility(View.VISIBLE);
		// E.g. position 4 gives index 5, point id point_5, and key btn_51 for a start or btn_50
		// for an end.
		activity.stationIndex = position + 1;
		if (activity.startSelecting) {
			activity.stationKey = "btn_" + activity.stationIndex + "1";
			// An end chosen on the map (endPosition 0) is cleared when it matches the new
			// start, so start and end are never the same station.
			if (activity.endPosition == 0) {
				if (SubwayActivity.endStationName.equals(activity.stationNames[position])) {
					activity.endPosition = -1;
					SubwayActivity.endStationName = null;
					activity.endInfoText.setText("请选择终点");
				}
			}
			SubwayActivity.startStationName = activity.stationNames[position];
			activity.startIndex = position + 1;
			activity.startInfoText
					.setText(activity.stationNames[position]);
			// The earlier list-chosen start's badge is hidden before markStation records this
			// row's view under start.
			if (activity.hasStartSelected) {
				SubwayActivity.startMarkers.get("start").findViewById(R.id.text_num)
						.setVisibility(View.INVISIBLE);
			}
			activity.markStation("start", view);
			activity.startSelecting = false;
			activity.hasStartSelected = true;
		} else if (activity.endSelecting) {
			activity.stationKey = "btn_" + activity.stationIndex + "0";
			// Same rule for the end picker: a map-chosen start (startPosition 1) equal to the
			// new end is cleared.
			if (activity.startPosition == 1) {
				if (SubwayActivity.startStationName.equals(activity.stationNames[position])) {
					activity.startPosition = -1;
					SubwayActivity.startStationName = null;
					activity.startInfoText.setText("请选择起点");
				}
			}
			// Likewise, the previous list-chosen end's badge is hidden before this row is marked.
			if (activity.hasEndSelected) {
				SubwayActivity.endMarkers.get("end").findViewById(R.id.text_num)
						.setVisibility(View.INVISIBLE);
			}
			SubwayActivity.endStationName = activity.stationNames[position];
			activity.endIndex = position + 1;
			activity.endInfoText.setText(activity.stationNames[position]);
			activity.markStation("end", view);
			activity.endSelecting = false;
			activity.hasEndSelected = true;
		}
		activity.stationsListView.startAnimation(animation);
		String pointId = "point_" + activity.stationIndex;
		activity.webView.loadUrl("javascript:choosepoint("
				+ activity.pickType + ",'" + activity.stationKey
				+ "','" + pointId + "')");

		// Any two known sides trigger the query: both from the list, or one from the list with the
		// other pending from the map. The map markers reset to -1, and buildRoute runs before the
		// loading dialog and the query.
		if ((activity.hasEndSelected && activity.hasStartSelected)
				|| (activity.hasEndSelected && activity.startPosition == 1)
				|| (activity.hasStartSelected && activity.endPosition == 0)) {
			activity.startPosition = -1;
			activity.endPosition = -1;
			activity.buildRoute();
			activity.initLoading("查询线路中...");
			activity.runQuery();
		}
	}
}
