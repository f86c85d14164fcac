/*
 * Holds an origin number and an order amount, both as strings, so callers must parse the amount
 * before doing any arithmetic.
 */
package com.gy.amobile.company.mcard.model;

public class PaymentInfo {

	private String originNo;
	private String orderAmount;

	public String getOriginNo() {
		return originNo;
	}

	public void setOriginNo(String originNo) {
		this.originNo = originNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
}
