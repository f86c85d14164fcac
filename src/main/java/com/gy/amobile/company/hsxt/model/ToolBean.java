/*
 * Describes a purchasable tool together with the buyer's choices for it: product identity, image,
 * unit price, quantity, the chosen card style among the offered ones, delivery address type,
 * consignee details and payment method. The offered styles are nested CardStyles objects, each
 * with an id and a picture path. All fields are set independently; nothing here ties cardStyleId
 * to an entry of cardStyles or computes a total from price and buyNumber.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可采购的工具（互生卡、POS机等）及采购信息
 */
public class ToolBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int productId;
	private String productCode;
	private String productName;
	private String productImage;
	private double price; // 单价
	/**
	 * buyNumber is an Integer and starts as null, so unboxing it into an int before it is set
	 * throws a NullPointerException.
	 */
	private Integer buyNumber; // 购买数量
	private String toolUrl;
	private String cardStyleId; // 选中的卡样
	/**
	 * For a ToolBean to serialize, both the List implementation and each CardStyles element in it
	 * must be serializable.
	 */
	private List<CardStyles> cardStyles; // 可选卡样
	private int addrType; // 收货地址类型
	private String consignee; // 收货人
	private String consigneePhone;
	private String consigneeAddress;
	private String payMethod; // 支付方式

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Integer getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(Integer buyNumber) {
		this.buyNumber = buyNumber;
	}

	public String getToolUrl() {
		return toolUrl;
	}

	public void setToolUrl(String toolUrl) {
		this.toolUrl = toolUrl;
	}

	public String getCardStyleId() {
		return cardStyleId;
	}

	public void setCardStyleId(String cardStyleId) {
		this.cardStyleId = cardStyleId;
	}

	public List<CardStyles> getCardStyles() {
		return cardStyles;
	}

	public void setCardStyles(List<CardStyles> cardStyles) {
		this.cardStyles = cardStyles;
	}

	public void setAddrType(int addrType) {
		this.addrType = addrType;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	/**
	 * 互生卡卡样
	 */
	public static class CardStyles implements Serializable {

		/**
		 * CardStyles is static and Serializable, so it can be written on its own without an
		 * enclosing ToolBean instance, and also as part of one.
		 */
		private static final long serialVersionUID = 1L;

		private String cardStyleId;
		private String picPath; // 卡样图片路径

		public String getCardStyleId() {
			return cardStyleId;
		}

		public void setCardStyleId(String cardStyleId) {
			this.cardStyleId = cardStyleId;
		}

		public String getPicPath() {
			return picPath;
		}

		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}
	}
}
