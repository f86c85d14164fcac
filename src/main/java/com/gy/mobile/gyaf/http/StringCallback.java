/*
 * Both callbacks are empty, so a subclass overrides only the outcome it handles.
 */
package com.gy.mobile.gyaf.http;

/**
 * 以字符串返回结果的回调，HSHttp在主线程调用；按需覆写
 */
public class StringCallback implements IHttpRespond {

	@Override
	public void onSuccess(String t) {
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
