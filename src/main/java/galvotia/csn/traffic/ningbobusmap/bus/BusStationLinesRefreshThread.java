/*
 * Loops forever, calling the owner's refreshArrivals and then sleeping 30 seconds; only an
 * exception, including an interruption during sleep, ends the loop, and it is printed.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

class BusStationLinesRefreshThread extends Thread {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesRefreshThread(BusStationLinesActivity_Self owner) {
		super();
		this.owner = owner;
	}
	
	// 每30秒刷新数据
	@Override
	public void run() {
		try
		{
			while (true) {
				owner.refreshArrivals();
				Thread.sleep(30000);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
