/*
 * A ScrollView subclass adding no behaviour, only the two-argument constructor that layout
 * inflation uses.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面内容较长时使用的滚动容器
 */
public class HSScrollView extends ScrollView {

	public HSScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
