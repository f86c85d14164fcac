/*
 * Serializable record of one delivery person: an id plus the name and phone shown for selection,
 * each a plain string with a getter and a setter.
 */
package com.gy.amobile.company.hsec;

import java.io.Serializable;

/**
 * 送货人员（配送方式）
 */
public class SendType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name; // 姓名
	private String phone; // 电话

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
