/*
 * Serializable operator record that also serves as the list response. The outer object carries
 * resultCode, resultMsg and userList, and each element describes one operator with identity
 * fields, role fields and card binding fields. Role data appears both as a single roleId and
 * roleName and as the plural strings roleCodes and roleNames.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 企业操作员
 */
public class Operator implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;
	/**
	 * The elements are the same type; their own userList, resultCode and resultMsg stay null
	 * unless the JSON nests them.
	 */
	private List<Operator> userList; // 操作员列表
	private String id;
	private String enterpriseResourceNo;
	/**
	 * accountNo, userName, loginId and name are separate values; this class does not derive one
	 * from another.
	 */
	private String accountNo; // 用户名
	private String userName;
	private String loginId;
	private String name; // 姓名
	private String job;
	private String duty;
	private String remark;
	private String roleId;
	private String roleName;
	/**
	 * roleCodes and roleNames are single strings; any separator between several roles comes from
	 * the source and is not parsed here.
	 */
	private String roleCodes;
	private String roleNames;
	/**
	 * isBind and cardStatus are Integer, so they can be null. An expression such as getIsBind() ==
	 * 1 unboxes the value and throws NullPointerException when the response left it out, whereas
	 * Integer.valueOf(1).equals(getIsBind()) returns false.
	 */
	private Integer isBind; // 是否已绑定互生卡
	private Integer cardStatus; // 互生卡状态
	private String userResourceNo; // 绑定的互生卡号
	private String personResNo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<Operator> getUserList() {
		return userList;
	}

	public void setUserList(List<Operator> userList) {
		this.userList = userList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnterpriseResourceNo() {
		return enterpriseResourceNo;
	}

	public void setEnterpriseResourceNo(String enterpriseResourceNo) {
		this.enterpriseResourceNo = enterpriseResourceNo;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public Integer getIsBind() {
		return isBind;
	}

	public void setIsBind(Integer isBind) {
		this.isBind = isBind;
	}

	public Integer getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(Integer cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getUserResourceNo() {
		return userResourceNo;
	}

	public void setUserResourceNo(String userResourceNo) {
		this.userResourceNo = userResourceNo;
	}

	public String getPersonResNo() {
		return personResNo;
	}

	public void setPersonResNo(String personResNo) {
		this.personResNo = personResNo;
	}
}
