/*
 * Describes one recoverable points card by id, number, state and opening date, plus a checked flag
 * that holds its selection state in a list.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 积分卡信息（回收）
 */
public class PointCardInfo {
	private int id;
	/**
	 * cardNo is an int, so leading zeros are lost and values above 2147483647 cannot be stored.
	 */
	private int cardNo; // 卡号
	private String state; // 状态
	private String openDate; // 开卡日期
	private boolean checked; // 是否选中

	public void setId(int id) {
		this.id = id;
	}

	public int getCardNo() {
		return cardNo;
	}

	public void setCardNo(int cardNo) {
		this.cardNo = cardNo;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
