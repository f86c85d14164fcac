/*
 * An EditText that switches itself to single-line mode right after construction, overriding
 * whatever the layout XML sets.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框：单行输入，调用方通过addTextChangedListener按输入内容过滤
 */
public class HSSearchEditText extends EditText {

	public HSSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}
}
