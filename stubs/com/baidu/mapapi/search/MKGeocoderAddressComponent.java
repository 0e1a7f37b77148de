/*
 * Stand-in for the Baidu search SDK's address parts of a reverse-geocoding result (MKAddrInfo.addressComponents).
 */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String district;
	public String street;
	public String streetNumber;
}
