/*
 * Models both a reply envelope and the order inside it. The same class carries resultCode and
 * resultMsg and nests further OrderData objects under data, order and result, so a reply can be
 * read as, for example, getData().getOrder().getOrderNo(). The order fields cover number, amount,
 * status, time, channel, fee period, ratio, operator and remark. There is no validation, so unset
 * fields stay null, 0 or 0.0.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 订单（工具采购、系统使用年费）
 */
public class OrderData {
	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;
	/**
	 * Each nested level is a separate object and any of them may be null, so chained getters need
	 * a null check at each step.
	 */
	private OrderData data;
	private OrderData order;
	private OrderData result;
	private String orderNo; // 订单号
	/**
	 * orderAmount is a double while transAmount is a String, so the two need different parsing and
	 * formatting.
	 */
	private double orderAmount; // 订单金额
	private String orderStatus; // 订单状态
	private long transTime; // 下单时间
	private String channelCode;
	private String transAmount;
	private String feeExtent; // 缴费期限
	private String toRatio;
	private String operId;
	private String remark;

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

	public OrderData getData() {
		return data;
	}

	public void setData(OrderData data) {
		this.data = data;
	}

	public OrderData getOrder() {
		return order;
	}

	public void setOrder(OrderData order) {
		this.order = order;
	}

	public OrderData getResult() {
		return result;
	}

	public void setResult(OrderData result) {
		this.result = result;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public long getTransTime() {
		return transTime;
	}

	public void setTransTime(long transTime) {
		this.transTime = transTime;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getFeeExtent() {
		return feeExtent;
	}

	public void setFeeExtent(String feeExtent) {
		this.feeExtent = feeExtent;
	}

	public String getToRatio() {
		return toRatio;
	}

	public void setToRatio(String toRatio) {
		this.toRatio = toRatio;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
