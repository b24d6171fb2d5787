package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android SDK's JPushInterface (the entry to the JPush push service). No
 * push service runs here, so the device never gets a registration ID: it is always "", never null.
 */
public class JPushInterface {
	public static String getRegistrationID(Context context) {
		return "";
	}
}
