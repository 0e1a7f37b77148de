/*
 * Tracks navigation engine start-up. A successful init sets naviEngineReady on the host; the
 * failure and start callbacks do nothing and leave the flag as it was.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import com.baidu.navisdk.BNaviEngineManager;

class NaviEngineReadyListener implements BNaviEngineManager.NaviEngineInitListener {
	final BMapBikeStation host;
	
	NaviEngineReadyListener(BMapBikeStation host) {
		this.host = host;
	}

	@Override
	public void engineInitSuccess()
	{
		host.naviEngineReady = true;
	}
//	引擎初始化失败
	@Override
	public void engineInitFail()
	{
	}
//	引擎开始
	@Override
	public void engineInitStart() {
		
	}
}
