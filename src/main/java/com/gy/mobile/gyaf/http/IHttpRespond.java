package com.gy.mobile.gyaf.http;

/**
 * 网络请求结果回调
 */
public interface IHttpRespond {

	/**
	 * 请求成功（HTTP 2xx），t为响应内容
	 */
	public void onSuccess(String t);

	/**
	 * 请求失败
	 * 
	 * @param t
	 *            异常，可为null
	 * @param errorNo
	 *            HTTP状态码，未得到响应时为0
	 * @param strMsg
	 *            错误信息
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg);
}
