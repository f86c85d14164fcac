/*
 * Serves both as the reply envelope, which holds resultCode and roleList, and as each role entry
 * inside that list, which holds an id, a role code and names. Every element of roleList is itself
 * a RoleBean. Because the class is Serializable, the whole list can be passed as one object,
 * provided the List implementation is serializable too.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 操作员角色
 */
public class RoleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resultCode; // 返回码，"0"为成功
	private List<RoleBean> roleList;
	private String id;
	private String roleCode;
	private String roleName;
	private String name;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public List<RoleBean> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<RoleBean> roleList) {
		this.roleList = roleList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setName(String name) {
		this.name = name;
	}
}
