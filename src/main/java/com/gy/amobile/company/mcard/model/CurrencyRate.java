/*
 * Serializable bean for one currency's identifier, rate and name, all stored as strings with plain
 * getters and setters, so callers must parse the rate themselves.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;

/**
 * 货币折合率：币种标识、折合率、名称（本地表 currency_set，也是 PointRateInfo.currencys 的元素）
 */
public class CurrencyRate implements Serializable {

	private String mark;
	private String rate;
	private String name;

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
