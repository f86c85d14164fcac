/*
 * Holds a set of counters for a company's resources and cards as plain properties with no logic
 * between them. Nothing here keeps useRes within systemRes or makes the card counts add up to any
 * total, so callers must check such relations themselves.
 */
package com.gy.amobile.company.hsxt.model;

public class ServiceCompanyInfo {
	/**
	 * The first eight counters are int, which wraps negative past 2,147,483,647. The later seven
	 * are long and have a far larger range.
	 */
	private int id;
	private int systemRes;//系统资源数
	private int useRes;//当前使用数
	private int enlivenCards;//产生消费后卡数量
	private int sleepingCards;//未产生消费卡数量
	private int authentication;//工商局实名认证
	private int unAuthentication;//待实名认证
	private int useCards;
	/**
	 * All counters default to 0, so an unset count reads the same as a real zero.
	 */
	private long totalNum;
	private long startUsingNum;
	private long bindNum;
	private long regNum;
	private long verifyNum;
	private long isActivateNum;
	private long activeNum;
	public long getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(long totalNum) {
		this.totalNum = totalNum;
	}
	public long getStartUsingNum() {
		return startUsingNum;
	}
	public void setStartUsingNum(long startUsingNum) {
		this.startUsingNum = startUsingNum;
	}
	public long getBindNum() {
		return bindNum;
	}
	public void setBindNum(long bindNum) {
		this.bindNum = bindNum;
	}
	public long getRegNum() {
		return regNum;
	}
	public void setRegNum(long regNum) {
		this.regNum = regNum;
	}
	public long getVerifyNum() {
		return verifyNum;
	}
	public void setVerifyNum(long verifyNum) {
		this.verifyNum = verifyNum;
	}
	/**
	 * Despite the is-prefix this is a long count, and its getter getIsActivateNum yields property
	 * isActivateNum, not a boolean flag.
	 */
	public long getIsActivateNum() {
		return isActivateNum;
	}
	public void setIsActivateNum(long isActivateNum) {
		this.isActivateNum = isActivateNum;
	}
	public long getActiveNum() {
		return activeNum;
	}
	public void setActiveNum(long activeNum) {
		this.activeNum = activeNum;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSystemRes() {
		return systemRes;
	}
	public void setSystemRes(int systemRes) {
		this.systemRes = systemRes;
	}
	public int getUseRes() {
		return useRes;
	}
	public void setUseRes(int useRes) {
		this.useRes = useRes;
	}
	public int getAuthentication() {
		return authentication;
	}
	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}
	public int getUnAuthentication() {
		return unAuthentication;
	}
	public void setUnAuthentication(int unAuthentication) {
		this.unAuthentication = unAuthentication;
	}
	public int getUseCards() {
		return useCards;
	}
	public void setUseCards(int useCards) {
		this.useCards = useCards;
	}
	public int getEnlivenCards() {
		return enlivenCards;
	}
	public void setEnlivenCards(int enlivenCards) {
		this.enlivenCards = enlivenCards;
	}
	public int getSleepingCards() {
		return sleepingCards;
	}
	public void setSleepingCards(int sleepingCards) {
		this.sleepingCards = sleepingCards;
	}
	

	
}
