/*
 * Passes fnHidden the point ids for SubwayActivity_self's startIndex and endIndex, e.g. 1 and 7
 * give 'point_1','point_7'.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class SelfHidePointsTask implements Runnable {
	final SubwayActivity_self activity;

	SelfHidePointsTask(SubwayActivity_self outer) {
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
