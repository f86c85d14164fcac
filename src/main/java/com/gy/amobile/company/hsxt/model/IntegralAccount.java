/*
 * Holds one account entry as a plain mutable bean. Every field is private and reached only through
 * its own getter and setter, with no logic, checks or derived values between them. A caller fills
 * it field by field, and readers get the same values back unchanged. It implements Serializable,
 * so instances can be written and read back by Java serialization, which is why the class pins its
 * serialVersionUID. No call order is required: any setter may run at any time, and the last value
 * set wins.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * The class has only the implicit no-argument constructor. A fresh instance therefore has every
 * String field null, the doubles at 0.0 and transDate at 0 until setters run.
 */
public class IntegralAccount implements Serializable {
	/**
	 * Fixed id for Java serialization. Keeping it unchanged lets streams written earlier still
	 * deserialize after compatible field additions. Changing it makes those streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8855540282436983896L;
	private String resultCode;
	private String resNo;
	/**
	 * A primitive long, so an unset date reads as 0 rather than null, and a reader cannot tell a
	 * missing date from a real zero.
	 */
	private long transDate;
	private String transCode;// 动作类型
	private String subsysCode;
	private String journalId;
	private String custId;
	private String nameOfMall;
	private String itemId;
	private String itemName;
	private String evidenceNo;
	/**
	 * amount and balance are primitive doubles that read 0.0 when never set, while the String
	 * fields around them read null.
	 */
	private double amount;
	private double balance;
	private String operName;

	private String bookStatus;
	private String busiCode;
	private String channelCode;
	private String consumeType;

	private String fcorpId;
	private String fcurrencyCode;
	private String fplatId;
	private String fresNo;
	private String ftraderId;

	private String icorpId;
	private String icurrencyCode;
	private String iplatId;
	private String iresNo;

	/**
	 * isCancelled and isReverse are Strings, not booleans. The getters return whatever text was
	 * stored, or null, and nothing here maps them to true or false.
	 */
	private String isCancelled;
	private String isReverse;
	private String itraderId;
	/**
	 * oamount, oratio, transAmount and the three integral fields further down are kept as text, so
	 * any arithmetic on them needs the caller to parse them first, and they stay null until set.
	 */
	private String oamount;
	private String ocurrencyCode;
	private String operId;
	private String operTime;
	private String oratio;
	private String payMode;
	private String refOEvidence;
	private String remark;
	private String srcOperNo;
	private String srcOrderNo;
	private String srcRefNo;
	private String tcorpId;
	private String tcurrencyCode;
	private String termNo;
	private String tplatId;
	private String transAmount;
	private String transMode;
	private String transType;
	private String tresNo;
	private String ttraderId;
	private String usableIntegral;
	private String todayNewIntegral;
	private String residualIntegral;
	private String custName;

	/**
	 * A static accessor for the class-level serialization id, so it returns the same constant
	 * whatever the state of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getResultCode() {
		return resultCode;
	}

	/**
	 * Setters store the given reference as is, with no null check, trimming or format check. A
	 * null passed in comes back from the matching getter as null.
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getUsableIntegral() {
		return usableIntegral;
	}

	public void setUsableIntegral(String usableIntegral) {
		this.usableIntegral = usableIntegral;
	}

	public String getResidualIntegral() {
		return residualIntegral;
	}

	public void setResidualIntegral(String residualIntegral) {
		this.residualIntegral = residualIntegral;
	}

	public String getTodayNewIntegral() {
		return todayNewIntegral;
	}

	public void setTodayNewIntegral(String todayNewIntegral) {
		this.todayNewIntegral = todayNewIntegral;
	}

	/**
	 * Returns 0.0 if setAmount was never called, because the field is a primitive and cannot be
	 * null.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * balance is stored, not computed. Nothing in this class keeps it in step with amount or any
	 * other field.
	 */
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

	public String getItemId() {
		return itemId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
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

	/**
	 * Accepts any long, including negative values, since no range is checked here.
	 */
	public void setTransDate(long transDate) {
		this.transDate = transDate;
	}

	public String getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(String bookStatus) {
		this.bookStatus = bookStatus;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getEvidenceNo() {
		return evidenceNo;
	}

	public void setEvidenceNo(String evidenceNo) {
		this.evidenceNo = evidenceNo;
	}

	public String getFcorpId() {
		return fcorpId;
	}

	public void setFcorpId(String fcorpId) {
		this.fcorpId = fcorpId;
	}

	public String getFcurrencyCode() {
		return fcurrencyCode;
	}

	public void setFcurrencyCode(String fcurrencyCode) {
		this.fcurrencyCode = fcurrencyCode;
	}

	public String getFplatId() {
		return fplatId;
	}

	public void setFplatId(String fplatId) {
		this.fplatId = fplatId;
	}

	public String getFresNo() {
		return fresNo;
	}

	public void setFresNo(String fresNo) {
		this.fresNo = fresNo;
	}

	public String getFtraderId() {
		return ftraderId;
	}

	public void setFtraderId(String ftraderId) {
		this.ftraderId = ftraderId;
	}

	public String getIcorpId() {
		return icorpId;
	}

	public void setIcorpId(String icorpId) {
		this.icorpId = icorpId;
	}

	public String getIcurrencyCode() {
		return icurrencyCode;
	}

	public void setIcurrencyCode(String icurrencyCode) {
		this.icurrencyCode = icurrencyCode;
	}

	public String getIplatId() {
		return iplatId;
	}

	public void setIplatId(String iplatId) {
		this.iplatId = iplatId;
	}

	public String getIresNo() {
		return iresNo;
	}

	public void setIresNo(String iresNo) {
		this.iresNo = iresNo;
	}

	public String getIsCancelled() {
		return isCancelled;
	}

	public void setIsCancelled(String isCancelled) {
		this.isCancelled = isCancelled;
	}

	public String getIsReverse() {
		return isReverse;
	}

	public void setIsReverse(String isReverse) {
		this.isReverse = isReverse;
	}

	public String getItraderId() {
		return itraderId;
	}

	public void setItraderId(String itraderId) {
		this.itraderId = itraderId;
	}

	public String getNameOfMall() {
		return nameOfMall;
	}

	public void setNameOfMall(String nameOfMall) {
		this.nameOfMall = nameOfMall;
	}

	public String getOamount() {
		return oamount;
	}

	public void setOamount(String oamount) {
		this.oamount = oamount;
	}

	public String getOcurrencyCode() {
		return ocurrencyCode;
	}

	public void setOcurrencyCode(String ocurrencyCode) {
		this.ocurrencyCode = ocurrencyCode;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getOratio() {
		return oratio;
	}

	public void setOratio(String oratio) {
		this.oratio = oratio;
	}

	public String getSrcOperNo() {
		return srcOperNo;
	}

	public void setSrcOperNo(String srcOperNo) {
		this.srcOperNo = srcOperNo;
	}

	public String getSrcOrderNo() {
		return srcOrderNo;
	}

	public void setSrcOrderNo(String srcOrderNo) {
		this.srcOrderNo = srcOrderNo;
	}

	public String getSrcRefNo() {
		return srcRefNo;
	}

	public void setSrcRefNo(String srcRefNo) {
		this.srcRefNo = srcRefNo;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getSubsysCode() {
		return subsysCode;
	}

	public void setSubsysCode(String subsysCode) {
		this.subsysCode = subsysCode;
	}

	public String getTcorpId() {
		return tcorpId;
	}

	public void setTcorpId(String tcorpId) {
		this.tcorpId = tcorpId;
	}

	public String getTcurrencyCode() {
		return tcurrencyCode;
	}

	public void setTcurrencyCode(String tcurrencyCode) {
		this.tcurrencyCode = tcurrencyCode;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getTplatId() {
		return tplatId;
	}

	public void setTplatId(String tplatId) {
		this.tplatId = tplatId;
	}

	/**
	 * transAmount is text while amount is a double. They are independent fields, and setting one
	 * never updates the other.
	 */
	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getTransMode() {
		return transMode;
	}

	public void setTransMode(String transMode) {
		this.transMode = transMode;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTresNo() {
		return tresNo;
	}

	public void setTresNo(String tresNo) {
		this.tresNo = tresNo;
	}

	public String getTtraderId() {
		return ttraderId;
	}

	/**
	 * The last accessor pair. Changing an existing field's type alters the serialized form, so
	 * older streams then fail to read even if serialVersionUID stays the same.
	 */
	public void setTtraderId(String ttraderId) {
		this.ttraderId = ttraderId;
	}

}
