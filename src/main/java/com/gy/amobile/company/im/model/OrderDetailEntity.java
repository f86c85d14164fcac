/*
 * Holds the details of one order as a serializable bean: the order header, the receiver, four
 * money figures and the ordered goods, which are kept in the nested GoodsItem type. Every member
 * is a plain field with a getter and setter. Nothing is validated or derived, so a reader gets
 * back exactly what was last set, and null or zero if nothing was set.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（/service/findOrderByOrderId 返回的 data）
 */
public class OrderDetailEntity implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String status;
	private String createTime;
	private String vShopName;
	private String receiver;
	private String receiverContact;
	private String receiverAddress;
	/**
	 * The four amounts are set and stored independently; nothing here computes actuallyAmount from
	 * orderTotal, postAge or totalPoints, so any agreement between them depends on the values
	 * supplied.
	 */
	private double orderTotal; // 商品总价
	private double postAge; // 运费
	private double totalPoints; // 积分
	private double actuallyAmount; // 实付金额
	/**
	 * Stays null until setItems is called, so callers must check for null before iterating.
	 */
	private List<GoodsItem> items;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getVShopName() {
		return vShopName;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverContact() {
		return receiverContact;
	}

	public void setReceiverContact(String receiverContact) {
		this.receiverContact = receiverContact;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public double getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}

	public double getPostAge() {
		return postAge;
	}

	public void setPostAge(double postAge) {
		this.postAge = postAge;
	}

	public double getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(double totalPoints) {
		this.totalPoints = totalPoints;
	}

	public double getActuallyAmount() {
		return actuallyAmount;
	}

	public void setActuallyAmount(double actuallyAmount) {
		this.actuallyAmount = actuallyAmount;
	}

	public List<GoodsItem> getItems() {
		return items;
	}

	public void setItems(List<GoodsItem> items) {
		this.items = items;
	}

	/**
	 * 订单中的商品
	 */
	public static class GoodsItem implements Serializable {

		/**
		 * The nested type has its own serialization version, separate from the outer class.
		 */
		private static final long serialVersionUID = 1L;

		private String title;
		private String desc;
		/**
		 * As a primitive, count reads as 0 when the source never sets it, so a missing count
		 * cannot be told apart from a real zero.
		 */
		private int count;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
