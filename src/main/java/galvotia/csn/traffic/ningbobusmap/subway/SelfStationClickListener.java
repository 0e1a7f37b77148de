/*
 * Makes the tapped station in SubwayActivity_self's list the start or end, whichever picker is
 * open, and queries a route once both sides are known. The station index is the row's stationIndex
 * minus 900000000; it names both the map point and the button key sent to the page's choosepoint
 * function. The list then slides out under SelfPanelAnimationListener, which brings the map back.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.R;

class SelfStationClickListener implements AdapterView.OnItemClickListener {
	final SubwayActivity_self activity;

	SelfStationClickListener(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.push_bottom_out);
		animation.setAnimationListener(new SelfPanelAnimationListener(activity));
		view.findViewById(R.id.text_num).setVisibility(View.VISIBLE);
		// E.g. a stationIndex of 900000015 gives 15, so the point id is point_15 and the key is
		// btn_151 for a start or btn_150 for an end.
		activity.stationIndex = activity.stationObjects.get(position).getStationIndex() - 900000000;
		if (activity.startPicking) {
			activity.lastKey = "btn_" + activity.stationIndex + "1";
			activity.fromCode = activity.stationObjects.get(position).getStationIndex();
			// An end still pending from the map (pendingEndIndex 0) whose name matches the new
			// start is cleared, so start and end cannot be the same station.
			if (activity.pendingEndIndex == 0) {
				if (SubwayActivity_self.endName.equals(activity.stationObjects.get(position).getStationName())) {
					activity.pendingEndIndex = -1;
					SubwayActivity_self.endName = null;
					activity.endInfoText.setText("请选择终点");
				}
			}

			SubwayActivity_self.startName = activity.stationObjects.get(position).getStationName();
			activity.startIndex = activity.stationIndex;
			activity.startInfoText.setText(activity.stationObjects.get(position).getStationName());
			// The earlier list-chosen start loses its number badge before markChoice records this
			// row's view under start.
			if (activity.startSelected) {

				SubwayActivity_self.startView.get("start").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
			}

			activity.markChoice("start", view);
			activity.startPicking = false;
			activity.startSelected = true;
		}

		else if (activity.endPicking) {
			activity.lastKey = "btn_" + activity.stationIndex + "0";
			activity.toCode = activity.stationObjects.get(position).getStationIndex();
			// The same rule for an end: a map-picked start with the same name is cleared.
			if (activity.pendingStartIndex == 1) {
				if (SubwayActivity_self.startName.equals(activity.stationObjects.get(position).getStationName())) {
					activity.pendingStartIndex = -1;
					SubwayActivity_self.startName = null;
					activity.startInfoText.setText("请选择起点");
				}
			}
			if (activity.endSelected) {
				SubwayActivity_self.endView.get("end").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
			}
			SubwayActivity_self.endName = activity.stationObjects.get(position).getStationName();
			activity.endIndex = activity.stationIndex;
			activity.endInfoText.setText(activity.stationObjects.get(position).getStationName());
			activity.markChoice("end", view);
			activity.endPicking = false;
			activity.endSelected = true;
		}
		// This runs whether or not a picker was open; pickType is whatever value the activity
		// holds, since it is not set here.
		activity.stationsList.startAnimation(animation);
		String pointId = "point_" + activity.stationIndex;
		System.out.println("click-----" + activity.pickType + "---"
				+ activity.lastKey + "---" + pointId);
		activity.webView.loadUrl("javascript:choosepoint(" + activity.pickType
				+ ",'" + activity.lastKey + "','" + pointId + "')");

		// Any mix of two known sides triggers the query: both from the list, or one from the list
		// and the other pending from the map. Both pending markers reset to -1 first.
		if ((activity.endSelected && activity.startSelected)
				|| (activity.endSelected && activity.pendingStartIndex == 1)
				|| (activity.startSelected && activity.pendingEndIndex == 0)) {
			activity.pendingStartIndex = -1;
			activity.pendingEndIndex = -1;
			activity.initLoading("查询线路中...");
			activity.runQuery();
		}
	}
}
