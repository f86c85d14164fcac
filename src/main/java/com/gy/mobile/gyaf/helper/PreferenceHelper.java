/*
 * Static helpers over one named, app-private preferences file: each call reopens the file by name,
 * and each write or clean is saved with commit(), which writes synchronously on the calling
 * thread. Reads fall back to a default when the key is absent.
 */
package com.gy.mobile.gyaf.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写：fileName为首选项文件名，k为其中的键
 */
public class PreferenceHelper {

	private static SharedPreferences get(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void write(Context context, String fileName, String k, String v) {
		get(context, fileName).edit().putString(k, v).commit();
	}

	public static void write(Context context, String fileName, String k, int v) {
		get(context, fileName).edit().putInt(k, v).commit();
	}

	/**
	 * 没有该键时返回null
	 */
	public static String readString(Context context, String fileName, String k) {
		return get(context, fileName).getString(k, null);
	}

	public static String readString(Context context, String fileName, String k, String defValue) {
		return get(context, fileName).getString(k, defValue);
	}

	/**
	 * 没有该键时返回0
	 */
	public static int readInt(Context context, String fileName, String k) {
		// A missing key and a stored 0 both read as 0, so the two cannot be told apart here.
		return get(context, fileName).getInt(k, 0);
	}

	public static boolean readBoolean(Context context, String fileName, String k, boolean defBool) {
		return get(context, fileName).getBoolean(k, defBool);
	}

	/**
	 * 清空整个首选项文件
	 */
	public static void clean(Context context, String fileName) {
		get(context, fileName).edit().clear().commit();
	}
}
