/*
 * Serializable result record for a card order. It carries amounts, rates, enterprise and terminal
 * identifiers, status flags, and two nested lists (currencies and point-rate entries). Every
 * scalar is a String, so nothing here parses, converts or checks a value, and callers must do any
 * arithmetic or validation themselves. Bean exposes one of these as its result.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;
import java.util.List;

/**
 * Bean.result holds an instance of this class, so changes to the fields below affect Bean's
 * serialized form.
 */
public class PointRateInfo implements Serializable {

	/**
	 * Batch keeps the same value as a double, so copying it across needs parsing, for example
	 * "12.50" becomes 12.5. A null or malformed string throws at that point.
	 */
	private String assureOutValue;

	private String batchNo;
	private String cardNo;
	private String cashAmount;

	private String createdBy;
	private String currency;
	private String currencyConversionFee;
	/**
	 * Serializing this object also writes each element of this list, so the element type must be
	 * Serializable or writing fails with NotSerializableException. A null list is written as null.
	 */
	private List<CurrencyRate> currencys;
	private String custId;
	private String entName;
	private String entNo;
	private String entType;
	/**
	 * This rate and the two rates below are independent strings. Nothing here keeps them
	 * consistent with each other or with currency.
	 */
	private String exchangeRate;
	private String hsbExchangeRate;

	private String isActive;
	private String isSettle;
	private String operNo;
	/**
	 * This is a String here and in PaymentInfo but a double in Batch, so moving values between
	 * them needs explicit conversion.
	 */
	private String orderAmount;
	private String orderDate;
	private String orderStatus;

	/**
	 * originNo and originalNo are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	private String originNo;

	private String originType;
	private String originalNo;

	private String poiExchangeRate;
	private String pointRate;

	/**
	 * Holds PointRate records. It is null until set, and callers should expect either null or an
	 * empty list.
	 */
	private List<PointRate> pointRateInfos;
	/**
	 * This field is spelled pointsValue, while Batch uses pointValue. Mapping between the two must
	 * name both fields and also convert from String to double.
	 */
	private String pointsValue;
	private String posNo;
	/**
	 * The accessors follow this spelling exactly (getShopNoprivate and setShopNoprivate), so any
	 * binding by property name must use shopNoprivate.
	 */
	private String shopNoprivate;
	private String status;
	private String termReverseCode;
	/**
	 * termRunCode and termReverseCode are distinct. Setting either one never touches the other.
	 */
	private String termRunCode;
	private String updatedBy;

	public String getCurrencyConversionFee() {
		return currencyConversionFee;
	}

	public void setCurrencyConversionFee(String currencyConversionFee) {
		this.currencyConversionFee = currencyConversionFee;
	}

	public String getHsbExchangeRate() {
		return hsbExchangeRate;
	}

	public void setHsbExchangeRate(String hsbExchangeRate) {
		this.hsbExchangeRate = hsbExchangeRate;
	}

	public String getPoiExchangeRate() {
		return poiExchangeRate;
	}

	public void setPoiExchangeRate(String poiExchangeRate) {
		this.poiExchangeRate = poiExchangeRate;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
	 * object's state.
	 */
	public List<PointRate> getPointRateInfos() {
		return pointRateInfos;
	}

	public void setPointRateInfos(List<PointRate> pointRateInfos) {
		this.pointRateInfos = pointRateInfos;
	}

	/**
	 * Same as above: the caller receives the live list, not a copy.
	 */
	public List<CurrencyRate> getCurrencys() {
		return currencys;
	}

	public void setCurrencys(List<CurrencyRate> currencys) {
		this.currencys = currencys;
	}

	public String getAssureOutValue() {
		return assureOutValue;
	}

	public void setAssureOutValue(String assureOutValue) {
		this.assureOutValue = assureOutValue;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(String cashAmount) {
		this.cashAmount = cashAmount;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getEntNo() {
		return entNo;
	}

	public void setEntNo(String entNo) {
		this.entNo = entNo;
	}

	public String getEntType() {
		return entType;
	}

	public void setEntType(String entType) {
		this.entType = entType;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsSettle() {
		return isSettle;
	}

	public void setIsSettle(String isSettle) {
		this.isSettle = isSettle;
	}

	public String getOperNo() {
		return operNo;
	}

	public void setOperNo(String operNo) {
		this.operNo = operNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOriginNo() {
		return originNo;
	}

	public void setOriginNo(String originNo) {
		this.originNo = originNo;
	}

	public String getOriginType() {
		return originType;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getPointsValue() {
		return pointsValue;
	}

	public void setPointsValue(String pointsValue) {
		this.pointsValue = pointsValue;
	}

	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public String getShopNoprivate() {
		return shopNoprivate;
	}

	public void setShopNoprivate(String shopNoprivate) {
		this.shopNoprivate = shopNoprivate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTermReverseCode() {
		return termReverseCode;
	}

	public void setTermReverseCode(String termReverseCode) {
		this.termReverseCode = termReverseCode;
	}

	public String getTermRunCode() {
		return termRunCode;
	}

	public void setTermRunCode(String termRunCode) {
		this.termRunCode = termRunCode;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getOriginalNo() {
		return originalNo;
	}

	public void setOriginalNo(String originalNo) {
		this.originalNo = originalNo;
	}

}
