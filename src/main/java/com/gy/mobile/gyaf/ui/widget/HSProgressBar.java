/*
 * A progress bar that styles itself when it is created. Every constructor stores the context first
 * and then calls initWidget. initWidget sizes the bar to 34 by 34 dp, centres it inside a
 * RelativeLayout parent, sets the loading background and the progress_small drawable, and turns on
 * indeterminate mode.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.R;

public class HSProgressBar extends ProgressBar {

	/**
	 * Kept so that initWidget can convert dp to pixels. Each constructor assigns it before calling
	 * initWidget.
	 */
	private Context ctx;// 上下文

	public HSProgressBar(Context context) {
		super(context);
		ctx = context;
		initWidget();
	}

	public HSProgressBar(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);

		ctx = context;
		initWidget();
	}

	public HSProgressBar(Context context, AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
		ctx = context;
		initWidget();
	}

	/**
	 * 初始化控件的布局和样式
	 */
	public void initWidget() {

		// The params are RelativeLayout params, so the centring rule only takes effect when the
		// parent is a RelativeLayout.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(ctx, 34), DensityUtils.dip2px(ctx, 34));
		localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(localLayoutParams);

		this.setBackgroundResource(R.drawable.loading);
		this.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_small));

		// Indeterminate mode is set after the drawable, so the bar spins with progress_small
		// instead of showing a value.
		this.setIndeterminate(true);
	}

}
