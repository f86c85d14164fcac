/*
 * resultCode is a string, so success is a text match on "0", and the field stays null when the
 * response leaves it out.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 参与/停止积分活动、成员企业注销申请的返回结果
 */
public class ActivityApplyBean {
	private String resultCode; // 返回码，"0"为成功
	private String resultMsg; // 描述信息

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
}
