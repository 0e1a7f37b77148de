package galvotia.csn.traffic.ningbobusmap.bike;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

class LocationPoller implements Runnable {
	final BikeActivity activity;
	
	LocationPoller(BikeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Zero means no location is known yet; these AppConfig fields hold the user's
		// position and place name.
		if (AppConfig.fixLatitude > 0) 
		{
			activity.latUser = AppConfig.fixLatitude;
			activity.longUser = AppConfig.fixLongitude;
			activity.currentLocatName = AppConfig.fullAddress;
		}
		else if (activity.delayHandler != null) 
		{
			// retry once a second until a location is available
			activity.delayHandler.postDelayed(this, 1000);
		}
	}
}
