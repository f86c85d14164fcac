/*
 * Carries one resource-number record as a serializable bean. Its getters and setters store and
 * return fields unchanged, with no validation.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class CompanyResInfo implements Serializable{
	/**
	 * Keep this value while the field set stays compatible. A changed value makes earlier
	 * serialized records fail to deserialize.
	 */
	private static final long serialVersionUID = -2274601907611021671L;

	/**
	 * 资源号码记录ID
	 *
	 */
	private int id;     //主键
	/**
	 * 企业名称
	 *
	 */
	private String comName;     //企业名称
	/**
	 * 资源号
	 *
	 */
	private String comNum;      //资源号
	/**
	 * 注册日期
	 *
	 */
	private String registDate;     //注册日期
	/**
	 * 通信地址
	 *
	 */
	private String comAddress;     //通信地址
	/**
	 * 联系人
	 *
	 */
	private String comHeader;      //联系人
	/**
	 * 联系电话
	 *
	 */
	private String telephone;      //联系电话
	/**
	 * 1特殊消费者,0普通消费者,2默认消费者
	 *
	 */
	private int usingRes;       // 1特殊消费者,0普通消费者,2默认消费者
	
	
	
	/**
	 * id is a primitive int, so an unset record reports 0 rather than null, and an unset id cannot
	 * be told apart from an id of 0.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
	public String getComNum() {
		return comNum;
	}
	public void setComNum(String comNum) {
		this.comNum = comNum;
	}
	public String getRegistDate() {
		return registDate;
	}
	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}
	public String getComAddress() {
		return comAddress;
	}
	public void setComAddress(String comAddress) {
		this.comAddress = comAddress;
	}
	public String getComHeader() {
		return comHeader;
	}
	public void setComHeader(String comHeader) {
		this.comHeader = comHeader;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * Also a primitive int defaulting to 0, the code the field comment gives to ordinary
	 * consumers. A record never given a value therefore reads as that code.
	 */
	public int getUsingRes() {
		return usingRes;
	}
	public void setUsingRes(int usingRes) {
		this.usingRes = usingRes;
	}
}
