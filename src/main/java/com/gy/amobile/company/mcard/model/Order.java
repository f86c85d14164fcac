/*
 * Response wrapper that pairs a code string with a list of OrderInfo results. The setter stores
 * the list reference itself.
 */
package com.gy.amobile.company.mcard.model;

import java.util.List;

public class Order {
	private String respCode;
	private List<OrderInfo> result;
	
	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public List<OrderInfo> getResult() {
		return result;
	}

	public void setResult(List<OrderInfo> result) {
		this.result = result;
	}
}
