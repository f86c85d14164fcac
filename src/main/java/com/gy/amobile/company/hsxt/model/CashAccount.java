/*
 * One class models both the cash account summary (balance, fee and the amount actually credited)
 * and a single transaction record (date, type code, item name, amount, balance afterwards and
 * reference numbers). Fields that belong to the other shape stay at their defaults.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 货币（现金）账户信息及交易记录
 */
public class CashAccount {
	/**
	 * Money values are primitive doubles, so a field that the response omits reads as 0.0; for
	 * example, a summary parsed without fee reports no fee at all.
	 */
	private double cash; // 账户余额
	private double fee; // 手续费
	private double toActAmount; // 实际到账金额
	/**
	 * A raw long; no conversion to a date happens in this class.
	 */
	private long transDate; // 交易时间
	private String transCode; // 交易类型代码
	private String itemName; // 业务名称
	private double amount; // 发生金额
	private double balance; // 交易后余额
	private String refOEvidence; // 交易流水号
	private String srcOrderNo; // 原订单号

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getToActAmount() {
		return toActAmount;
	}

	public void setToActAmount(double toActAmount) {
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

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

	public String getSrcOrderNo() {
		return srcOrderNo;
	}

	public void setSrcOrderNo(String srcOrderNo) {
		this.srcOrderNo = srcOrderNo;
	}
}
