/*
 * Result row of a certificate lookup, pairing the certificate number with the enterprise number
 * and name it belongs to. isActive is a string rather than a boolean, so validity is a text match
 * and a missing value is null.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 证书（销售资格、第三方认证）查询结果
 */
public class CertificateDetailBean {
	private String companyResNo; // 企业互生号
	private String certificateCode; // 证书编号
	private String companyCorpName; // 企业名称
	private String isActive; // 是否有效

	public String getCompanyResNo() {
		return companyResNo;
	}

	public void setCompanyResNo(String companyResNo) {
		this.companyResNo = companyResNo;
	}

	public String getCertificateCode() {
		return certificateCode;
	}

	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}

	public String getCompanyCorpName() {
		return companyCorpName;
	}

	public void setCompanyCorpName(String companyCorpName) {
		this.companyCorpName = companyCorpName;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
