/*
 * Serializable account of the logged-in enterprise operator, linking the operator's user name with
 * the enterprise number, resource type, last login time and shop id.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业操作员账户（登录返回）
 */
public class EmployeeAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enterpriseResourceNo; // 企业互生号
	private String accountNo; // 操作员用户名，"0000"为管理员
	private String resourceType; // 资源类型
	/**
	 * The getter returns the same Date object that is stored, so changing it through the getter
	 * changes this account. java.util.Date is Serializable, so the field is written along with the
	 * bean.
	 */
	private Date lastLoginTime; // 上次登录时间
	private String vshopId; // 网上商城店铺编号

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

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getVshopId() {
		return vshopId;
	}

	public void setVshopId(String vshopId) {
		this.vshopId = vshopId;
	}
}
