/*
 * Plain holder that pairs a display name with its index letter, set and read only through its
 * accessors.
 */
package com.gy.amobile.company.im.chat;

/**
 * 按拼音首字母排序的列表项
 */
public class SortModel {

	private String name; // 显示的名称
	private String sortLetters; // 拼音首字母（A-Z 或 #）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
