/*
 * Keeps parameters in insertion order and encodes them as one string, used both as the query of a
 * GET URL and as the body of a form POST.
 */
package com.gy.mobile.gyaf.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字符串请求参数，按put的顺序发送
 */
public class StringParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	/**
	 * 添加参数，value为null时按空串发送
	 */
	public void put(String key, String value) {
		// Putting an existing key replaces its value but keeps the key's first position.
		urlParams.put(key, value == null ? "" : value);
	}

	/**
	 * UTF-8编码的 k1=v1&k2=v2
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder turns a space into '+'. Example: q="a b" and n=null give "q=a+b&n=".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
