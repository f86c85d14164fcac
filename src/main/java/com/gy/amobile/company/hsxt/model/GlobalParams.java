/*
 * Holds the system-wide parameters for one enterprise customer number: currency code and name,
 * conversion rates, minimum amounts, a file address and the count of bindable accounts. Rates and
 * the conversion fee are doubles, the minimums are strings and the card count is a boxed Integer,
 * so an unset rate reads as 0.0 while an unset minimum or count reads as null. Getters and setters
 * pass values straight through with no checks.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * <dl>
 *   <dd>Description: 系统全局参数信息实体类</dd>
 * </dl>
 * 
 */
public class GlobalParams implements Serializable {
	/**
	 * Fixing serialVersionUID keeps serialized instances readable after recompiling; changing it
	 * stops older ones from loading.
	 */
	private static final long serialVersionUID = 1042109257964752321L;
	//企业客户编号
	private String resNo;
	
	//币种号
	private String currencyCode;
	
	// 币种名称
	private String currencyName;

	// 积分转现金比率
	private double integralToCashRate;

	// 积分转货币(现金)最低兑换值
	private String integralToCashMinimum;

	// 积分投资最低值
	private String integralToInvestMinimum;

	// 汇生币转现金最低值
	private String hsbTransferToCashMinimum;

	// 汇生币转现金比率
	private double hsbTransferToCashRate;

	// 预付积分信息费最低金额
	private String prepaidIntegralGuaranteeMinimum;

	// 公共http地址
	private String fileHttpUrl;

	// 现金转银行最低金额
	private String cashTransferToBankMinimum;

	// 积分转汇生币比率
	private double integralTransferToHsbRate;

	// 货币兑换费率
	private double currencyConversionFee;

	// 可绑定实名账户数量
	private Integer bankCardCount;

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * Rates are binary doubles and not exact, so products can carry small errors: 0.1 * 3 gives
	 * 0.30000000000000004. An unset rate reads 0.0, which looks the same as a real zero rate.
	 */
	public double getIntegralToCashRate() {
		return integralToCashRate;
	}

	public void setIntegralToCashRate(double integralToCashRate) {
		this.integralToCashRate = integralToCashRate;
	}

	/**
	 * Minimums are text; compared as strings, "100" orders before "20", so parse them before
	 * checking an amount against them.
	 */
	public String getIntegralToCashMinimum() {
		return integralToCashMinimum;
	}

	public void setIntegralToCashMinimum(String integralToCashMinimum) {
		this.integralToCashMinimum = integralToCashMinimum;
	}

	public String getIntegralToInvestMinimum() {
		return integralToInvestMinimum;
	}

	public void setIntegralToInvestMinimum(String integralToInvestMinimum) {
		this.integralToInvestMinimum = integralToInvestMinimum;
	}

	public String getHsbTransferToCashMinimum() {
		return hsbTransferToCashMinimum;
	}

	public void setHsbTransferToCashMinimum(String hsbTransferToCashMinimum) {
		this.hsbTransferToCashMinimum = hsbTransferToCashMinimum;
	}

	public double getHsbTransferToCashRate() {
		return hsbTransferToCashRate;
	}

	public void setHsbTransferToCashRate(double hsbTransferToCashRate) {
		this.hsbTransferToCashRate = hsbTransferToCashRate;
	}

	public String getPrepaidIntegralGuaranteeMinimum() {
		return prepaidIntegralGuaranteeMinimum;
	}

	public void setPrepaidIntegralGuaranteeMinimum(String prepaidIntegralGuaranteeMinimum) {
		this.prepaidIntegralGuaranteeMinimum = prepaidIntegralGuaranteeMinimum;
	}

	public String getFileHttpUrl() {
		return fileHttpUrl;
	}

	public void setFileHttpUrl(String fileHttpUrl) {
		this.fileHttpUrl = fileHttpUrl;
	}

	public String getCashTransferToBankMinimum() {
		return cashTransferToBankMinimum;
	}

	public void setCashTransferToBankMinimum(String cashTransferToBankMinimum) {
		this.cashTransferToBankMinimum = cashTransferToBankMinimum;
	}

	public double getIntegralTransferToHsbRate() {
		return integralTransferToHsbRate;
	}

	public void setIntegralTransferToHsbRate(double integralTransferToHsbRate) {
		this.integralTransferToHsbRate = integralTransferToHsbRate;
	}

	public double getCurrencyConversionFee() {
		return currencyConversionFee;
	}

	public void setCurrencyConversionFee(double currencyConversionFee) {
		this.currencyConversionFee = currencyConversionFee;
	}

	/**
	 * Returns an Integer that may be null; unboxing it, as in int n = getBankCardCount(), throws
	 * NullPointerException when the count was never set.
	 */
	public Integer getBankCardCount() {
		return bankCardCount;
	}

	public void setBankCardCount(Integer bankCardCount) {
		this.bankCardCount = bankCardCount;
	}

}
