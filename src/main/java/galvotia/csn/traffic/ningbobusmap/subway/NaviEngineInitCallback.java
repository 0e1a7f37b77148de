package galvotia.csn.traffic.ningbobusmap.subway;

/**
 * Sets naviEngineReady once the navigation engine is ready; start and failure are ignored.
 */
class NaviEngineInitCallback implements com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener {
	final SubwayNearByStationsActivity_Self activity;

	NaviEngineInitCallback(SubwayNearByStationsActivity_Self outer) {
		activity = outer;
	}

	@Override
	public void engineInitFail() {
	}

	@Override
	public void engineInitStart() {
	}

	@Override
	public void engineInitSuccess() {
		activity.naviEngineReady = true;
	}
}
