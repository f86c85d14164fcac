/*
 * Serializable wrapper that pairs a response code with a single PointRateInfo result, with plain
 * accessors.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;

public class Bean implements Serializable{
	private String respCode;
	/**
	 * Serializing a Bean also writes this object, so PointRateInfo and every type nested in it
	 * must stay Serializable.
	 */
	private PointRateInfo result;
	
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public PointRateInfo getResult() {
		return result;
	}
	public void setResult(PointRateInfo result) {
		this.result = result;
	}
}
