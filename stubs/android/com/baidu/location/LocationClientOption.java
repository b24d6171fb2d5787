package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient runs
 * with. Only the scan span changes what the stand-in client does.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	/** Milliseconds between fixes; 0 asks for a single fix. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
