/*
 * A five-star rating widget made of checkboxes. The two-argument constructor inflates the
 * ratingbar layout into this view and registers this class as the click listener on each box. A
 * click checks that box and every box before it, stores the star count, and then notifies the
 * Chbox listener if one is set. setCheckNum sets the same state from a count rather than an index.
 * The style setters apply the same change to all five boxes at once.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.gy.mobile.gyaf.R;

public class HSRatingBar extends LinearLayout implements View.OnClickListener {

	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
	private CheckBox[] checkBoxs;
	/**
	 * The number of checked boxes, 0 until a click or a setCheck or setCheckNum call. A click
	 * gives 1 to 5.
	 */
	private int star;
	/**
	 * Optional; while it is null, clicks update the boxes but notify no one.
	 */
	private Chbox chbox;// 定义接口类型的变量

	/**
	 * This constructor neither inflates the layout nor calls initView, so the checkbox fields stay
	 * null.
	 */
	public HSRatingBar(Context context) {
		super(context, null);
	}

	public HSRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 第三个参数 true：把 ratingbar.xml 布局挂到当前控件上
		LayoutInflater.from(context).inflate(R.layout.ratingbar, this, true);
		initView();
	}
/**
 * 3.接口类型get/set方法
 */
	public Chbox getChbox() {
		return chbox;
	}

	public void setChbox(Chbox chbox) {
		this.chbox = chbox;
	}

	/**
	 * 4.接口内容，接口内容定义
	 */
	public interface Chbox {

		/**
		 * Called after the boxes and star are updated, so an implementation can read getStar for
		 * the new value.
		 */
		public void Star();

	}

	/**
	 * 检索对象
	 */
	public void initView() {
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		// The array order defines the index used by setCheck, setCheckNum and setEnable.
		checkBoxs = new CheckBox[] { checkBox1, checkBox2, checkBox3, checkBox4,
				checkBox5 };
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		checkBox4.setOnClickListener(this);
		checkBox5.setOnClickListener(this);
	}

	/**
	 * 设置背景图片
	 */
	public void setBackgrouns(int resId1, int resId2, int resId3, int resId4,
			int resId5) {
		checkBox1.setBackgroundResource(resId1);
		checkBox2.setBackgroundResource(resId2);
		checkBox3.setBackgroundResource(resId3);
		checkBox4.setBackgroundResource(resId4);
		checkBox5.setBackgroundResource(resId5);

	}

	/**
	 * 设置按键的背景
	 */
	public void setButton(int resId) {
		checkBox1.setButtonDrawable(resId);
		checkBox2.setButtonDrawable(resId);
		checkBox3.setButtonDrawable(resId);
		checkBox4.setButtonDrawable(resId);
		checkBox5.setButtonDrawable(resId);
	}

	/**
	 * 设置布局参数
	 */
	public void setParams(int width, int leftmargin) {
		// One params object is shared by all five boxes: the width is in pixels, with a left
		// margin only.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(leftmargin, 0, 0, 0);
		checkBox1.setLayoutParams(linearParams);
		checkBox2.setLayoutParams(linearParams);
		checkBox3.setLayoutParams(linearParams);
		checkBox4.setLayoutParams(linearParams);
		checkBox5.setLayoutParams(linearParams);
	}

	/**
	 * 该方法用来设置ratingbar是否可触摸点击
	 */
	public void setEnable(boolean isEnable) {
		// Disabled boxes ignore taps, but setCheck and setCheckNum can still change them from
		// code.
		for (int i = 0; i <= checkBoxs.length - 1; i++) {
			checkBoxs[i].setEnabled(isEnable);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked box is matched by identity and mapped to its zero-based index.
		if (v == checkBox1) {
			setCheck(0);
		} else if (v == checkBox2) {
			setCheck(1);
		} else if (v == checkBox3) {
			setCheck(2);
		} else if (v == checkBox4) {
			setCheck(3);
		} else if (v == checkBox5) {
			setCheck(4);
		}
		if (chbox != null) {
			chbox.Star();
		}

	}

	/**
	 * 设置项值
	 */
	public void setCheck(int position) {
		// Example: position 2 gives star 3, checks boxes 0 to 2 and clears boxes 3 and 4.
		star = position + 1;
		for (int i = 0; i <= checkBoxs.length - 1; i++) {
			if (i <= position) {
				checkBoxs[i].setChecked(true);
			} else {
				checkBoxs[i].setChecked(false);
			}
		}
	}

	/**
	 * 设置项值
	 */
	public void setCheckNum(int num) {
		// The value is stored as given. For example, 0 clears all boxes, 7 checks all five but
		// keeps star at 7, and a negative number clears all boxes.
		star = num;
		for (int i = 0; i <= checkBoxs.length - 1; i++) {
			if (i <= num - 1) {
				checkBoxs[i].setChecked(true);
			} else {
				checkBoxs[i].setChecked(false);
			}
		}
	}

	/**
	 * 获取项值
	 */
	public int getStar() {
		return star;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
