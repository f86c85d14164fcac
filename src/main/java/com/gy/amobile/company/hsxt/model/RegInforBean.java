/*
 * Holds one entity's registration record as plain String properties, each null until set and
 * stored as given with no parsing. Dates, periods and phone values therefore stay raw text, so any
 * format rules live with the callers.
 */
package com.gy.amobile.company.hsxt.model;

public class RegInforBean {
	
	private String entryName;
	private String represent;
	private String lNumber;
	private String oNumber;
	private String iNumber;
	private String addr;
	private String entryType;
	private String ceatedAt;
	private String period;
	private String tel;
	private String range;
	
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public String getRepresent() {
		return represent;
	}
	public void setRepresent(String represent) {
		this.represent = represent;
	}
	/**
	 * Like lNumber, the fields oNumber and iNumber keep a lowercase second letter in getoNumber
	 * and getiNumber, and a capitalized rename would change the introspected property name.
	 */
	public String getlNumber() {
		return lNumber;
	}
	public void setlNumber(String lNumber) {
		this.lNumber = lNumber;
	}
	public String getoNumber() {
		return oNumber;
	}
	public void setoNumber(String oNumber) {
		this.oNumber = oNumber;
	}
	public String getiNumber() {
		return iNumber;
	}
	public void setiNumber(String iNumber) {
		this.iNumber = iNumber;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getEntryType() {
		return entryType;
	}
	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}
	/**
	 * The accessors use the same spelling as the field, so the bean property is ceatedAt.
	 */
	public String getCeatedAt() {
		return ceatedAt;
	}
	public void setCeatedAt(String ceatedAt) {
		this.ceatedAt = ceatedAt;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	
	

}
