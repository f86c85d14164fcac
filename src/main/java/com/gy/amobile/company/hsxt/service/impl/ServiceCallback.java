/*
 * Abstract callback whose methods all have empty bodies, so subclasses override only the events
 * they need.
 */
package com.gy.amobile.company.hsxt.service.impl;

/**
 * 回调接口
 * 
 */
public abstract class ServiceCallback {
	public void onSuccess() {
	}

	public void onSuccess(String msg) {
	}
	
	public void onSuccessJson(String msg) {
	}

	public void onFailure(String str) {
	}

	public void isLogin(boolean flag) {
	}
}
