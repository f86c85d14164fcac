/*
 * Pairs a physical business location's id with its display name as a simple mutable bean.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 企业的实体营业点
 */
public class ShopBean {
	private String shopId;
	private String shopName;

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
}
