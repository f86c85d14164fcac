/*
 * Holds an intending company's details, its type, name, address, contact, mobile, corporate type
 * and business scope, as Serializable Strings with plain accessors; nothing is validated or
 * converted.
 */
package com.gy.amobile.company.model;

import java.io.Serializable;

/**
 * 意向企业信息
 */
public class SerIntentCompanyInfo implements Serializable {

	/**
	 * Explicit version id for the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Company type as text; this class defines no allowed values.
	 */
	private String resType; // 企业类型
	private String name; // 企业名称
	private String addr; // 地址
	private String contacts; // 联系人
	/**
	 * Stored as given; no phone format check is made in this class.
	 */
	private String mobile;
	private String corpType;
	private String dealArea; // 经营范围

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCorpType() {
		return corpType;
	}

	public void setCorpType(String corpType) {
		this.corpType = corpType;
	}

	public String getDealArea() {
		return dealArea;
	}

	public void setDealArea(String dealArea) {
		this.dealArea = dealArea;
	}
}
