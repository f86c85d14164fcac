/*
 * Serializable holder for a request's result code and message, plus a group of counts tied to one
 * resource number (resource_no). Every count is a String, so it must be parsed before any
 * arithmetic, and an unset count stays null rather than 0. The class does not check how the counts
 * relate to each other: for example, regNum plus unRegNum need not equal totalNum.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class TrustCompanyInfo implements Serializable {

	/**
	 * Fixed serialVersionUID; altering it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = -8951433050319279494L;
	private String resultCode;
	private String resultMsg;
	/**
	 * The underscore in the name carries into its accessors, getResource_no and setResource_no.
	 */
	private String resource_no;
	private String startUsingNum;
	private String unverifyNum;
	private String isActivateNum;
	private String totalNum;
	private String activeNum;
	private String dormantNum;
	private String bindNum;
	private String regNum; // 已注册数量
	private String unRegNum;// 待注册数量
	private String verifyNum; // 已核实数量

	public String getUnverifyNum() {
		return unverifyNum;
	}

	public void setUnverifyNum(String unverifyNum) {
		this.unverifyNum = unverifyNum;
	}

	/**
	 * Static method that exposes the serialization constant, not instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getResource_no() {
		return resource_no;
	}

	public void setResource_no(String resource_no) {
		this.resource_no = resource_no;
	}

	public String getStartUsingNum() {
		return startUsingNum;
	}

	public void setStartUsingNum(String startUsingNum) {
		this.startUsingNum = startUsingNum;
	}

	public String getIsActivateNum() {
		return isActivateNum;
	}

	public void setIsActivateNum(String isActivateNum) {
		this.isActivateNum = isActivateNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getRegNum() {
		return regNum;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public String getUnRegNum() {
		return unRegNum;
	}

	public void setUnRegNum(String unRegNum) {
		this.unRegNum = unRegNum;
	}

	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}

	public String getActiveNum() {
		return activeNum;
	}

	public void setActiveNum(String activeNum) {
		this.activeNum = activeNum;
	}

	public String getDormantNum() {
		return dormantNum;
	}

	public void setDormantNum(String dormantNum) {
		this.dormantNum = dormantNum;
	}

	public String getBindNum() {
		return bindNum;
	}

	public void setBindNum(String bindNum) {
		this.bindNum = bindNum;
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
}
