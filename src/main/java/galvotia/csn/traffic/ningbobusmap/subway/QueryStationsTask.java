/*
 * Runnable that just calls queryAllStations on the SubwayActivity_self it holds.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class QueryStationsTask implements Runnable {
	final SubwayActivity_self activity;

	QueryStationsTask(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public void run() {
		activity.queryAllStations();
	}
}
