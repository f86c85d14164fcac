/*
 * Serializable model of a product together with the physical shop that sells it. It holds names
 * and IDs, address and contact, review count, lowest price and pv, a detail page address, five
 * delivery and payment flags, and nested lists of pictures, selectable properties and basic
 * parameters. Every nested class also implements Serializable, because serializing the outer
 * object writes its lists and their elements too. All data moves through getters and setters, and
 * nothing is computed.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品及其所在实体店（/service/getGoodsInfo、/service/getShopsByItemId 返回）
 */
public class GoodsShopEntity implements Serializable {

	/**
	 * The outer class and each nested class carry their own version IDs, which change
	 * independently.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 商品 ID
	private String title;
	private String vShopId;
	private String vShopName;
	private String shopName; // 实体店名称
	private String addr;
	private String tel;
	private String city;
	/**
	 * Kept as a string, so callers must parse it before any arithmetic or numeric comparison.
	 */
	private String evacount; // 评价条数
	/**
	 * Price and pv are floats, so decimal amounts such as 0.1 are stored only approximately.
	 */
	private float lowPrice; // 最低价格
	private float pv;
	private String picDetails; // 图文详情地址
	/**
	 * Each of the five flags is false until its setter is called.
	 */
	private boolean beTicket; // 抵扣券
	private boolean beReach; // 送货上门
	private boolean beSell; // 营业点自提
	private boolean beCash; // 货到付款
	private boolean beTake; // 门店自提
	/**
	 * The three lists stay null until their setters run, so readers must check before iterating.
	 */
	private List<PicItem> picList;
	private List<PropItem> propList;
	private List<BasicParameter> basicParameter;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEvacount() {
		return evacount;
	}

	public void setEvacount(String evacount) {
		this.evacount = evacount;
	}

	public float getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	public float getPv() {
		return pv;
	}

	public void setPv(float pv) {
		this.pv = pv;
	}

	public String getPicDetails() {
		return picDetails;
	}

	public void setPicDetails(String picDetails) {
		this.picDetails = picDetails;
	}

	public boolean isBeTicket() {
		return beTicket;
	}

	public void setBeTicket(boolean beTicket) {
		this.beTicket = beTicket;
	}

	public boolean isBeReach() {
		return beReach;
	}

	public void setBeReach(boolean beReach) {
		this.beReach = beReach;
	}

	public boolean isBeSell() {
		return beSell;
	}

	public void setBeSell(boolean beSell) {
		this.beSell = beSell;
	}

	public boolean isBeCash() {
		return beCash;
	}

	public void setBeCash(boolean beCash) {
		this.beCash = beCash;
	}

	public boolean isBeTake() {
		return beTake;
	}

	public void setBeTake(boolean beTake) {
		this.beTake = beTake;
	}

	public List<PicItem> getPicList() {
		return picList;
	}

	public void setPicList(List<PicItem> picList) {
		this.picList = picList;
	}

	public List<PropItem> getPropList() {
		return propList;
	}

	public void setPropList(List<PropItem> propList) {
		this.propList = propList;
	}

	public List<BasicParameter> getBasicParameter() {
		return basicParameter;
	}

	public void setBasicParameter(List<BasicParameter> basicParameter) {
		this.basicParameter = basicParameter;
	}

	/**
	 * 商品图片
	 */
	public static class PicItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 商品属性（如颜色），subs 为可选的属性值
	 */
	public static class PropItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		/**
		 * Null until setSubs is called; each Sub holds one option's display name.
		 */
		private List<Sub> subs;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Sub> getSubs() {
			return subs;
		}

		public void setSubs(List<Sub> subs) {
			this.subs = subs;
		}

		/**
		 * 属性值
		 */
		public static class Sub implements Serializable {

			private static final long serialVersionUID = 1L;

			private String vname;

			public String getVname() {
				return vname;
			}

			public void setVname(String vname) {
				this.vname = vname;
			}
		}
	}

	/**
	 * 基本参数（名称-值）
	 */
	public static class BasicParameter implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each entry holds one name and value pair, and the list keeps the order it was set in.
		 */
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
