/*
 * Covers both the account summary, whose balances and cash-out figures are strings, and a
 * transaction record, whose amount and balance are doubles. resultCode and resultMsg report the
 * response status. Fields of the other shape keep their defaults.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 互生币账户信息及交易记录
 */
public class HsbAccount {
	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;
	/**
	 * The balance fields are strings kept as the response sends them, so they must be parsed
	 * before any arithmetic, and an absent one is null.
	 */
	private String hsbTransferCash; // 流通币
	private String socialAssistanceFund; // 定向消费币（社会公益扶助资金）
	private String hsbOperatingIncome; // 经营收入互生币
	private String hsbCharitableAidFund; // 慈善扶助资金
	private String toCashFee; // 转现手续费
	private String toActAmount; // 实际到账金额
	/**
	 * A raw long that this class does not convert; it reads as 0 when absent.
	 */
	private long transDate;
	private String transCode;
	/**
	 * By contrast, amount and balance are doubles, so an absent value reads as 0.0. For example, a
	 * record parsed without "amount" yields 0.0, while one without "toCashFee" yields null.
	 */
	private double amount;
	private double balance;
	private String refOEvidence;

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

	public String getHsbTransferCash() {
		return hsbTransferCash;
	}

	public void setHsbTransferCash(String hsbTransferCash) {
		this.hsbTransferCash = hsbTransferCash;
	}

	public String getSocialAssistanceFund() {
		return socialAssistanceFund;
	}

	public void setSocialAssistanceFund(String socialAssistanceFund) {
		this.socialAssistanceFund = socialAssistanceFund;
	}

	public String getHsbOperatingIncome() {
		return hsbOperatingIncome;
	}

	public void setHsbOperatingIncome(String hsbOperatingIncome) {
		this.hsbOperatingIncome = hsbOperatingIncome;
	}

	public String getHsbCharitableAidFund() {
		return hsbCharitableAidFund;
	}

	public void setHsbCharitableAidFund(String hsbCharitableAidFund) {
		this.hsbCharitableAidFund = hsbCharitableAidFund;
	}

	public String getToCashFee() {
		return toCashFee;
	}

	public void setToCashFee(String toCashFee) {
		this.toCashFee = toCashFee;
	}

	public String getToActAmount() {
		return toActAmount;
	}

	public void setToActAmount(String toActAmount) {
		this.toActAmount = toActAmount;
	}

	public long getTransDate() {
		return transDate;
	}

	public void setTransDate(long transDate) {
		this.transDate = transDate;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getRefOEvidence() {
		return refOEvidence;
	}

	public void setRefOEvidence(String refOEvidence) {
		this.refOEvidence = refOEvidence;
	}
}
