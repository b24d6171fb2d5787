/*
 * Logging contract with verbose, debug, info, warning and error levels. Each level has a
 * tag-and-message form and a form that also takes a throwable, and every method returns an int.
 */
package com.nordenix.gesture;

public interface Logger {
	/**
	 * 非常详细的 (Verbose)
	 */

	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	/**
	 * 调试信息 (Debug)
	 */
	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	/**
	 * 一般的信息 (Info)
	 */
	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	/**
	 * 可能出现的问题 (Warning)
	 */
	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	/**
	 * 失败、错误信息 (Error)
	 */
	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);
}
