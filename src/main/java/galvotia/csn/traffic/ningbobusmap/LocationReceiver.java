/*
 * Location SDK callback that copies each fix into the service's locationInfo. For fixes with
 * positive coordinates it also records them in AppConfig, broadcasts galvotia.csn.updateLocation
 * and, when geocoding is enabled, starts a reverse geocode whose result arrives in
 * LocationSearchListener.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

public class LocationReceiver implements BDLocationListener {
	
	final LocationService service;

	public LocationReceiver(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			service.locationInfo.latitude = location.getLatitude();
			service.locationInfo.longitude = location.getLongitude();
			service.locationInfo.accuracy = location.getRadius();
			service.locationInfo.direction = location.getDerect();

			// Zero or negative coordinates count as no usable fix, so nothing is stored in
			// AppConfig or broadcast.
			if (service.locationInfo.longitude > 0d && service.locationInfo.latitude > 0d) {
				AppConfig.fixTime = System.currentTimeMillis();
				AppConfig.fixLongitude = location.getLongitude();
				AppConfig.fixLatitude = location.getLatitude();

				Intent intent = new Intent("galvotia.csn.updateLocation");
				service.sendBroadcast(intent);

				if (LocationService.geocodeEnabled
						&& LocationService.geoSearch != null) {
					// The search API takes integer microdegrees, so a latitude of 29.868336
					// becomes 29868336.
					LocationService.geoSearch.reverseGeocode(new GeoPoint(((int) (AppConfig.fixLatitude * 1e6)),
									((int) (AppConfig.fixLongitude * 1e6))));
				}
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		// The POI fields are read but not stored anywhere.
		if (poiLocation != null) {
			poiLocation.getLongitude();
			poiLocation.getLatitude();
			poiLocation.getAddrStr();
		}
	}

}
