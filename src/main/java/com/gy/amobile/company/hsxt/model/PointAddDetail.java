/*
 * Holds one points result record as a mutable Serializable bean with private fields and paired
 * getters and setters. Its figures are three numbered left fields and three numbered right fields
 * for each of counts, P values and PV values. Every value, including counts, totals, percentages
 * and dates, is a String, so parsing and arithmetic fall to callers. A nested data field of the
 * same type lets one instance wrap another, and nothing here requires any particular nesting or
 * call order.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class PointAddDetail implements Serializable {
	/**
	 * Pinned serialization id, which keeps previously written streams readable as long as it and
	 * the field types stay unchanged.
	 */
	private static final long serialVersionUID = 2209754835187951579L;
	private String resultCode;
	/**
	 * totalRow is text. Turning it into a count with Integer.parseInt throws NumberFormatException
	 * for null or non-numeric values.
	 */
	private String totalRow;
	private String evidenceNo;// 兑换后流水号
	private String pointRef;// 兑点进账的积点流水号
	private String rightCount1;// 右区待挂积点（推荐人）
	private String rightCount2;// 右区待挂积点（父）
	private String rightCount3;// 右区待挂积点（父的父）
	private String leftCount1;// 左区待挂积点（推荐人）
	private String leftCount2;// 左区待挂积点（父）
	private String leftCount3;// 左区待挂积点（父的父）
	private String leftP1;// 左区挂点（推荐人）
	private String leftP2;// 左区挂点（父）
	private String leftP3;// 左区挂点（父的父）
	private String rightP1;// 右区挂点（推荐人）
	private String rightP2;// 右区挂点（父）
	private String rightP3;// 右区挂点（父的父）
	private String mlmPv1;// 挂点后积点PV（推荐人）
	private String mlmPv2;// 挂点后积点PV（父）
	private String mlmPv3;// 挂点后积点PV（父的父）

	private String channelCode; // 交易渠道
	
	/**
	 * Like every accessor here, this returns the stored value unchanged, and the setter accepts
	 * any String, including null.
	 */
	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Returns the nested instance, or null. setData does not check what it is given, so it may
	 * even be this same object. Java serialization writes such a self or shared reference once
	 * rather than looping.
	 */
	public PointAddDetail getData() {
		return data;
	}

	public void setData(PointAddDetail data) {
		this.data = data;
	}

	public String getEvidenceNo() {
		return evidenceNo;
	}

	public void setEvidenceNo(String evidenceNo) {
		this.evidenceNo = evidenceNo;
	}

	public String getLeftCount1() {
		return leftCount1;
	}

	public void setLeftCount1(String leftCount1) {
		this.leftCount1 = leftCount1;
	}

	public String getLeftCount2() {
		return leftCount2;
	}

	public void setLeftCount2(String leftCount2) {
		this.leftCount2 = leftCount2;
	}

	public String getLeftCount3() {
		return leftCount3;
	}

	public void setLeftCount3(String leftCount3) {
		this.leftCount3 = leftCount3;
	}

	public String getLeftP1() {
		return leftP1;
	}

	public void setLeftP1(String leftP1) {
		this.leftP1 = leftP1;
	}

	public String getLeftP2() {
		return leftP2;
	}

	public void setLeftP2(String leftP2) {
		this.leftP2 = leftP2;
	}

	public String getLeftP3() {
		return leftP3;
	}

	public void setLeftP3(String leftP3) {
		this.leftP3 = leftP3;
	}

	public String getMlmPv1() {
		return mlmPv1;
	}

	public void setMlmPv1(String mlmPv1) {
		this.mlmPv1 = mlmPv1;
	}

	public String getMlmPv2() {
		return mlmPv2;
	}

	public void setMlmPv2(String mlmPv2) {
		this.mlmPv2 = mlmPv2;
	}

	public String getMlmPv3() {
		return mlmPv3;
	}

	public void setMlmPv3(String mlmPv3) {
		this.mlmPv3 = mlmPv3;
	}

	public String getRightCount1() {
		return rightCount1;
	}

	public void setRightCount1(String rightCount1) {
		this.rightCount1 = rightCount1;
	}

	public String getRightCount2() {
		return rightCount2;
	}

	public void setRightCount2(String rightCount2) {
		this.rightCount2 = rightCount2;
	}

	public String getRightCount3() {
		return rightCount3;
	}

	public void setRightCount3(String rightCount3) {
		this.rightCount3 = rightCount3;
	}

	public String getRightP1() {
		return rightP1;
	}

	public void setRightP1(String rightP1) {
		this.rightP1 = rightP1;
	}

	public String getRightP2() {
		return rightP2;
	}

	public void setRightP2(String rightP2) {
		this.rightP2 = rightP2;
	}

	public String getRightP3() {
		return rightP3;
	}

	public void setRightP3(String rightP3) {
		this.rightP3 = rightP3;
	}

	/**
	 * totalNum and totalPv are not computed from the numbered left and right fields; they hold
	 * only what was set.
	 */
	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalPv() {
		return totalPv;
	}

	public void setTotalPv(String totalPv) {
		this.totalPv = totalPv;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBaseVal() {
		return baseVal;
	}

	public void setBaseVal(String baseVal) {
		this.baseVal = baseVal;
	}

	public String getBmlmPoint() {
		return bmlmPoint;
	}

	public void setBmlmPoint(String bmlmPoint) {
		this.bmlmPoint = bmlmPoint;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows for instance
	 * fields. Each reads null until set.
	 */
	private String totalNum;// 总点数
	private String totalPv;// 总PV数
	private String startDate;// 起始时间
	private String endDate;// 结束时间
	private String baseVal;// 基数
	private String bmlmPoint;// 进账点数
	private String percent;// 点数占比

	public String getPointRef() {
		return pointRef;
	}

	public void setPointRef(String pointRef) {
		this.pointRef = pointRef;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Declared last but used by getData and setData above. It stays null until setData is called.
	 */
	private PointAddDetail data;
}
