/*
 * Replacement for the Baidu search SDK's MKSearch (a server): a small working search over the places
 * data file (see Place): POI search by keyword in a city, reverse geocoding to the nearest place's
 * address, and walking, driving and transit routes computed from the two points. Results go to the
 * MKSearchListener on the main thread, with error 0 when found and ERROR_NOT_FOUND (100) with a null
 * result when nothing is found.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MKSearch {
	private static final int ERROR_NOT_FOUND = 100;
	/** Places per page of a POI search. */
	private static final int PAGE_CAPACITY = 10;
	/** A reverse geocode finds no address when the nearest place is farther than this (metres). */
	private static final double GEOCODE_RANGE = 30000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, String keyword) {
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		if (keyword != null && keyword.trim().length() > 0) {
			String key = keyword.trim();
			for (Place place : Place.all()) {
				if (found.size() < PAGE_CAPACITY && inCity(place, city) && place.name.contains(key)) {
					MKPoiInfo info = new MKPoiInfo();
					info.name = place.name;
					info.address = place.address();
					info.ePoiType = 0;
					info.pt = new GeoPoint(place.latitudeE6(), place.longitudeE6());
					found.add(info);
				}
			}
		}
		deliver(new Runnable() {
			public void run() {
				if (found.isEmpty()) {
					listener.onGetPoiResult(null, 0, ERROR_NOT_FOUND);
				} else {
					listener.onGetPoiResult(new MKPoiResult(found), 0, 0);
				}
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint point) {
		Place nearest = null;
		if (point != null) {
			double lat = point.getLatitudeE6() / 1e6;
			double lon = point.getLongitudeE6() / 1e6;
			double best = GEOCODE_RANGE;
			for (Place place : Place.all()) {
				double d = Place.distance(lat, lon, place.latitude, place.longitude);
				if (d <= best) {
					best = d;
					nearest = place;
				}
			}
		}
		final MKAddrInfo info;
		if (nearest == null) {
			info = null;
		} else {
			info = new MKAddrInfo();
			info.strAddr = nearest.address();
			info.geoPt = point;
			info.addressComponents = new MKGeocoderAddressComponent();
			info.addressComponents.district = nearest.district;
			info.addressComponents.street = nearest.street;
			info.addressComponents.streetNumber = nearest.streetNumber;
		}
		deliver(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, info == null ? ERROR_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, "步行");
		final MKWalkingRouteResult result = route == null ? null : new MKWalkingRouteResult(start, plans(route));
		deliver(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result, result == null ? ERROR_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, "驾车行驶");
		final MKDrivingRouteResult result = route == null ? null : new MKDrivingRouteResult(plans(route));
		deliver(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, result == null ? ERROR_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end, "乘车");
		final MKTransitRouteResult result = route == null ? null : new MKTransitRouteResult(plans(route));
		deliver(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result, result == null ? ERROR_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private void deliver(final Runnable callback) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					callback.run();
				}
			}
		});
	}

	private static boolean inCity(Place place, String city) {
		if (city == null || city.trim().length() == 0) {
			return true;
		}
		String c = city.trim();
		return place.city.contains(c) || c.contains(place.city);
	}

	private static List<MKRoutePlan> plans(MKRoute route) {
		return Collections.singletonList(new MKRoutePlan(Collections.singletonList(route)));
	}

	/**
	 * A route along the streets' grid: first east or west along the start's latitude, then north or
	 * south to the end; each leg's length is the haversine distance of its two ends.
	 */
	private static MKRoute route(MKPlanNode start, MKPlanNode end, String verb) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		double lat1 = start.pt.getLatitudeE6() / 1e6;
		double lon1 = start.pt.getLongitudeE6() / 1e6;
		double lat2 = end.pt.getLatitudeE6() / 1e6;
		double lon2 = end.pt.getLongitudeE6() / 1e6;
		String from = start.name == null || start.name.length() == 0 ? "起点" : start.name;
		String to = end.name == null || end.name.length() == 0 ? "终点" : end.name;

		long eastWest = Math.round(Place.distance(lat1, lon1, lat1, lon2));
		long northSouth = Math.round(Place.distance(lat1, lon2, lat2, lon2));
		List<MKStep> steps = new ArrayList<MKStep>();
		String prefix = "从" + from + "出发，";
		if (eastWest > 0) {
			steps.add(new MKStep(prefix + "向" + (lon2 >= lon1 ? "东" : "西") + verb + eastWest + "米"));
			prefix = "";
		}
		if (northSouth > 0) {
			steps.add(new MKStep(prefix + "向" + (lat2 >= lat1 ? "北" : "南") + verb + northSouth + "米"));
		}
		steps.add(new MKStep("到达" + to + "，全程" + (eastWest + northSouth) + "米"));
		return new MKRoute(steps);
	}
}
