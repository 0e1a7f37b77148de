/*
 * Builds point_ ids from the activity's startIndex and endIndex and passes both to the page's
 * fnHidden function, e.g. 3 and 8 give 'point_3','point_8'.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class HidePointsTask implements Runnable {
	final SubwayActivity activity;

	HidePointsTask(SubwayActivity outer) {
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
