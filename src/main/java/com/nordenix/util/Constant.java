/*
 * Holds the shared base URL string as an interface constant.
 */
package com.nordenix.util;

public interface Constant {
	public static final String BASE_URL = "http://www.baidu.com";
}
