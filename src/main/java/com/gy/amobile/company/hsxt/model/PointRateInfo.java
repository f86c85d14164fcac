/*
 * Describes one selectable points ratio for a device and channel. It is Serializable so a chosen
 * instance can travel in an Intent extra: PointRegisterActivity reads it back under the "point"
 * key and shows getPointRate() as text.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 积分比例
 */
public class PointRateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String posNo; // 设备编号
	private int pointRateNo; // 积分比例序号
	private String pointRate; // 积分比例
	private String channelType; // 渠道类型

	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public int getPointRateNo() {
		return pointRateNo;
	}

	public void setPointRateNo(int pointRateNo) {
		this.pointRateNo = pointRateNo;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
}
