/*
 * Holds one online mall order, including its after-sales fields, as a Serializable bean: ids and
 * counts as long or int, money as double, and the ordered goods and any coupon as the nested
 * GoodsItem list and CouponInfo. The accessors store and return values as given, with no checks or
 * derived totals, so actuallyAmount, orderTotal and sumNum agree with items only if whoever fills
 * the bean keeps them so. Primitive fields default to 0 and object fields to null until set.
 */
package com.gy.amobile.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * 网上商城订单（含售后）
 */
public class GoodsBean implements Serializable {

	/**
	 * Explicit version id; serialized GoodsBean copies stay compatible only while this value and
	 * the field layout match.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset order number reads as 0 rather than null; the same holds for
	 * userId and refId.
	 */
	private long orderId; // 订单号
	private long userId; // 买家编号
	private long refId; // 售后单号
	/**
	 * Kept as one String; nothing here splits it into separate detail ids.
	 */
	private String orderDetailIds;
	/**
	 * An int code whose default is 0, so an unset status reads as 0.
	 */
	private int status; // 订单状态
	private String createTime;
	private String buyer; // 买家
	private int deliveryType; // 配送方式
	/**
	 * An int flag rather than a boolean; this class gives no meaning to its values.
	 */
	private int bePayOnDelivery; // 是否货到付款
	private String receiver;
	private String receiverAddress;
	private String receiverContact;
	private String shopId;
	private String shopName;
	private String shopAddress;
	private String contactWay;
	private String vShopId;
	private String vShopName;
	private String companyResourceNo;
	/**
	 * Stored by reference; for the whole order to serialize, the List implementation passed in
	 * must itself be Serializable, as ArrayList is.
	 */
	private List<GoodsItem> items;
	private int sumNum; // 商品件数
	/**
	 * A String, unlike the double amounts below, so it cannot be used in arithmetic without
	 * parsing.
	 */
	private String price;
	/**
	 * Amounts are double, so sums built from them can carry binary rounding, for example 0.1 + 0.2
	 * giving 0.30000000000000004.
	 */
	private double actuallyAmount; // 实付金额
	private double orderTotal;
	private double postAge; // 运费
	private double points;
	private double totalPoints;
	private String totalPv;
	/**
	 * Null until set, and getCouponInfo then returns null, so readers must check before use.
	 */
	private CouponInfo couponInfo;
	/**
	 * An int flag like bePayOnDelivery; the invoice title is held separately in invoiceTitle.
	 */
	private int isDrawed; // 是否开发票
	private String invoiceTitle;
	private String userNote; // 买家留言
	private String refundType; // 售后类型
	private String processStep;
	private String expressId;
	private String expressName;
	private String expressNumber;
	private String expressReason;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getRefId() {
		return refId;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public String getOrderDetailIds() {
		return orderDetailIds;
	}

	public void setOrderDetailIds(String orderDetailIds) {
		this.orderDetailIds = orderDetailIds;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public int getBePayOnDelivery() {
		return bePayOnDelivery;
	}

	public void setBePayOnDelivery(int bePayOnDelivery) {
		this.bePayOnDelivery = bePayOnDelivery;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverContact() {
		return receiverContact;
	}

	public void setReceiverContact(String receiverContact) {
		this.receiverContact = receiverContact;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getVShopId() {
		return vShopId;
	}

	public void setVShopId(String vShopId) {
		this.vShopId = vShopId;
	}

	public String getVShopName() {
		return vShopName;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}

	public String getCompanyResourceNo() {
		return companyResourceNo;
	}

	public void setCompanyResourceNo(String companyResourceNo) {
		this.companyResourceNo = companyResourceNo;
	}

	public List<GoodsItem> getItems() {
		return items;
	}

	public void setItems(List<GoodsItem> items) {
		this.items = items;
	}

	public int getSumNum() {
		return sumNum;
	}

	public void setSumNum(int sumNum) {
		this.sumNum = sumNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getActuallyAmount() {
		return actuallyAmount;
	}

	public void setActuallyAmount(double actuallyAmount) {
		this.actuallyAmount = actuallyAmount;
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

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public double getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(double totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getTotalPv() {
		return totalPv;
	}

	public void setTotalPv(String totalPv) {
		this.totalPv = totalPv;
	}

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public int getIsDrawed() {
		return isDrawed;
	}

	public void setIsDrawed(int isDrawed) {
		this.isDrawed = isDrawed;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getProcessStep() {
		return processStep;
	}

	public void setProcessStep(String processStep) {
		this.processStep = processStep;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public void setExpressReason(String expressReason) {
		this.expressReason = expressReason;
	}

	/**
	 * 订单中的一件商品
	 */
	public static class GoodsItem implements Serializable {

		/**
		 * GoodsItem is a static nested class, so it holds no reference to an enclosing GoodsBean
		 * and serializes on its own; this id versions that form.
		 */
		private static final long serialVersionUID = 1L;

		private String title;
		private String desc; // 规格
		private String url; // 图片
		/**
		 * Quantity is a float, so fractional counts are accepted; float keeps about seven
		 * significant digits, so large values lose precision.
		 */
		private float count; // 数量
		/**
		 * Price as float, while the order-level amounts are double; mixing them in arithmetic
		 * widens the float with its rounding already in it.
		 */
		private float price;
		private float pv; // 积分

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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public float getCount() {
			return count;
		}

		public void setCount(float count) {
			this.count = count;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public float getPv() {
			return pv;
		}

		public void setPv(float pv) {
			this.pv = pv;
		}
	}

	/**
	 * 订单使用的抵扣券
	 */
	public static class CouponInfo implements Serializable {

		/**
		 * CouponInfo is also a static nested class, serialized independently of any GoodsBean.
		 */
		private static final long serialVersionUID = 1L;

		private String name;
		private double faceValue; // 面值
		/**
		 * Count held as a double rather than an integer type, so nothing here forces a whole
		 * number.
		 */
		private double num; // 张数

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getFaceValue() {
			return faceValue;
		}

		public void setFaceValue(double faceValue) {
			this.faceValue = faceValue;
		}

		public double getNum() {
			return num;
		}

		public void setNum(double num) {
			this.num = num;
		}
	}
}
