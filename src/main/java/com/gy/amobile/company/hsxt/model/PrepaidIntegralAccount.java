/*
 * Holds one account record as plain properties: result status, balances and converted amounts,
 * bank and fee details, and per-transaction values such as amounts in and out, rate, terminal and
 * operator. ResultData carries a list of these in data and a single one in total, so the same
 * shape serves both as a transaction row and as a summary. Every accessor only stores or returns
 * its field, with no checks, conversion or derived values between fields. It is Serializable, so
 * Java serialization can write instances out as long as the class identity below stays stable.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class PrepaidIntegralAccount implements Serializable{
	/**
	 * Java serialization compares this value when reading, so changing it makes streams written
	 * with the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8230905671302493489L;

	private  String  resultCode;
	private  String  resultMsg;
	/**
	 * Every double amount here is binary floating point, so decimal values are approximate: 0.1 +
	 * 0.2 reads back as 0.30000000000000004. An unset amount is 0.0, which cannot be told apart
	 * from a real zero.
	 */
	private  double  prepaidIntegralActBalance;	//总金额	N	24
	private  double  equivalentPrepaidIntegral;	//折算的互生币数量	N	24
	private  double  toActAmount; //当前金额
	private  String currencyName;// (String) 币种	 Y	20
	private  String bankAcctName;// (String) 银行帐户名称	 Y	60
	private  double bankFee;
	/**
	 * The accessors keep the underscore spelling, getApply_returned_amount and
	 * setApply_returned_amount, so the bean property is apply_returned_amount.
	 */
	private  double apply_returned_amount;
	private  String cityName;
	private  double currentFee;
	private  String bankAcctId; //(String) 银行账户ID	 Y	20
	private  String bankCode;	//(String) 银行=账户所属银行编码	 Y	20
	private  String bankAccount;//  (String) 银行账号	 Y	20
	private  double allOutAmount;
	private  double allAmount;
	private  double allInAmount;
	/**
	 * Held as a long with no unit given in this class, and 0 until set.
	 */
	private  long   transDate; //交易时间
	private  String nameOfMall;// 商城名称：表4有
	private  double amount; //金额
	private  double outamount; //出账金额
	private  double inamount;   // 入账金额
	private  double rate;   // 汇率
	private  String operId;   // 操作员
	private  String termNo;   // 终端号
	private  String refOEvidence;  // 外部订单号
	private  String itemName; // 交易项目名称
	/**
	 * Nothing here links balance to amount, inamount or outamount, and nothing recomputes it when
	 * they change.
	 */
	private  double balance; // 当前余额
	private  String  transCode;
	private  double  toCashFee; // 手续费
	private  double  usableCpointMoney; // 可提现金额
	
	
	/**
	 * Static accessor for the constant, so it exposes the class's serialization identity and reads
	 * no instance state.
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
	public double getPrepaidIntegralActBalance() {
		return prepaidIntegralActBalance;
	}
	public void setPrepaidIntegralActBalance(double prepaidIntegralActBalance) {
		this.prepaidIntegralActBalance = prepaidIntegralActBalance;
	}
	
	public double getEquivalentPrepaidIntegral() {
		return equivalentPrepaidIntegral;
	}
	public void setEquivalentPrepaidIntegral(double equivalentPrepaidIntegral) {
		this.equivalentPrepaidIntegral = equivalentPrepaidIntegral;
	}
	public double getToActAmount() {
		return toActAmount;
	}
	public void setToActAmount(double toActAmount) {
		this.toActAmount = toActAmount;
	}
	
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getBankAcctName() {
		return bankAcctName;
	}
	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}
	public double getBankFee() {
		return bankFee;
	}
	public void setBankFee(double bankFee) {
		this.bankFee = bankFee;
	}
	public double getApply_returned_amount() {
		return apply_returned_amount;
	}
	public void setApply_returned_amount(double apply_returned_amount) {
		this.apply_returned_amount = apply_returned_amount;
	}
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public double getCurrentFee() {
		return currentFee;
	}
	public void setCurrentFee(double currentFee) {
		this.currentFee = currentFee;
	}
	public String getBankAcctId() {
		return bankAcctId;
	}
	public void setBankAcctId(String bankAcctId) {
		this.bankAcctId = bankAcctId;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public double getAllOutAmount() {
		return allOutAmount;
	}
	public void setAllOutAmount(double allOutAmount) {
		this.allOutAmount = allOutAmount;
	}
	public double getAllAmount() {
		return allAmount;
	}
	public void setAllAmount(double allAmount) {
		this.allAmount = allAmount;
	}
	public double getAllInAmount() {
		return allInAmount;
	}
	public void setAllInAmount(double allInAmount) {
		this.allInAmount = allInAmount;
	}
	
	public long getTransDate() {
		return transDate;
	}
	public void setTransDate(long transDate) {
		this.transDate = transDate;
	}
	public String getNameOfMall() {
		return nameOfMall;
	}
	public void setNameOfMall(String nameOfMall) {
		this.nameOfMall = nameOfMall;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getOutamount() {
		return outamount;
	}
	public void setOutamount(double outamount) {
		this.outamount = outamount;
	}
	public double getInamount() {
		return inamount;
	}
	public void setInamount(double inamount) {
		this.inamount = inamount;
	}
	public String getTermNo() {
		return termNo;
	}
	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}
	public String getRefOEvidence() {
		return refOEvidence;
	}
	public void setRefOEvidence(String refOEvidence) {
		this.refOEvidence = refOEvidence;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public double getToCashFee() {
		return toCashFee;
	}
	public void setToCashFee(double toCashFee) {
		this.toCashFee = toCashFee;
	}
	public double getUsableCpointMoney() {
		return usableCpointMoney;
	}
	public void setUsableCpointMoney(double usableCpointMoney) {
		this.usableCpointMoney = usableCpointMoney;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	public String getOperId() {
		return operId;
	}
	public void setOperId(String operId) {
		this.operId = operId;
	}
	
	
}
