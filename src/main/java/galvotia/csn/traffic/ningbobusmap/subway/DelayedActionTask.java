/*
 * Runnable that does nothing but call fetchPrice on the SubwayActivity it holds.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class DelayedActionTask implements Runnable {
	final SubwayActivity activity;

	DelayedActionTask(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void run() {
		activity.fetchPrice();
	}
}
