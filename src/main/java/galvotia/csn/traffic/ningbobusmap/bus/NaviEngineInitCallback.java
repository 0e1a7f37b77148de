package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.navisdk.BNaviEngineManager;

/**
 * 导航引擎初始化监听器
 */
class NaviEngineInitCallback implements BNaviEngineManager.NaviEngineInitListener {
    private final BusLineStationsActivity activity;

    NaviEngineInitCallback(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    /**
     * navReady is set only on success. A failed or started engine leaves it unchanged.
     */
    public void engineInitSuccess() {
        activity.navReady = true;
    }

    public void engineInitStart() {
    }

    public void engineInitFail() {
    }
}
