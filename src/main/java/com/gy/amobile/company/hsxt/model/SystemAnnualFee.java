/*
 * Serializable holder for an annual-fee query result. It keeps the request's result code and
 * message, the balance and fee amounts, the validity date, the payable months, the days before
 * deduction, the currency name and a half-year income figure. Every value except the pay flag is
 * kept as a String, so callers must parse amounts and dates themselves. A field that was never set
 * reads back as null.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 系统年费 类
 * 
 */
public class SystemAnnualFee implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6326187315752570937L;

	private String resultCode;

	private String resultMsg;

	private String cash; // 现金余额

	private String systemAnnualUseFee; // 支付年费金额

	/**
	 * A Java default leaves this false until setIsCanPay is called. Its accessors are
	 * getIsCanPay/setIsCanPay rather than the isXxx form usual for booleans.
	 */
	private boolean isCanPay;// 是否可以缴费,true：可以,false:不可以

	private String currentAnnualFeeValidDate; // 年费有效期

	private String paymentAnnualFeeInterval; // 可交费月份

	private String systemAnnualUseFeeDay; // 多少天后扣费

	private String currencyName; // 货币名称

	private String hsbOperatingIncome;// 互生币半年运营收益, “4000.00”

	
	/**
	 * Static method returning the class constant, so it is not a per-instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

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

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getSystemAnnualUseFee() {
		return systemAnnualUseFee;
	}

	public void setSystemAnnualUseFee(String systemAnnualUseFee) {
		this.systemAnnualUseFee = systemAnnualUseFee;
	}

	public boolean getIsCanPay() {
		return isCanPay;
	}

	public void setIsCanPay(boolean isCanPay) {
		this.isCanPay = isCanPay;
	}

	public String getCurrentAnnualFeeValidDate() {
		return currentAnnualFeeValidDate;
	}

	public void setCurrentAnnualFeeValidDate(String currentAnnualFeeValidDate) {
		this.currentAnnualFeeValidDate = currentAnnualFeeValidDate;
	}

	public String getPaymentAnnualFeeInterval() {
		return paymentAnnualFeeInterval;
	}

	public void setPaymentAnnualFeeInterval(String paymentAnnualFeeInterval) {
		this.paymentAnnualFeeInterval = paymentAnnualFeeInterval;
	}

	public String getSystemAnnualUseFeeDay() {
		return systemAnnualUseFeeDay;
	}

	public void setSystemAnnualUseFeeDay(String systemAnnualUseFeeDay) {
		this.systemAnnualUseFeeDay = systemAnnualUseFeeDay;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getHsbOperatingIncome() {
		return hsbOperatingIncome;
	}

	public void setHsbOperatingIncome(String hsbOperatingIncome) {
		this.hsbOperatingIncome = hsbOperatingIncome;
	}
}
