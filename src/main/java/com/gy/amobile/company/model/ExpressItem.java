/*
 * Holds one courier company, by id, code and name, plus a tracking number and a note, as a
 * Serializable bean with plain accessors and no checks.
 */
package com.gy.amobile.company.model;

import java.io.Serializable;

/**
 * 快递公司及发货信息
 */
public class ExpressItem implements Serializable {

	/**
	 * Set explicitly so serialized copies stay compatible as long as this value is kept.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name; // 快递公司名称
	private String number; // 快递单号
	private String reason; // 备注

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
