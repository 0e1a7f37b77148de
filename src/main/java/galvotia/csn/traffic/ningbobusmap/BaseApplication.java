package galvotia.csn.traffic.ningbobusmap;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 应用入口: 持有地图管理器和网络状态
 */
public class BaseApplication extends Application {

	public static BaseApplication instance;
	/**
	 * Stays false until NetworkStateReceiver receives its first broadcast.
	 */
	private static boolean networkAvailable = false;

	public BMapManager mapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// LocationService reads instance.mapManager when it is created.
		instance = this;
		mapManager = new BMapManager(this);
	}

	public static boolean isNetworkAvailable() {
		return networkAvailable;
	}

	public static void setNetworkAvailable(boolean available) {
		networkAvailable = available;
	}

	public static boolean isNetworkReady() {
		return networkAvailable;
	}
}
