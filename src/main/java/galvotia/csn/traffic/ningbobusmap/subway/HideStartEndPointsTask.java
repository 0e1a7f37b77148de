/*
 * Sends fnHidden the start and end point ids built from SubwayActivity's startIndex and endIndex,
 * e.g. 4 and 9 give 'point_4','point_9'.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class HideStartEndPointsTask implements Runnable {
	final SubwayActivity activity;

	HideStartEndPointsTask(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void run() {
		String startPointId = "point_" + activity.startIndex;
		String endPointId = "point_" + activity.endIndex;
		activity.webView.loadUrl("javascript:fnHidden('" + startPointId + "','"
				+ endPointId + "')");
	}
}
