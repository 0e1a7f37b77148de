/*
 * Builds point_ ids from SubwayActivity_self's startIndex and endIndex and hands them to the
 * page's fnHidden function, e.g. 2 and 6 give 'point_2','point_6'.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class HideSelfPointsTask implements Runnable {
	final SubwayActivity_self activity;

	HideSelfPointsTask(SubwayActivity_self outer) {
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
