/*
 * Serializable bag of string parameters carried between card-swipe screens: reader id, card data,
 * amounts, rate, order number and resource number, each with a plain getter and setter. Because it
 * travels whole as an Intent extra, every field must stay serializable. Each screen reads it back
 * under the same key it was written with.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;

/**
 * 刷卡交易各界面之间传递的参数（Intent extra "params"）
 */
public class TransmitParams implements Serializable {

	/** 刷卡器id（ksn_file/pos_id） */
	private String ksn;
	/** 卡的暗码 */
	private String anma;
	/** 积分金额 */
	private String pointAmount;
	/** 卡号 */
	private String cardNumber;
	/** 积分比例 */
	private String rate;
	/** 金额 */
	private String amount;
	/** 业务（订单）号 */
	private String businessNo;
	/** 企业资源号 */
	private String resNo;

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getAnma() {
		return anma;
	}

	public void setAnma(String anma) {
		this.anma = anma;
	}

	/**
	 * Stored as text like every amount here, so it must be parsed before any arithmetic and
	 * checked for empty input.
	 */
	public String getPointAmount() {
		return pointAmount;
	}

	public void setPointAmount(String pointAmount) {
		this.pointAmount = pointAmount;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}
}
