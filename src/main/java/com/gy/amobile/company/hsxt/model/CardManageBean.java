/*
 * Serializable description of one terminal, such as a POS machine or a points card, linking its
 * number and channel to the enterprise and the shop it belongs to. Every field is a string, so
 * posStatus and channelType are codes matched as text. Serializable lets the bean travel in an
 * Android Intent extra.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * POS机/积分卡等终端设备
 */
public class CardManageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String posNo; // 设备编号
	private String channelType; // 渠道类型
	private String entNo; // 企业互生号
	private String posStatus; // 设备状态
	private String shopNo; // 所属营业点编号
	private String shopName; // 所属营业点名称

	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getEntNo() {
		return entNo;
	}

	public void setEntNo(String entNo) {
		this.entNo = entNo;
	}

	public String getPosStatus() {
		return posStatus;
	}

	public void setPosStatus(String posStatus) {
		this.posStatus = posStatus;
	}

	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
