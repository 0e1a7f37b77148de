/*
 * Stand-in for the Baidu search SDK's MKAddrInfo: a reverse-geocoding result (the asked point and the
 * nearest known place's address).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
}
