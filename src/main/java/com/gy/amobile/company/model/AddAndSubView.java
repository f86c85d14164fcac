/*
 * Quantity stepper built in code: a minus button, a numeric EditText and a plus button all share
 * the num field, which starts at 1. Each button changes num through setNum and then notifies the
 * listener. Typed input goes through the TextWatcher, which stores and reports only values that
 * parse, are at least 1 and differ from num. setNum alone never notifies the listener.
 */
package com.gy.amobile.company.model;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;

/**
 * 数量加减控件："-" 按钮（btn_sub）、数量输入框（et_input）、"+" 按钮（btn_add）；数量最小为 1，
 * 点击加减或输入新的数量时回调 OnNumChangeListener
 */
public class AddAndSubView extends LinearLayout {

	private int num = 1;

	private EditText etInput;

	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context) {
		super(context);
		init(context);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		Button btnSub = new Button(context);
		btnSub.setId(R.id.btn_sub);
		btnSub.setText("-");
		etInput = new EditText(context);
		etInput.setId(R.id.et_input);
		etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		etInput.setGravity(Gravity.CENTER);
		etInput.setMinEms(3);
		etInput.setText(String.valueOf(num));
		Button btnAdd = new Button(context);
		btnAdd.setId(R.id.btn_add);
		btnAdd.setText("+");
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(btnSub, lp);
		addView(etInput, lp);
		addView(btnAdd, lp);

		btnSub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1, so the button can never take the count below the minimum.
				if (num > 1) {
					setNum(num - 1);
					notifyNumChange();
				}
			}
		});
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plus has no upper bound.
				setNum(num + 1);
				notifyNumChange();
			}
		});
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 只有数量真的变了才回调（setNum 先改 num 再改文字，不会重复回调）
				int n;
				try {
					// Empty or non-numeric text, including a number too large for an int, is
					// ignored, and num keeps its last value.
					n = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					return;
				}
				// Values below 1 are not stored, so num keeps its previous value while the field
				// still shows what was typed.
				if (n >= 1 && n != num) {
					num = n;
					notifyNumChange();
				}
			}
		});
	}

	private void notifyNumChange() {
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, num);
		}
	}

	public int getNum() {
		return num;
	}

	/**
	 * Changing the quantity from code does not call the listener; the button handlers call
	 * notifyNumChange right after this method.
	 */
	public void setNum(int num) {
		this.num = num;
		etInput.setText(String.valueOf(num));
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	/**
	 * 数量变化的回调
	 */
	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
