/*
 * Calls resetFavoriteStates on the main activity every 30 seconds until an interrupt or any
 * exception ends the loop.
 */
package galvotia.csn.traffic.ningbobusmap;

class PeriodicRefreshThread extends Thread {
	
	final MainActivity activity;
	
	PeriodicRefreshThread(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			while(true) {
				activity.resetFavoriteStates();
				sleep(30000);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
