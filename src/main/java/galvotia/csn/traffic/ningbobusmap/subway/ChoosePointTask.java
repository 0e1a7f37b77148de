/*
 * Applies a start or end pick made on the WebView map to SubwayActivity_self, and starts a route
 * query once the other side is known. run reads the activity's pending markers (pendingStartIndex
 * 1, pendingEndIndex 0) and its list-chosen flags (startSelected, endSelected) to choose between
 * completing a pair and recording one side. Each branch writes its side's index, station number,
 * code and name, updates the info text, and calls the page's choosepoint function to mark the
 * point.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.R;

class ChoosePointTask implements Runnable {
	final SubwayActivity_self activity;
	private final int pointType;
	private final int stationNumber;
	private final int pointId;
	private final String stationName;
	/**
	 * Passed unchanged as the second argument of choosepoint.
	 */
	private final String btnKey;

	ChoosePointTask(SubwayActivity_self outer, int type, int number, int id, String name, String key) {
		activity = outer;
		pointType = type;
		stationNumber = number;
		pointId = id;
		stationName = name;
		btnKey = key;
	}

	@Override
	public void run() {
		System.out.println("choosepoint-->2");
		// pointType 1 picks the start, 0 the end; once both are set the route is queried
		if (((activity.pendingStartIndex == 1) || (activity.startSelected))
				&& (pointType == 0) && (activity.startNumber != stationNumber)) {
			// Completing case: a start is pending from the map or chosen from the list, this pick
			// is an end, and its station number differs from the start's, so both pending markers
			// go back to -1 before the query.
			System.out.println("choosepoint-->3");
			activity.pendingStartIndex = -1;
			activity.pendingEndIndex = -1;
			activity.endIndex = pointId;
			activity.endNumber = stationNumber;
			SubwayActivity_self.endName = stationName;
			// The code is the station number plus 900000000, e.g. 12 gives 900000012.
			activity.toCode = activity.endNumber + 900000000;
			activity.endInfoText.setText(SubwayActivity_self.endName);
			String markerId = "point_" + pointId;
			activity.webView
					.loadUrl("javascript:choosepoint(" + pointType + ",'"
							+ btnKey + "','" + markerId + "')");
			activity.initLoading("查询线路中...");
			activity.runQuery();
		} else if (((activity.pendingEndIndex == 0) || (activity.endSelected))
				&& (pointType == 1) && (activity.endNumber != stationNumber)) {
			// Mirror case: an end is pending or selected, this pick is a start, and its station
			// number differs from the end's.
			activity.pendingStartIndex = -1;
			activity.pendingEndIndex = -1;
			activity.startIndex = pointId;
			activity.startNumber = stationNumber;
			SubwayActivity_self.startName = stationName;
			activity.startInfoText.setText(SubwayActivity_self.startName);
			String markerId = "point_" + pointId;
			activity.webView
					.loadUrl("javascript:choosepoint(" + pointType + ",'"
							+ btnKey + "','" + markerId + "')");
			activity.fromCode = activity.startNumber + 900000000;
			activity.initLoading("查询线路中...");
			activity.runQuery();
		} else {
			// Otherwise only this side is recorded, and its pending marker (1 for start, 0 for
			// end) is set so that a later pick of the other side takes a completing branch.
			if (pointType == 1) {
				activity.startIndex = pointId;
				activity.startNumber = stationNumber;
				activity.fromCode = (activity.startNumber + 900000000);
				SubwayActivity_self.startName = stationName;
				activity.pendingStartIndex = 1;
				System.out.println("起点");
				activity.startInfoText.setText(SubwayActivity_self.startName);
				String markerId = "point_" + pointId;
				// A start earlier chosen from the list loses its number badge and its startView
				// entry, and startSelected goes false, so only the map pick counts.
				if (activity.startSelected) {
					SubwayActivity_self.startView.get("start").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
					activity.startSelected = false;
					SubwayActivity_self.startView.clear();
				}
				System.out.println("11111111111" + pointType + "---" + btnKey
						+ "---" + markerId);
				activity.webView
						.loadUrl("javascript:choosepoint(" + pointType + ",'"
								+ btnKey + "','" + markerId + "')");
			} else if (pointType == 0) {
				activity.endIndex = pointId;
				activity.endNumber = stationNumber;
				activity.toCode = (activity.endNumber + 900000000);
				SubwayActivity_self.endName = stationName;
				activity.pendingEndIndex = 0;
				System.out.println("终点");
				activity.endInfoText.setText(SubwayActivity_self.endName);
				String markerId = "point_" + pointId;
				// The same hand-off for the end: the list-chosen end's badge is hidden and endView
				// is cleared.
				if (activity.endSelected) {
					activity.endSelected = false;
					SubwayActivity_self.endView.get("end").findViewById(R.id.text_num).setVisibility(
							View.INVISIBLE);
					SubwayActivity_self.endView.clear();
				}
				System.out.println("2222222222222" + pointType + "---" + btnKey
						+ "---" + markerId);
				activity.webView
						.loadUrl("javascript:choosepoint(" + pointType + ",'"
								+ btnKey + "','" + markerId + "')");
			}
		}
	}
}
