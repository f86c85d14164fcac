/*
 * Holds the result code and message returned after an order is submitted, as a plain mutable bean
 * with no checks on either value.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 订单提交的返回结果
 */
public class OrderBean {
	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
