/*
 * Holds contact and status data for one enterprise under a service company: resource number, name,
 * contact, phone, address, registration date, verification and points status, card use and
 * application area. Two sets of fields describe overlapping facts: resNo/comNumber,
 * custName/comName, contactPerson/comContact and contactPhone/tel. The class does not keep the two
 * sets in step, so each caller reads whichever set its data source filled.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 服务公司名下企业（成员/托管/团队企业）资源信息
 */
public class SerComInfo implements Serializable {

	/**
	 * The fixed serialVersionUID lets serialized instances stay readable after field changes that
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String resNo; // 互生号
	private String custName; // 企业名称
	private String contactPerson; // 联系人
	private String contactPhone; // 联系电话
	private String cAddress; // 企业地址
	private String regDate; // 注册日期
	private String verifyStatus; // 认证状态，"Y"为已认证
	private String pointStatus; // 积分状态，"Y"为正常
	private String cardUse; // 互生卡使用情况
	private String applyAreaNo; // 申报地区
	private String comNumber; // 企业互生号
	private String comName; // 企业名称
	private String comContact; // 联系人
	private String tel; // 联系电话

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Under JavaBeans naming, getCAddress/setCAddress describe a property named CAddress, while
	 * the field is cAddress. Tools that bind through accessors see the first spelling, and
	 * field-based ones see the second.
	 */
	public String getCAddress() {
		return cAddress;
	}

	public void setCAddress(String cAddress) {
		this.cAddress = cAddress;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getPointStatus() {
		return pointStatus;
	}

	public void setPointStatus(String pointStatus) {
		this.pointStatus = pointStatus;
	}

	public String getCardUse() {
		return cardUse;
	}

	public void setCardUse(String cardUse) {
		this.cardUse = cardUse;
	}

	public String getApplyAreaNo() {
		return applyAreaNo;
	}

	public void setApplyAreaNo(String applyAreaNo) {
		this.applyAreaNo = applyAreaNo;
	}

	public String getComNumber() {
		return comNumber;
	}

	public void setComNumber(String comNumber) {
		this.comNumber = comNumber;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComContact() {
		return comContact;
	}

	public void setComContact(String comContact) {
		this.comContact = comContact;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
