/*
 * Holds the answer to a status or appeal request as a serializable bean: result code and messages,
 * application status and date, and customer, company and contact details. Every accessor stores or
 * returns its field unchanged, so every field reads null until it is set.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class CompanyStatusBean implements Serializable {
	
	/**
	 * Keep this value while the field layout stays compatible. Changing it makes earlier
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4687897134385479957L;
	
	/**
	 * 结果信息
	 */
	private String resultMsg;
	/**
	 * 结果码
	 */
	private String resultCode;
	/**
	 * 消息
	 */
	private String msg;
	
	/**
	 * 审核状态
	 *
	 */
	private String appStatus;   //0:代表审核通过 10:申请中  1:审核驳回  2:审核通过 异常:未提交申请
	/**
	 * 操作员客户号/用户客户号
	 *
	 */
	private String customId;          //客户ID
	/**
	 * 申请时间
	 *
	 */
	private String appDate;          //申请时间（yyyy-mm-dd hh:mm:ss 19位定长， 如：2011-12-12 00:00:00）当类型为10：申请中 11：审批中时，没有该值(根据时间字段显示申请中等相关字样)

	/**
	 * 客户联系方式
	 */
	private String contactPhone;
	
	/**
	 * 客户地址
	 *
	 */
	private String custAddress;
	/**
	 * 互生号
	 *
	 */
	private String resNo;
	/**
	 * companyStopId and bankAcctId carry no logic here. They are stored as strings and read null
	 * until set.
	 */
	private String companyStopId;
	private String bankAcctId;
	/**
	 * 申诉理由
	 */
	private String appReson;
	
	/**
	 * companyName and transCurrency are plain strings with no checks, stored and returned as
	 * given.
	 */
	private String companyName;
	private String transCurrency;
	
	/**
	 * 营业执照扫描件
	 */
	private String bussinessManagePath;
	private String contactPerson;
	
	/**
	 * 客户类型:2:企业   3:成员企业
	 */
	private String custType;
	/**
	 * 申请类型:1 申诉解挂/0申诉解锁
	 *
	 */
	private String applyType;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * Returns the status as the string it was given. Compare codes with equals, since a null
	 * status is possible and nothing here maps null to any code.
	 */
	public String getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}
	public String getCustomId() {
		return customId;
	}
	public void setCustomId(String customId) {
		this.customId = customId;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getCustAddress() {
		return custAddress;
	}
	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}
	public String getResNo() {
		return resNo;
	}
	public void setResNo(String resNo) {
		this.resNo = resNo;
	}
	public String getCompanyStopId() {
		return companyStopId;
	}
	public void setCompanyStopId(String companyStopId) {
		this.companyStopId = companyStopId;
	}
	public String getBankAcctId() {
		return bankAcctId;
	}
	public void setBankAcctId(String bankAcctId) {
		this.bankAcctId = bankAcctId;
	}
	public String getAppReson() {
		return appReson;
	}
	public void setAppReson(String appReson) {
		this.appReson = appReson;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getTransCurrency() {
		return transCurrency;
	}
	public void setTransCurrency(String transCurrency) {
		this.transCurrency = transCurrency;
	}
	public String getBussinessManagePath() {
		return bussinessManagePath;
	}
	public void setBussinessManagePath(String bussinessManagePath) {
		this.bussinessManagePath = bussinessManagePath;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public String getCustType() {
		return custType;
	}
	public void setCustType(String custType) {
		this.custType = custType;
	}
	public String getApplyType() {
		return applyType;
	}
	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}
	/**
	 * May be null even for a valid record, since the field comment says some statuses carry no
	 * date. Check for null before parsing the string.
	 */
	public String getAppDate() {
		return appDate;
	}
	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}
	/**
	 * msg is separate from resultMsg, and setting one leaves the other unchanged, so an instance
	 * may carry either, both or neither.
	 */
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
