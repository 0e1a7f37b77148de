/*
 * Stand-in for the Baidu location SDK's LocationClientOption: keeps the options it is given; the
 * LocationClient stand-in reports the same fix whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String coorType;
	private int scanSpan;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
