/*
 * Sets the nearby-stations activity's naviReady flag once the navigation engine reports successful
 * initialisation; the start and failure callbacks leave it unchanged.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;

/**
 * 导航引擎初始化监听器，初始化成功后设置naviReady标志
 *
 */
class NearbyNaviInitListener implements NaviEngineInitListener{
	final BusNearByStationsActivity_Self owner;
	
	NearbyNaviInitListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}
	
	@Override
	public void engineInitFail() {
		
	}

	@Override
	public void engineInitStart() {
		
	}

	@Override
	public void engineInitSuccess() {
		owner.naviReady = true;
	}

}
