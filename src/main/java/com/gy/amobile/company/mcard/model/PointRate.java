/*
 * Serializable record of one points-rate entry. It holds a channel, enterprise and POS number, an
 * active flag, the rate, its number, creator, updater and version, all as strings with unchecked
 * accessors.
 */
package com.gy.amobile.company.mcard.model;

import java.io.Serializable;

/**
 * PointRateInfo holds a list of these in pointRateInfos, so they are written out whenever that
 * object is serialized.
 */
public class PointRate implements Serializable {

	private String channelType;
	private String createdBy;
	private String entNo;
	/**
	 * The active flag is a String rather than a boolean, so callers compare text, and it stays
	 * null until it is set.
	 */
	private String isActive;
	/**
	 * The rate is stored unparsed, so numeric use needs conversion by the caller. A null or
	 * non-numeric value only fails at that point, not here.
	 */
	private String pointRate;
	private String pointRateNo;
	private String posNo;
	private String updatedBy;
	/**
	 * The version is plain text and is never compared or incremented here.
	 */
	private String version;

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getEntNo() {
		return entNo;
	}

	public void setEntNo(String entNo) {
		this.entNo = entNo;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getPointRateNo() {
		return pointRateNo;
	}

	public void setPointRateNo(String pointRateNo) {
		this.pointRateNo = pointRateNo;
	}

	public String getPosNo() {
		return posNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
