/*
 * Holds two totals, each in both text and int form. The four fields are set separately, so nothing
 * keeps totalAmount matching totalAmountValue, or totalSum matching totalSumValue.
 */
package com.gy.amobile.company.mcard.model;

public class TheBusinessTotalInfo {

	private String totalAmount;

	private String totalSum;

	/**
	 * An int holds only whole numbers and wraps past 2147483647. A text total such as "12.50" has
	 * no exact int form here.
	 */
	private int totalAmountValue;

	private int totalSumValue;

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalSum() {
		return totalSum;
	}

	public void setTotalSum(String totalSum) {
		this.totalSum = totalSum;
	}

	public int getTotalAmountValue() {
		return totalAmountValue;
	}

	public void setTotalAmountValue(int totalAmountValue) {
		this.totalAmountValue = totalAmountValue;
	}

	public int getTotalSumValue() {
		return totalSumValue;
	}

	public void setTotalSumValue(int totalSumValue) {
		this.totalSumValue = totalSumValue;
	}

}
