/*
 * Stores one delivery address with its region parts, street detail, postcode, consignee, phone
 * numbers and a default-address flag. It is Serializable so it can be passed as a single object.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ShippingAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a primitive int, so an address that has no assigned id reads as 0.
	 */
	private int id;
	private String province;
	private String city;
	private String district;
	private String addressDetail; // 详细地址
	private String postcode;
	private String consigneeName; // 收货人
	private String mobileNo; // 手机号码
	private String telNo;
	private boolean isDefault; // 是否默认地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	/**
	 * Under JavaBeans naming, isDefault()/setDefault describe a boolean property named default,
	 * while the field is isDefault. Accessor-based and field-based mappers therefore see different
	 * names.
	 */
	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
