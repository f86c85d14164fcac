/*
 * Abstract callback whose three load-stage hooks default to no-ops, so subclasses override only
 * what they need.
 */
package com.gy.mobile.gyaf.bitmap;

import android.view.View;

/**
 * 网络图片加载回调
 * 
 * 
 */
public abstract class BitmapCallback {

	/**
	 * 加载中状态
	 */
	public void imgLoading(View view) {

	}

	public void imgLoadSuccess(View view) {

	}

	public void imgLoadFailure(String url, String msg) {

	}

}
