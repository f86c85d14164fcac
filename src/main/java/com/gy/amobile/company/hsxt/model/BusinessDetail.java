/*
 * Serves both as the response of an order query and as each line in it. The outer object carries
 * resultCode and a data list of BusinessDetail items, while each item holds the order header
 * fields together with category, product, price and quantity. Numeric fields are primitives, so a
 * missing amount, price, quantity or trade date reads as zero rather than null.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 业务（订单）查询详情
 */
public class BusinessDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode; // 返回码，"0"为成功
	/**
	 * The elements are the same type, so a line item has its own resultCode and data, which stay
	 * null unless the JSON nests them.
	 */
	private List<BusinessDetail> data; // 订单明细列表
	private String orderNo; // 订单号
	/**
	 * A raw number; this class does no conversion to a date.
	 */
	private long tradeDate; // 交易时间
	private String orderType; // 订单类型
	private String applyType; // 申请类别
	private String contact; // 联系人
	private String phone;
	private String mobile;
	private String fullAddr; // 收货地址
	private String operator; // 经办人
	private String remark;
	/**
	 * Stored as a double; for example, a response without orderAmount gives 0.0, the same value as
	 * a genuine zero amount, so the two cases cannot be told apart here.
	 */
	private double orderAmount; // 订单金额
	private String categoryName; // 类别名称
	private String productName; // 商品名称
	private double price; // 单价
	/**
	 * A double, so fractional values such as 1.5 are kept as sent.
	 */
	private double quantity; // 数量

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public List<BusinessDetail> getData() {
		return data;
	}

	public void setData(List<BusinessDetail> data) {
		this.data = data;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public long getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(long tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFullAddr() {
		return fullAddr;
	}

	public void setFullAddr(String fullAddr) {
		this.fullAddr = fullAddr;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
}
