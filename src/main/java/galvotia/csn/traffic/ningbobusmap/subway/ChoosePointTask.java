package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.R;

/**
 * Applies a point chosen on the map as start (type 1) or end (type 0).
 */
class ChoosePointTask implements Runnable {
	final SubwayActivity_self activity;
	private final int pointType;
	private final int pointIndex;
	private final int pointId;
	private final String pointName;
	private final String btnKey;

	ChoosePointTask(SubwayActivity_self task, int type, int index, int id, String name, String key) {
		activity = task;
		pointType = type;
		pointIndex = index;
		pointId = id;
		pointName = name;
		btnKey = key;
	}

	@Override
	public void run() {
		System.out.println("choosepoint-->2");
		// pointType 1 picks the start, 0 the end; once both are set the route is queried
		if (((activity.pendingStartIndex == 1) || (activity.startSelected))
				&& (pointType == 0) && (activity.scrollOffsetA != pointIndex)) {
			System.out.println("choosepoint-->3");
			activity.pendingStartIndex = -1;
			activity.pendingEndIndex = -1;
			activity.endIndex = pointId;
			activity.scrollOffsetB = pointIndex;
			SubwayActivity_self.endName = pointName;
			// The station code is the map index plus 900000000, e.g. 8 gives 900000008.
			activity.toCode = activity.scrollOffsetB + 900000000;
			activity.endInfoText.setText(SubwayActivity_self.endName);
			String pointName2 = "point_" + pointId;
			activity.webView
					.loadUrl("javascript:choosepoint(" + pointType + ",'"
							+ btnKey + "','" + pointName2 + "')");
			activity.initLoading("查询线路中...");
			activity.runQuery();
		} else if (((activity.pendingEndIndex == 0) || (activity.endSelected))
				&& (pointType == 1) && (activity.scrollOffsetB != pointIndex)) {
			activity.pendingStartIndex = -1;
			activity.pendingEndIndex = -1;
			activity.startIndex = pointId;
			activity.scrollOffsetA = pointIndex;
			SubwayActivity_self.startName = pointName;
			activity.startInfoText.setText(SubwayActivity_self.startName);
			String pointName3 = "point_" + pointId;
			activity.webView
					.loadUrl("javascript:choosepoint(" + pointType + ",'"
							+ btnKey + "','" + pointName3 + "')");
			activity.fromCode = activity.scrollOffsetA + 900000000;
			activity.initLoading("查询线路中...");
			activity.runQuery();
		} else {
			if (pointType == 1) {
				activity.startIndex = pointId;
				activity.scrollOffsetA = pointIndex;
				activity.fromCode = (activity.scrollOffsetA + 900000000);
				SubwayActivity_self.startName = pointName;
				activity.pendingStartIndex = 1;
				System.out.println("起点");
				activity.startInfoText.setText(SubwayActivity_self.startName);
				String pointName4 = "point_" + pointId;
				// A start picked from the list is replaced: its marker is hidden and the view map
				// emptied.
				if (activity.startSelected) {
					SubwayActivity_self.startView.get("start").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
					activity.startSelected = false;
					SubwayActivity_self.startView.clear();
				}
				System.out.println("11111111111" + pointType + "---" + btnKey
						+ "---" + pointName4);
				activity.webView
						.loadUrl("javascript:choosepoint(" + pointType + ",'"
								+ btnKey + "','" + pointName4 + "')");
			} else if (pointType == 0) {
				activity.endIndex = pointId;
				activity.scrollOffsetB = pointIndex;
				activity.toCode = (activity.scrollOffsetB + 900000000);
				SubwayActivity_self.endName = pointName;
				activity.pendingEndIndex = 0;
				System.out.println("终点");
				activity.endInfoText.setText(SubwayActivity_self.endName);
				String pointName4 = "point_" + pointId;
				// A list-picked end is dropped the same way.
				if (activity.endSelected) {
					activity.endSelected = false;
					SubwayActivity_self.endView.get("end").findViewById(R.id.text_num).setVisibility(
							View.INVISIBLE);
					SubwayActivity_self.endView.clear();
				}
				System.out.println("2222222222222" + pointType + "---" + btnKey
						+ "---" + pointName4);
				activity.webView
						.loadUrl("javascript:choosepoint(" + pointType + ",'"
								+ btnKey + "','" + pointName4 + "')");
			}
		}
	}
}
