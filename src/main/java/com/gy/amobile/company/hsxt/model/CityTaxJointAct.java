/*
 * One class covers three shapes returned for the city tax account. The first is the paged response
 * (resultCode, resultMsg, data, hasNext). The second is the account summary (balance, current tax
 * and the count of existing applications). The third is an element of data, which holds either
 * transaction fields or tax-rate application fields. An application can nest another
 * CityTaxJointAct in taxRateAppr, whose appr fields can hold the approval outcome. Fields that do
 * not belong to the shape at hand keep their defaults.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市税收对接账户、交易记录及税率调整申请
 */
public class CityTaxJointAct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;
	/**
	 * The elements are the same type; their own data and hasNext stay null and false unless the
	 * JSON nests them.
	 */
	private List<CityTaxJointAct> data;
	/**
	 * A primitive boolean, so a response without hasNext reads as false, the same as an explicit
	 * false.
	 */
	private boolean hasNext;
	private double cityTaxJointActBalance; // 账户余额
	/**
	 * The current rate is a double here, while currentTaxRate and applyTaxRate on an application
	 * are strings holding the text as sent.
	 */
	private double cityTaxJointActCurrentTax; // 当前税率
	/**
	 * Integer rather than int, so an absent count is null; unboxing it, as in getCount() > 0, then
	 * throws NullPointerException.
	 */
	private Integer count; // 已有的申请数
	private long transDate;
	private String transCode;
	private String ratio;
	private double amount;
	private double balance;
	private String refOEvidence;
	private String applyId;
	private String applyNo;
	/**
	 * Dates come in two forms: transDate and applyDate are raw longs that read as 0 when absent,
	 * while apprDate and effectiveDate are strings that stay null.
	 */
	private long applyDate;
	private String appStatus; // 申请状态
	private String appReson; // 申请原因
	private String currentTaxRate;
	private String applyTaxRate;
	private String createdBy;
	private String proveMaterialPath; // 证明材料路径
	/**
	 * Nesting the same type lets the approval object reuse the apprResult, apprReason, apprDate
	 * and effectiveDate fields; it is null when the JSON has no such object.
	 */
	private CityTaxJointAct taxRateAppr; // 审批信息
	private String apprResult;
	private String apprReason;
	private String apprDate;
	private String effectiveDate;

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

	public List<CityTaxJointAct> getData() {
		return data;
	}

	public void setData(List<CityTaxJointAct> data) {
		this.data = data;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public double getCityTaxJointActBalance() {
		return cityTaxJointActBalance;
	}

	public void setCityTaxJointActBalance(double cityTaxJointActBalance) {
		this.cityTaxJointActBalance = cityTaxJointActBalance;
	}

	public double getCityTaxJointActCurrentTax() {
		return cityTaxJointActCurrentTax;
	}

	public void setCityTaxJointActCurrentTax(double cityTaxJointActCurrentTax) {
		this.cityTaxJointActCurrentTax = cityTaxJointActCurrentTax;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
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

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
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

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public long getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(long applyDate) {
		this.applyDate = applyDate;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public String getAppReson() {
		return appReson;
	}

	public void setAppReson(String appReson) {
		this.appReson = appReson;
	}

	public String getCurrentTaxRate() {
		return currentTaxRate;
	}

	public void setCurrentTaxRate(String currentTaxRate) {
		this.currentTaxRate = currentTaxRate;
	}

	public String getApplyTaxRate() {
		return applyTaxRate;
	}

	public void setApplyTaxRate(String applyTaxRate) {
		this.applyTaxRate = applyTaxRate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getProveMaterialPath() {
		return proveMaterialPath;
	}

	public void setProveMaterialPath(String proveMaterialPath) {
		this.proveMaterialPath = proveMaterialPath;
	}

	public CityTaxJointAct getTaxRateAppr() {
		return taxRateAppr;
	}

	public void setTaxRateAppr(CityTaxJointAct taxRateAppr) {
		this.taxRateAppr = taxRateAppr;
	}

	public String getApprResult() {
		return apprResult;
	}

	public void setApprResult(String apprResult) {
		this.apprResult = apprResult;
	}

	public String getApprReason() {
		return apprReason;
	}

	public void setApprReason(String apprReason) {
		this.apprReason = apprReason;
	}

	public String getApprDate() {
		return apprDate;
	}

	public void setApprDate(String apprDate) {
		this.apprDate = apprDate;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
}
