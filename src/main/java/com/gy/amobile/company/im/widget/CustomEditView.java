/*
 * Chat input box: an EditText whose two constructors pass their arguments straight to the base
 * class and add no behavior.
 */
package com.gy.amobile.company.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框
 */
public class CustomEditView extends EditText {

	public CustomEditView(Context context) {
		super(context);
	}

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
