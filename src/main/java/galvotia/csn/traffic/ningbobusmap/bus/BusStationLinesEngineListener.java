package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;

class BusStationLinesEngineListener implements NaviEngineInitListener {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesEngineListener(BusStationLinesActivity_Self owner) {
		this.owner = owner;
	}

	/**
	 * Only success sets navReady; a failed init leaves it as it was.
	 */
	@Override
	public void engineInitSuccess() {
		owner.navReady = true;
	}

	@Override
	public void engineInitStart() {
		
	}

	@Override
	public void engineInitFail() {
		
	}
	
}
