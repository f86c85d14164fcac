/*
 * Used both for a paged query reply and for each record in it. The outer object carries
 * resultCode, the records in data, hasNext for whether another page exists, and iTotalRecords.
 * Each element in data carries one order or application with its number, type, payment mode and
 * method, times, status, completion flag, delivery progress and amounts. Amounts are Strings here,
 * unlike the double orderAmount in OrderData.
 */
package com.gy.amobile.company.hsxt.model;

import java.util.List;

/**
 * 业务查询（工具订单、申请）记录
 */
public class ToolOrderBean {
	private String resultCode; // 返回码，"0"为成功
	private List<ToolOrderBean> data;
	private boolean hasNext;
	private int iTotalRecords; // 总记录数
	private String orderNo; // 订单号
	private String applyType; // 申请类别
	private String payMode;
	private String payMethod;
	/**
	 * transTime and created are longs that default to 0, so an unset time cannot be told apart
	 * from the value 0.
	 */
	private long transTime;
	private long created;
	private String orderStatus;
	private String finishedFlag;
	private String deliveryProcess;
	private String transAmount;
	private String orderAmount;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public List<ToolOrderBean> getData() {
		return data;
	}

	public void setData(List<ToolOrderBean> data) {
		this.data = data;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	/**
	 * A lower-case i followed by an upper-case letter makes JavaBeans naming keep the property
	 * name iTotalRecords, matching the field. The accessors getiTotalRecords and setiTotalRecords
	 * follow that spelling.
	 */
	public int getiTotalRecords() {
		return iTotalRecords;
	}

	public void setiTotalRecords(int iTotalRecords) {
		this.iTotalRecords = iTotalRecords;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public long getTransTime() {
		return transTime;
	}

	public void setTransTime(long transTime) {
		this.transTime = transTime;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getFinishedFlag() {
		return finishedFlag;
	}

	public void setFinishedFlag(String finishedFlag) {
		this.finishedFlag = finishedFlag;
	}

	public String getDeliveryProcess() {
		return deliveryProcess;
	}

	public void setDeliveryProcess(String deliveryProcess) {
		this.deliveryProcess = deliveryProcess;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
}
