package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;

class BusStationLinesEngineListener implements NaviEngineInitListener {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesEngineListener(BusStationLinesActivity_Self owner) {
		this.owner = owner;
	}

	/**
	 * Only success sets hasLoaded; a failed init leaves it as it was.
	 */
	@Override
	public void engineInitSuccess() {
		owner.hasLoaded = true;
	}

	@Override
	public void engineInitStart() {
		
	}

	@Override
	public void engineInitFail() {
		
	}
	
}
