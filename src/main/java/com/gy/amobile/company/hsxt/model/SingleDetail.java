/*
 * Holds one numbered title-and-value row for a detail screen, and is filled only through setters.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 详情页的一行（序号、标题、值）
 */
public class SingleDetail {
	private int index;
	private String title;
	private String value;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
