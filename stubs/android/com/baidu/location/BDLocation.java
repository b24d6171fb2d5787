package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix as LocationClient reports it
 * (latitude, longitude and accuracy radius in metres). The real one also carries the fix's type,
 * time and address.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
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
}
