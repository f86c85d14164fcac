/*
 * Writes debug and info messages to Android Log under one fixed tag.
 */
package com.gy.mobile.gyaf;

import android.util.Log;

/**
 * 日志工具
 */
public class HSLoger {

	private static final String TAG = "HSLoger";

	/**
	 * 调试信息（消息可为null）
	 */
	public static void debug(String msg) {
		// A null message becomes the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * 状态信息
	 */
	public static void state(String packName, String state) {
		Log.i(TAG, packName + " " + state);
	}
}
