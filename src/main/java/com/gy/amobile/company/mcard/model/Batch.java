/*
 * Mutable holder for one card transaction's values. Amounts are doubles, while the rate and the
 * serial and origin numbers are strings. Every setter stores its argument as given, with no range,
 * null or format check.
 */
package com.gy.amobile.company.mcard.model;

public class Batch {
	private double assureOutValue; //保证金抵扣金额
	private String cardNo;//会员卡号
	private double orderAmount;//消费金额

	/**
	 * Kept as text even though the two values next to it are doubles, so any arithmetic with the
	 * rate needs the caller to parse it first.
	 */
	private String pointRate;//积分比率

	private double pointValue;//积分值

	private String termRunCode;//终端流水号
	/**
	 * Note that PaymentInfo and PointRateInfo also carry an originNo field, but as a String.
	 */
	private String originNo;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public double getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public double getAssureOutValue() {
		return assureOutValue;
	}

	public void setAssureOutValue(double assureOutValue) {
		this.assureOutValue = assureOutValue;
	}

	public double getPointValue() {
		return pointValue;
	}

	public void setPointValue(double pointValue) {
		this.pointValue = pointValue;
	}

	public String getTermRunCode() {
		return termRunCode;
	}

	public void setTermRunCode(String termRunCode) {
		this.termRunCode = termRunCode;
	}
	public String getOriginNo() {
		return originNo;
	}

	public void setOriginNo(String originNo) {
		this.originNo = originNo;
	}
}
