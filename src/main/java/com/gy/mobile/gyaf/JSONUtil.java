/*
 * Parses a String into a JSONObject, logging parse errors.
 */
package com.gy.mobile.gyaf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class JSONUtil {

	/**
	 * 解析JSON对象；内容不是JSON对象时返回空对象，读取字段时再抛JSONException
	 */
	public static JSONObject getJsonObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
		}
		// An empty object rather than null, so callers cannot tell bad input from "{}".
		return new JSONObject();
	}
}
