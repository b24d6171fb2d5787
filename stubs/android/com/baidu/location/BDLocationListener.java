package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: what LocationClient tells of each fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
