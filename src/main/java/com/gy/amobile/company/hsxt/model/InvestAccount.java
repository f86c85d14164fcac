/*
 * Carries one investment-related account record as a mutable bean: private fields with paired
 * getters and setters, plus a data list of further instances of the same type. One object can
 * therefore act as a single row, a container of rows, or both. Getters return stored values as is
 * and setters assign without checks, so nothing is derived; totals hold whatever the caller set.
 * Fields are declared in several places, some after the methods that use them, which Java allows
 * for instance fields. Serializing an instance also writes the data list and every nested element.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

public class InvestAccount implements Serializable {
	/**
	 * Pinned serialization id. Changing it, or changing a field's type, makes previously
	 * serialized instances unreadable and raises InvalidClassException.
	 */
	private static final long serialVersionUID = -3806867704129681348L;
	private String resultCode;
	private String resNo;
	private long transDate;
	private String invest;// 投资总额
	private String transCode;// 动作类型
	private String journalId;
	private String custId;
	private String itemId;
	private String itemName;
	private String dividendCycle;// 分红周期
	private String dividendRadio;// 分红比例

	private String custName;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * invest is text, so no numeric format is enforced. The getter returns exactly what setInvest
	 * received, or null.
	 */
	public String getInvest() {
		return invest;
	}

	public void setInvest(String invest) {
		this.invest = invest;
	}

	/**
	 * Reads a field declared further down. Instance fields are in scope throughout the class body,
	 * so where the declaration sits does not matter.
	 */
	public String getInvestHsbTransferCash() {
		return investHsbTransferCash;
	}

	public void setInvestHsbTransferCash(String investHsbTransferCash) {
		this.investHsbTransferCash = investHsbTransferCash;
	}

	public String getInvestSocialAssistanceFund() {
		return investSocialAssistanceFund;
	}

	public void setInvestSocialAssistanceFund(String investSocialAssistanceFund) {
		this.investSocialAssistanceFund = investSocialAssistanceFund;
	}

	public String getTotalOfInvestmentDividends() {
		return totalOfInvestmentDividends;
	}

	public void setTotalOfInvestmentDividends(
			String totalOfInvestmentDividends) {
		this.totalOfInvestmentDividends = totalOfInvestmentDividends;
	}

	/**
	 * A primitive double, so it reads 0.0 when unset, where the neighbouring String fields read
	 * null.
	 */
	private double amount;
	private double balance;
	private String refOEvidence;
	private String remark;
	private String investHsbTransferCash;// 现金兑换汇生币
	private String investSocialAssistanceFund;// 投入社会扶助基金
	private String investCharitableAidFund;// 投入慈善基金
	private String investOperatingIncome;// 投入运营收入
	private String totalOfInvestmentDividends;// 投资分红总额
	private String thetotalOfInvestmentDividends;// 股权分红总额

	private String currDividendsTotal;// 本期可分红总额
	private String investIntegralTotal;// 投入积分总额
	private String investIntegralAmount;// 投入积分
	private String transAmount;
	private String ccyHsbAmount;
	private String dcHsbAmount;
	/**
	 * charityAidAmount, curDividendAmount and opreatingIncomeAmount are float, narrower than the
	 * double amount and balance. Storing a double here needs an explicit cast that rounds to float
	 * precision of about seven significant digits.
	 */
	private float charityAidAmount;
	private float curDividendAmount;//当前投资金额
	private String dividendDay;//分红日期
	
	/**
	 * Holds rows of this same type. Each element can carry its own data list, so nesting has no
	 * fixed depth. For serialization to succeed, the list implementation and every element must be
	 * serializable.
	 */
	private List<InvestAccount> data;

	public String getInvestIntegralAmount() {
		return investIntegralAmount;
	}

	public void setInvestIntegralAmount(String investIntegralAmount) {
		this.investIntegralAmount = investIntegralAmount;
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

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getRefOEvidence() {
		return refOEvidence;
	}

	public void setRefOEvidence(String refOEvidence) {
		this.refOEvidence = refOEvidence;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public long getTransDate() {
		return transDate;
	}

	public void setTransDate(long transDate) {
		this.transDate = transDate;
	}

	public String getInvestCharitableAidFund() {
		return investCharitableAidFund;
	}

	public void setInvestCharitableAidFund(String investCharitableAidFund) {
		this.investCharitableAidFund = investCharitableAidFund;
	}

	public String getInvestOperatingIncome() {
		return investOperatingIncome;
	}

	public void setInvestOperatingIncome(String investOperatingIncome) {
		this.investOperatingIncome = investOperatingIncome;
	}

	public String getThetotalOfInvestmentDividends() {
		return thetotalOfInvestmentDividends;
	}

	public void setThetotalOfInvestmentDividends(
			String thetotalOfInvestmentDividends) {
		this.thetotalOfInvestmentDividends = thetotalOfInvestmentDividends;
	}

	public String getCurrDividendsTotal() {
		return currDividendsTotal;
	}

	public void setCurrDividendsTotal(String currDividendsTotal) {
		this.currDividendsTotal = currDividendsTotal;
	}

	public String getInvestIntegralTotal() {
		return investIntegralTotal;
	}

	public void setInvestIntegralTotal(String investIntegralTotal) {
		this.investIntegralTotal = investIntegralTotal;
	}

	public String getDividendCycle() {
		return dividendCycle;
	}

	public void setDividendCycle(String dividendCycle) {
		this.dividendCycle = dividendCycle;
	}

	public String getDividendRadio() {
		return dividendRadio;
	}

	public void setDividendRadio(String dividendRadio) {
		this.dividendRadio = dividendRadio;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getCcyHsbAmount() {
		return ccyHsbAmount;
	}

	public void setCcyHsbAmount(String ccyHsbAmount) {
		this.ccyHsbAmount = ccyHsbAmount;
	}

	public String getDcHsbAmount() {
		return dcHsbAmount;
	}

	public void setDcHsbAmount(String dcHsbAmount) {
		this.dcHsbAmount = dcHsbAmount;
	}

	public float getCharityAidAmount() {
		return charityAidAmount;
	}

	public void setCharityAidAmount(float charityAidAmount) {
		this.charityAidAmount = charityAidAmount;
	}

	public float getOpreatingIncomeAmount() {
		return opreatingIncomeAmount;
	}

	public void setOpreatingIncomeAmount(float opreatingIncomeAmount) {
		this.opreatingIncomeAmount = opreatingIncomeAmount;
	}

	/**
	 * Declared after its accessors. As a primitive float it reads 0.0 until
	 * setOpreatingIncomeAmount runs.
	 */
	private float opreatingIncomeAmount;
	/**
	 * A long that reads 0 when unset, unlike dividendDay, which is a String and reads null.
	 */
	private long investDate;//投资日期

	public long getInvestDate() {
		return investDate;
	}

	public void setInvestDate(long investDate) {
		this.investDate = investDate;
	}

	public String getDividendDay() {
		return dividendDay;
	}

	public void setDividendDay(String dividendDay) {
		this.dividendDay = dividendDay;
	}

	public float getCurDividendAmount() {
		return curDividendAmount;
	}

	public void setCurDividendAmount(float curDividendAmount) {
		this.curDividendAmount = curDividendAmount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list are
	 * seen by this object.
	 */
	public List<InvestAccount> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here. Null is accepted, and getData then returns null.
	 */
	public void setData(List<InvestAccount> data) {
		this.data = data;
	}
	
	public String getInvestYear() {
		return investYear;
	}

	public void setInvestYear(String investYear) {
		this.investYear = investYear;
	}
	public String getLastInvestShareRatio() {
		return lastInvestShareRatio;
	}

	public void setLastInvestShareRatio(String lastInvestShareRatio) {
		this.lastInvestShareRatio = lastInvestShareRatio;
	}
	/**
	 * Both trailing fields are Strings declared after their accessors. investYear is held as text,
	 * so any comparison or arithmetic on it is left to callers.
	 */
	private String investYear;//投资年限
	private String lastInvestShareRatio;//上期投资股数占比

}
