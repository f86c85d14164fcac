/*
 * Response wrapper whose result holds the list of payable PaymentInfo orders. It stays null until
 * setResult is called.
 */
package com.gy.amobile.company.mcard.model;

import java.util.List;

/**
 * 按卡查询互生订单的返回：result 为可支付订单列表
 */
public class PaymentBean {
	private List<PaymentInfo> result;

	public List<PaymentInfo> getResult() {
		return result;
	}

	public void setResult(List<PaymentInfo> result) {
		this.result = result;
	}
}
