package com.gy.mobile.gyaf.bitmap;

import android.graphics.Bitmap;

/**
 * 加载完成返回回调
 * 
 */
public interface LoadBitmapCallback {

	/**
	 * 图片加载完成
	 * @param bitmap 加载完成的图片
	 */
	public void doSomething(Bitmap bitmap);
}
