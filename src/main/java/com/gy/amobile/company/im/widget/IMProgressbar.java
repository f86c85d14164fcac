/*
 * Loading indicator made of a spinner and a text label, stacked vertically and centered, and
 * hidden (GONE) from construction. showProgress and hideProgress toggle the visibility of the
 * whole view, and setShowText toggles only the label.
 */
package com.gy.amobile.company.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度提示：转圈 + "加载中..."，默认隐藏
 */
public class IMProgressbar extends LinearLayout {

	private TextView tvText;

	public IMProgressbar(Context context) {
		// Delegates so that both constructors build the same children and start hidden.
		this(context, null);
	}

	public IMProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		tvText = new TextView(context);
		tvText.setText("加载中...");
		addView(tvText);
		setVisibility(GONE);
	}

	public void showProgress() {
		setVisibility(VISIBLE);
	}

	public void hideProgress() {
		setVisibility(GONE);
	}

	/**
	 * 是否显示"加载中..."文字
	 */
	public void setShowText(boolean showText) {
		tvText.setVisibility(showText ? VISIBLE : GONE);
	}
}
