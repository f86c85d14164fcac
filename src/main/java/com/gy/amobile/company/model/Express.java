/*
 * Wraps the courier list in a data field; the list is stored by reference and is null until set.
 */
package com.gy.amobile.company.model;

import java.util.List;

/**
 * 快递公司列表
 */
public class Express {
	private List<ExpressItem> data;

	public List<ExpressItem> getData() {
		return data;
	}

	public void setData(List<ExpressItem> data) {
		this.data = data;
	}
}
