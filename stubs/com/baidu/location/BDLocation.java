/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix reported by the LocationClient stand-in.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, float radius, float direction, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
