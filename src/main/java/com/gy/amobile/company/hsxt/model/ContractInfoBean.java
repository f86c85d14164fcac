/*
 * Holds one contract record as plain strings: timestamps, status, print count, response code,
 * link, contract numbers, template and final content, seal position, resource type and company
 * name. Each field has a getter and setter that read or write it directly, with no validation and
 * no derived values.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

public class ContractInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -6855445107156108645L;

	private String updated;
	private String status;
	/**
	 * The print count is text, so it must be parsed before any arithmetic.
	 */
	private String printCount;
	private String respCode;
	private String created;
	/**
	 * The field keeps the upper-case name URL; its accessors are getURL and setURL, and the
	 * setter's parameter uRL differs from the field name, so it assigns without this.
	 */
	private String URL;
	private String contractResNo;
	private String contractNo;
	private String tempContent;
	private String content;
	/**
	 * Seal coordinates are strings and need parsing before use as numbers.
	 */
	private String sealX;
	private String sealY;
	private String resType;
	private String corpName;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrintCount() {
		return printCount;
	}

	public void setPrintCount(String printCount) {
		this.printCount = printCount;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getContractResNo() {
		return contractResNo;
	}

	public void setContractResNo(String contractResNo) {
		this.contractResNo = contractResNo;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getTempContent() {
		return tempContent;
	}

	public void setTempContent(String tempContent) {
		this.tempContent = tempContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getSealX() {
		return sealX;
	}

	public void setSealX(String sealX) {
		this.sealX = sealX;
	}

	public String getSealY() {
		return sealY;
	}

	public void setSealY(String sealY) {
		this.sealY = sealY;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}
}
