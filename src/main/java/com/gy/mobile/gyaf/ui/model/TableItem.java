/*
 * Holds the data for one HSTableView row. The overloaded constructors pick the row kind (plain
 * text, text input, dropdown, or text with buttons) by which fields they set, leaving the others
 * at the defaults below. Several overloads differ only in argument order or in the type of their
 * last argument, so the argument types decide which kind of row is built.
 */
package com.gy.mobile.gyaf.ui.model;

import java.util.List;

/**
 * HSTableView的一行数据。
 * <p>
 * 颜色、图片都是资源id，-1表示不设置；inputType为1表示沿用布局中的输入类型；height为-1表示行高自适应。
 * isRight为true时summary显示在右边(tv_right)，否则显示在中间(tv_middle)，color也跟随显示到同一个位置。
 */
public class TableItem {

	private String left;// 左边文字
	private String middle;// 中间文字
	private String right;// 右边文字
	private String hint;// 输入框提示
	private CharSequence prompt;// 下拉框提示
	private List<String> list;// 下拉框内容

	/**
	 * Applied to the summary, and follows it to the right or middle position.
	 */
	private int color = -1;// summary的颜色
	private int leftColor = -1;
	private int rightColor = -1;
	private int drawable = -1;// 下拉框背景/按钮背景/复选框图片
	private int rightDrawable = -1;// 右边按钮背景
	/**
	 * Stays 1 unless an input-row constructor passes another value.
	 */
	private int inputType = 1;
	private int marginTop = 0;
	/**
	 * Stays 0 unless one of the height-taking overloads sets it.
	 */
	private int height = 0;

	/**
	 * Mirrors isRight in the constructors that take it, and tells which position color applies to.
	 */
	private boolean rightTextColor = false;
	private boolean editText = false;
	private boolean showImageButton = false;
	private boolean showRightImageBtn = false;
	private boolean showCheckBox = false;

	/**
	 * Puts the summary on the right, but rightTextColor stays false and color stays -1.
	 */
	public TableItem(String left, String summary) {
		this.left = left;
		this.right = summary;
	}

	public TableItem(int leftColor, int rightColor, String left, String summary) {
		this(left, summary);
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	public TableItem(int leftColor, int rightColor, String left, String summary, boolean isRight) {
		// Passes rightColor as color, so the summary is colored with rightColor. Example: (c1, c2,
		// "A", "B", false) puts "B" in the middle with color c2, and leftColor c1.
		this(left, summary, rightColor, isRight);
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	public TableItem(int leftColor, int rightColor, String left, String summary, boolean isRight,
			int marginTop) {
		this(leftColor, rightColor, left, summary, isRight);
		this.marginTop = marginTop;
	}

	public TableItem(String left, String summary, int color, boolean isRight) {
		this.left = left;
		if (isRight) {
			// isRight true stores the summary in right and leaves middle null; false does the
			// reverse.
			this.right = summary;
		} else {
			this.middle = summary;
		}
		this.color = color;
		this.rightTextColor = isRight;
	}

	public TableItem(String left, String summary, int color, boolean isRight, int marginTop, int height) {
		this(left, summary, color, isRight, marginTop);
		this.height = height;
	}

	public TableItem(String left, String summary, int color, boolean isRight, int marginTop) {
		this(left, summary, color, isRight);
		this.marginTop = marginTop;
	}

	/**
	 * 输入行：左边文字 + 输入框(hint)
	 */
	public TableItem(int color, String left, String hint, boolean isEditText) {
		// Input rows set leftColor, not color, and leave both summary positions empty.
		this.leftColor = color;
		this.left = left;
		this.hint = hint;
		this.editText = isEditText;
	}

	public TableItem(int color, String left, String hint, boolean isEditText, int inputType) {
		this(color, left, hint, isEditText);
		this.inputType = inputType;
	}

	/**
	 * 输入行，右边带一个按钮(如获取验证码)，drawable为按钮背景
	 */
	public TableItem(int drawable, String left, String hint, boolean isEditText, int inputType,
			boolean showImageBtn) {
		// Passes -1, so leftColor stays unset; drawable here is the background of the right-hand
		// button.
		this(-1, left, hint, isEditText, inputType);
		this.drawable = drawable;
		this.showImageButton = showImageBtn;
	}

	/**
	 * 输入行，右边带一个复选框，drawable为复选框图片
	 */
	public TableItem(boolean isShowCheckBox, int drawable, String left, String hint, boolean isEditText,
			int inputType) {
		// The leading boolean separates this from the button-row overload, whose other argument
		// types are the same. drawable here is the check box image.
		this(-1, left, hint, isEditText, inputType);
		this.drawable = drawable;
		this.showCheckBox = isShowCheckBox;
	}

	/**
	 * Differs from the button-row overload only by taking an int marginTop instead of a boolean as
	 * its last argument.
	 */
	public TableItem(int color, String left, String hint, boolean isEditText, int inputType, int marginTop) {
		this(color, left, hint, isEditText, inputType);
		this.marginTop = marginTop;
	}

	public TableItem(int color, String left, String hint, boolean isEditText, int inputType, int marginTop,
			int height) {
		this(color, left, hint, isEditText, inputType, marginTop);
		this.height = height;
	}

	/**
	 * 下拉行：左边文字 + 下拉框(list)，drawable为下拉框背景
	 */
	public TableItem(int drawable, int color, String left, String prompt, List<String> list) {
		// Dropdown rows leave middle and right empty. prompt is kept as a CharSequence, and list
		// is stored by reference.
		this.drawable = drawable;
		this.leftColor = color;
		this.left = left;
		this.prompt = prompt;
		this.list = list;
	}

	public TableItem(int drawable, int color, String left, String prompt, List<String> list, int marginTop) {
		this(drawable, color, left, prompt, list);
		this.marginTop = marginTop;
	}

	/**
	 * 文字行，右边带一个按钮(如箭头)，drawable为按钮背景
	 */
	public TableItem(String left, String summary, int color, boolean isRight, int drawable,
			boolean showImageBtn) {
		this(left, summary, color, isRight);
		// drawable here is the left button's background, and showImageButton makes that button
		// visible.
		this.drawable = drawable;
		this.showImageButton = showImageBtn;
	}

	public TableItem(String left, String summary, int color, boolean isRight, int drawable,
			boolean showImageBtn, int height) {
		this(left, summary, color, isRight, drawable, showImageBtn);
		this.height = height;
	}

	public TableItem(String left, String summary, int color, boolean isRight, int drawable,
			boolean showLeftImageBtn, int rightDrawable, boolean showRightImageBtn) {
		this(left, summary, color, isRight, drawable, showLeftImageBtn);
		// rightDrawable and showRightImageBtn add a second button on the right, alongside the one
		// set through drawable.
		this.rightDrawable = rightDrawable;
		this.showRightImageBtn = showRightImageBtn;
	}

	public String getLeft() {
		return left;
	}

	public String getMiddle() {
		return middle;
	}

	public String getRight() {
		return right;
	}

	public String getHint() {
		return hint;
	}

	public CharSequence getPrompt() {
		return prompt;
	}

	public List<String> getList() {
		return list;
	}

	public int getColor() {
		return color;
	}

	public int getLeftColor() {
		return leftColor;
	}

	public int getRightColor() {
		return rightColor;
	}

	public int getDrawable() {
		return drawable;
	}

	public int getRightDrawable() {
		return rightDrawable;
	}

	public int getInputType() {
		return inputType;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public int getHeight() {
		return height;
	}

	public boolean isRightTextColor() {
		return rightTextColor;
	}

	public boolean isEditText() {
		return editText;
	}

	public boolean isShowImageButton() {
		return showImageButton;
	}

	public boolean isShowRightImageBtn() {
		return showRightImageBtn;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}
}
