/*
 * A RadioGroup that restyles its RadioButton children: each gets a state-list background that is
 * filled with the tint when checked and white with a tint border otherwise, no radio circle,
 * centred text, and a text colour list that switches between white and the tint. The styling runs
 * once after inflation and again on setTintColor; children that are not RadioButtons are skipped,
 * and buttons added later in code are not restyled until setTintColor is called.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gy.mobile.gyaf.DensityUtils;

/**
 * 分段选择控件：一组并排的RadioButton，选中的一段填充主题色、文字白色，其余白底、主题色边框和文字。
 */
public class SegmentedGroup extends RadioGroup {

	private int mTintColor = Color.parseColor("#FF1E88E5");

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	/**
	 * 设置主题色(颜色值)
	 */
	public void setTintColor(int tintColor) {
		mTintColor = tintColor;
		updateBackground();
	}

	private void updateBackground() {
		int stroke = DensityUtils.dip2px(getContext(), 1);
		// Checked text is white on the filled tint; the empty state set matches every other state
		// and gives tint-coloured text.
		ColorStateList textColor = new ColorStateList(
				new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { Color.WHITE, mTintColor });
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			// Fresh drawables are built for each button, so no two buttons share one drawable
			// instance and its state.
			GradientDrawable checked = new GradientDrawable();
			checked.setColor(mTintColor);
			checked.setStroke(stroke, mTintColor);
			GradientDrawable normal = new GradientDrawable();
			normal.setColor(Color.WHITE);
			normal.setStroke(stroke, mTintColor);
			StateListDrawable background = new StateListDrawable();
			// The first matching entry wins, so the checked entry has to come before the empty
			// set, which matches every state.
			background.addState(new int[] { android.R.attr.state_checked }, checked);
			background.addState(new int[] {}, normal);

			RadioButton button = (RadioButton) child;
			button.setBackgroundDrawable(background);
			button.setButtonDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(textColor);
		}
	}
}
