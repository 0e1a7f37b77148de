/*
 * Runs a background loop that fills arrival data once at start. After that it fills the data again
 * whenever refreshRequested is set or 30 one-second ticks have passed.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

class RefreshThread extends Thread
{
	final BusTransferSchemes_fangan_self schemesFangan;
	
	RefreshThread(BusTransferSchemes_fangan_self schemesFangan)
	{
		super();
		this.schemesFangan = schemesFangan;
	}
		
	@Override
	public void run()
	{
		try
		{
			schemesFangan.fillArrivals();
			int autoRefreshCount = 0;
			// refresh on request, or automatically every 30 seconds
			while(true)
			{
				// The counter rises once per 1000 ms sleep, so with no request the thirtieth pass,
				// about 30 seconds after the last fill, refills; a request resets the count to 0.
				autoRefreshCount++;
				if(schemesFangan.refreshRequested)
				{
					schemesFangan.refreshRequested = false;
					schemesFangan.fillArrivals();
					autoRefreshCount = 0;
				}
				else if(autoRefreshCount == 30)
				{
					schemesFangan.fillArrivals();
					autoRefreshCount = 0;
				}
				Thread.sleep(1000);
			}
		}
		catch(Exception ex)
		{
			// The loop has no exit, so the thread ends only when an exception reaches this
			// handler, such as an interrupt during sleep.
			ex.printStackTrace();
		}
	}
}
