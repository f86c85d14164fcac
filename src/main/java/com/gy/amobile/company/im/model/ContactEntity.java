/*
 * Serializable carrier for a chat partner's account number, nickname, head picture, card marker,
 * shop name and shop logo. It only stores values through plain getters and setters, so the whole
 * object can be serialized and restored as one unit.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;

/**
 * 聊天对象（买家或店铺）的联系信息
 */
public class ContactEntity implements Serializable {

	/**
	 * A fixed version ID keeps serialized copies compatible as long as the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String accountNo;
	private String nickName;
	private String headPic;
	private String card; // "c" 持卡人
	private String vShopName; // 店铺名称
	private String logo; // 店铺标志

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getVShopName() {
		return vShopName;
	}

	public void setVShopName(String vShopName) {
		this.vShopName = vShopName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
