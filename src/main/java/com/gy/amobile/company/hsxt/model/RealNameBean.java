/*
 * Carries a set of text fields for one entity's registration and contact details as plain JavaBean
 * properties. Every field is a String that starts as null. The setters store whatever they receive
 * without trimming, validation or length checks, and the getters return it unchanged.
 */
package com.gy.amobile.company.hsxt.model;

public class RealNameBean {
	
	private String entryName;
	private String entryNumber;
	private String addr;
	private String represent;
	private String lType;
	private String lNumber;
	private String ln;
	private String orgCode;
	private String taxCode;
	private String cName;
	private String cMobile;
	private String reason;
	
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public String getEntryNumber() {
		return entryNumber;
	}
	public void setEntryNumber(String entryNumber) {
		this.entryNumber = entryNumber;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getRepresent() {
		return represent;
	}
	public void setRepresent(String represent) {
		this.represent = represent;
	}
	/**
	 * Under JavaBeans naming the getter getlType maps to property lType. A rename to getLType
	 * would make introspection report LType instead, because a name whose first two letters are
	 * capitals is left as is.
	 */
	public String getlType() {
		return lType;
	}
	public void setlType(String lType) {
		this.lType = lType;
	}
	public String getlNumber() {
		return lNumber;
	}
	public void setlNumber(String lNumber) {
		this.lNumber = lNumber;
	}
	public String getLn() {
		return ln;
	}
	public void setLn(String ln) {
		this.ln = ln;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getTaxCode() {
		return taxCode;
	}
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcMobile() {
		return cMobile;
	}
	public void setcMobile(String cMobile) {
		this.cMobile = cMobile;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	

}
