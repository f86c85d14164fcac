/*
 * Holds the session data that login returns: base addresses for each back-end service, keys and
 * the sign value, the operator's identity and name, a card flag, and nested company, employee
 * account and employee network objects. Being Serializable, a whole User, nested objects included,
 * can be stored or passed as one value. Every field is plain get/set with no checks.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 登录用户（企业操作员）信息：登录接口返回的 data，登录后存于 SharedPreferences "userinfo"
 */
public class User implements Serializable {

	/**
	 * The fixed serialVersionUID keeps stored copies readable after field changes that
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String hsDomain; // 互生系统接口地址（/api）
	private String ecDomain; // 网上商城接口地址
	private String hdbizDomain; // 互动业务接口地址
	private String hdimPersonInfo; // 互动个人信息接口地址
	private String hdimVhosts; // 消息服务器域名
	private String tfsDomain; // 文件服务器地址
	private String hsPayDomain; // 银联支付（TN）接口地址
	private String hsKey; // 互生系统 key
	private String ecKey; // 网上商城 key
	private String cKey; // 参数加密 key
	private String sign; // 登录标识（mid）
	private String phapiKey; // 密码加密 key，由客户端设置
	private String name;
	private String resourceNo; // 互生号
	private String userId;
	private String userName; // 登录名
	private boolean hasCard; // 是否持互生卡
	/**
	 * The three nested objects are serialized along with the User. Whenever they are non-null,
	 * their classes must be Serializable, or writing a User throws NotSerializableException.
	 */
	private CompanyBean baseInfo; // 企业基本信息
	private EmployeeAccount employeeAccount; // 操作员账户
	private EmployeeNetworkInfo employeeNetworkInfo; // 操作员网络信息（头像、昵称等）

	public String getHsDomain() {
		return hsDomain;
	}

	public void setHsDomain(String hsDomain) {
		this.hsDomain = hsDomain;
	}

	public String getEcDomain() {
		return ecDomain;
	}

	public void setEcDomain(String ecDomain) {
		this.ecDomain = ecDomain;
	}

	public String getHdbizDomain() {
		return hdbizDomain;
	}

	public void setHdbizDomain(String hdbizDomain) {
		this.hdbizDomain = hdbizDomain;
	}

	public String getHdimPersonInfo() {
		return hdimPersonInfo;
	}

	public void setHdimPersonInfo(String hdimPersonInfo) {
		this.hdimPersonInfo = hdimPersonInfo;
	}

	public String getHdimVhosts() {
		return hdimVhosts;
	}

	public void setHdimVhosts(String hdimVhosts) {
		this.hdimVhosts = hdimVhosts;
	}

	public String getTfsDomain() {
		return tfsDomain;
	}

	public void setTfsDomain(String tfsDomain) {
		this.tfsDomain = tfsDomain;
	}

	public String getHsPayDomain() {
		return hsPayDomain;
	}

	public void setHsPayDomain(String hsPayDomain) {
		this.hsPayDomain = hsPayDomain;
	}

	public String getHsKey() {
		return hsKey;
	}

	public void setHsKey(String hsKey) {
		this.hsKey = hsKey;
	}

	public String getEcKey() {
		return ecKey;
	}

	public void setEcKey(String ecKey) {
		this.ecKey = ecKey;
	}

	/**
	 * Under JavaBeans naming, getCKey/setCKey describe a property named CKey while the field is
	 * cKey, so accessor-based and field-based mappers see different names.
	 */
	public String getCKey() {
		return cKey;
	}

	public void setCKey(String cKey) {
		this.cKey = cKey;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPhapiKey() {
		return phapiKey;
	}

	public void setPhapiKey(String phapiKey) {
		this.phapiKey = phapiKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResourceNo() {
		return resourceNo;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The boolean hasCard is read through getHasCard rather than an is-prefixed getter. Both forms
	 * are valid JavaBeans read accessors for the property hasCard.
	 */
	public boolean getHasCard() {
		return hasCard;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}

	public CompanyBean getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(CompanyBean baseInfo) {
		this.baseInfo = baseInfo;
	}

	public EmployeeAccount getEmployeeAccount() {
		return employeeAccount;
	}

	public void setEmployeeAccount(EmployeeAccount employeeAccount) {
		this.employeeAccount = employeeAccount;
	}

	public EmployeeNetworkInfo getEmployeeNetworkInfo() {
		return employeeNetworkInfo;
	}

	public void setEmployeeNetworkInfo(EmployeeNetworkInfo employeeNetworkInfo) {
		this.employeeNetworkInfo = employeeNetworkInfo;
	}
}
