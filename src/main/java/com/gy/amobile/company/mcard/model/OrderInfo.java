/*
 * Serializable bean for one transaction that can be cancelled or returned. Every field is a string
 * with a plain getter and setter, so amounts, points and rates must be parsed by the caller, and
 * an empty or malformed value only shows up at that point. Because the class is Serializable,
 * instances can be passed whole in an Intent extra. Any field added later must itself be
 * serializable or marked transient.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;

/**
 * 可撤单/退货的交易（Order.result 的元素）。orderDate 为毫秒时间戳字符串。
 */
public class OrderInfo implements Serializable {

	private String originNo;
	private String orderDate;
	private String originType;
	private String orderAmount;
	private String pointsValue;
	private String cardNo;
	private String pointRate;
	private String assureOutValue;

	public String getOriginNo() {
		return originNo;
	}

	public void setOriginNo(String originNo) {
		this.originNo = originNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOriginType() {
		return originType;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getPointsValue() {
		return pointsValue;
	}

	public void setPointsValue(String pointsValue) {
		this.pointsValue = pointsValue;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getAssureOutValue() {
		return assureOutValue;
	}

	public void setAssureOutValue(String assureOutValue) {
		this.assureOutValue = assureOutValue;
	}
}
