/*
 * Converts pixels to density-independent pixels and rounds to the nearest value. At density 2.0,
 * 45 px gives 22.5 + 0.5 = 23 dip.
 */
package com.gy.amobile.company.hsxt.util;

import android.content.Context;

/**
 * 屏幕尺寸单位换算
 */
public class DisplayUtil {

	/**
	 * px 转 dip
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
