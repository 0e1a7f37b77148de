package galvotia.csn.traffic.ningbobusmap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKSearch;

import galvotia.csn.traffic.ningbobusmap.data.LocationInfo;

/**
 * 定位服务: 位置更新时由 LocationReceiver 写入 AppConfig 并广播 updateLocation,
 * 开启反地理编码时由 LocationSearchListener 写入地址并广播 updateAddress
 */
public class LocationService extends Service {

	// 位置更新后是否查询地址
	public static boolean geocodeEnabled = true;
	/**
	 * Static so other classes can reach it; it is null before onCreate and after onDestroy.
	 */
	public static MKSearch geoSearch = null;

	public LocationInfo locationInfo = new LocationInfo();
	private LocationClient locationClient;
	private LocationReceiver locationReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		geoSearch = new MKSearch();
		geoSearch.init(BaseApplication.instance.mapManager, new LocationSearchListener(this));

		locationReceiver = new LocationReceiver(this);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Baidu bd09ll latitude and longitude, with one update every 5000 ms.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onDestroy() {
		locationClient.unRegisterLocationListener(locationReceiver);
		locationClient.stop();
		// Readers of geoSearch must check for null once the service is gone.
		geoSearch = null;
		super.onDestroy();
	}
}
