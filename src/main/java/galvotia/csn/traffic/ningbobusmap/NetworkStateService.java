package galvotia.csn.traffic.ningbobusmap;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import java.util.Arrays;

/**
 * 网络状态检测服务: 网络连接变化时由 NetworkStateReceiver 更新 BaseApplication 的网络状态
 */
public class NetworkStateService extends Service {

	private NetworkStateReceiver networkStateReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver registers itself here, and onDestroy must unregister it from this same
		// service.
		networkStateReceiver = new NetworkStateReceiver(this,
				Arrays.asList(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(networkStateReceiver);
		super.onDestroy();
	}
}
