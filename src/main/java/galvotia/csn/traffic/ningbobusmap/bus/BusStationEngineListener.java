/*
 * Sets the station screen's navReady flag when the asynchronous navigation engine init succeeds;
 * the start and failure callbacks are empty, so a failure leaves the flag unchanged.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;

class BusStationEngineListener implements NaviEngineInitListener {
	final BusStationActivity owner;
	
	BusStationEngineListener(BusStationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void engineInitSuccess() {
		//导航初始化是异步的，以这个标志来识别引擎是否初始化成功
		owner.navReady = true;
	}

	@Override
	public void engineInitStart() {
	}

	@Override
	public void engineInitFail() {
	}
}
