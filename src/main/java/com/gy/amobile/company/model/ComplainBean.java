/*
 * Holds one complaint or report record as ten String fields with plain getters and setters.
 * Nothing is parsed, checked or converted, so each field, including status and complainTime, keeps
 * exactly the text it was given and stays null until set.
 */
package com.gy.amobile.company.model;

/**
 * 投诉/举报记录
 */
public class ComplainBean {
	private String itemID; // 商品编号
	private String itemName; // 商品名称
	/**
	 * One String; this class neither splits nor checks it, whatever number of images it names.
	 */
	private String itemUrls; // 商品图片
	private String orderId; // 订单号
	private String resouceNo; // 企业互生号
	private String vShopName; // 店铺名称
	private String userName; // 投诉人/举报人
	private String complainType; // 类型
	private String complainTime; // 时间
	/**
	 * Only the pending value is noted here; any other status is simply whatever text the setter
	 * receives.
	 */
	private String status; // "1"为待处理

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemUrls() {
		return itemUrls;
	}

	public void setItemUrls(String itemUrls) {
		this.itemUrls = itemUrls;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getResouceNo() {
		return resouceNo;
	}

	public void setResouceNo(String resouceNo) {
		this.resouceNo = resouceNo;
	}

	public String getVShopName() {
		return vShopName;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getComplainType() {
		return complainType;
	}

	public void setComplainType(String complainType) {
		this.complainType = complainType;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
