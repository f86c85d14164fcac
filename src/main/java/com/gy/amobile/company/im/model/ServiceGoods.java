/*
 * Carries one after-sales, complaint or report record as a serializable bean, with its goods in
 * the nested GoodItems list. Every value is kept as a string, including status codes, prices and
 * pv, so comparisons and number parsing happen in the screens that read it. The evidence pictures
 * arrive packed into one comma-separated string and are not split here. ImReportDetailActivity
 * fills this bean from a JSON response and reads id, status, items and the text fields back out.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后申诉/投诉/举报详情（/service/getComplainSalesDetail、/service/getComplainDetail 返回的 data）
 */
public class ServiceGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * refId is kept separately from id and orderId; which one a screen sends back depends on that
	 * screen, and ImReportDetailActivity sends id.
	 */
	private String refId; // 售后单号
	private String orderId;
	private String userId;
	private String userName; // 买家/投诉人
	private String accountNo; // 买家账号
	private String vShopName; // 店铺名称
	/**
	 * The getter and setter follow this field's spelling, so a rename has to change all three
	 * together.
	 */
	private String resouceNo; // 企业互生号
	/**
	 * This is compared as a string: ImReportDetailActivity treats "2" as handled and any other
	 * value, null included, as unhandled.
	 */
	private String status; // 投诉：1 未处理，2 已处理
	private String complainTime;
	private String content; // 申诉/投诉内容
	private String salerProcessResult; // 卖家处理结果
	private String refundType;
	private String reasonDesc;
	/**
	 * Like status, this is a string code and not a boolean, so "0" and "1" must be compared as
	 * text.
	 */
	private String processStep; // 0 处理中，1 已处理
	/**
	 * The value is stored unsplit; splitting it on commas is left to whoever reads it.
	 */
	private String picUrls; // 凭证图片，逗号分隔
	/**
	 * This may be null or empty; ImReportDetailActivity checks both cases and then uses only the
	 * first entry.
	 */
	private List<GoodItems> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getVShopName() {
		return vShopName;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}

	public String getResouceNo() {
		return resouceNo;
	}

	public void setResouceNo(String resouceNo) {
		this.resouceNo = resouceNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSalerProcessResult() {
		return salerProcessResult;
	}

	public void setSalerProcessResult(String salerProcessResult) {
		this.salerProcessResult = salerProcessResult;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getReasonDesc() {
		return reasonDesc;
	}

	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}

	public String getProcessStep() {
		return processStep;
	}

	public void setProcessStep(String processStep) {
		this.processStep = processStep;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}

	public List<GoodItems> getItems() {
		return items;
	}

	public void setItems(List<GoodItems> items) {
		this.items = items;
	}

	/**
	 * 商品
	 */
	public static class GoodItems implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;
		private String title;
		/**
		 * Price and pv stay as the text received, with no parsing, so they are shown exactly as
		 * the data gives them.
		 */
		private String price;
		private String pv;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPv() {
			return pv;
		}

		public void setPv(String pv) {
			this.pv = pv;
		}
	}
}
