/*
 * Stand-in for the Baidu navigation platform's point (com.baidu.nplatform.comapi.basestruct.GeoPoint):
 * the two integer coordinates it is given, 0,0 at first.
 */
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
	private int latitudeE6 = 0;
	private int longitudeE6 = 0;

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public void setLatitudeE6(int latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	public void setLongitudeE6(int longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}
}
