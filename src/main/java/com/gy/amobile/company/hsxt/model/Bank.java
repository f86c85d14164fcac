/*
 * Serializable bean for a bound bank account, also used for the entries of a bank list, so one
 * class carries both the account fields and the bank fields. Every field is a string with a getter
 * and a setter, and any of them is null when the source leaves it out.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 银行卡（绑定的银行账户）及银行列表项
 */
public class Bank implements Serializable {

	/**
	 * A fixed version id keeps objects written by one build readable by another as long as the
	 * fields stay compatible; changing field types can break reading objects that were stored
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String bankAcctId; // 银行账户编号
	private String bankAccount; // 银行账号
	private String bankAcctName; // 开户名称
	private String bankCode; // 银行代码
	private String bankName; // 银行名称
	private String bankNo;
	private String bankBranch; // 开户支行
	private String provinceCode; // 省份代码
	private String bankAreaNo; // 开户地区代码
	private String cityName; // 城市名称
	/**
	 * The flags are strings, not booleans, so an absent value is null rather than false, and a
	 * check must match the exact text the source sends.
	 */
	private String defaultFlag; // 是否默认账户
	private String usedFlag; // 是否已使用

	public String getBankAcctId() {
		return bankAcctId;
	}

	public void setBankAcctId(String bankAcctId) {
		this.bankAcctId = bankAcctId;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankAcctName() {
		return bankAcctName;
	}

	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankBranch() {
		return bankBranch;
	}

	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getBankAreaNo() {
		return bankAreaNo;
	}

	public void setBankAreaNo(String bankAreaNo) {
		this.bankAreaNo = bankAreaNo;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getUsedFlag() {
		return usedFlag;
	}

	public void setUsedFlag(String usedFlag) {
		this.usedFlag = usedFlag;
	}
}
