/*
 * Holds the per-client options that HSHttp reads directly: useCache for every connection, and
 * contentType for form POSTs, to which "; charset=UTF-8" is appended.
 */
package com.gy.mobile.gyaf.http;

/**
 * HSHttp的请求配置
 */
public class HttpConfig {

	boolean useCache = true;
	String contentType = "application/x-www-form-urlencoded";

	/**
	 * 是否允许使用HTTP缓存
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * 提交表单（StringParams）时的Content-Type；FileParams总以multipart/form-data提交
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
