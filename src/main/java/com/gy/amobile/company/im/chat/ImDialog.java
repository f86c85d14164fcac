/*
 * Builds a title-less menu dialog from a vertical white LinearLayout, filled at run time with text
 * rows and one-pixel gray separators. After construction the caller picks one layout.
 * buildTitleDialog anchors the dialog top-right with a 48dp drop. buildLongClickDialog adds a gray
 * title row and fixes the width at 260dp. Rows are then appended with addTitleDialogMessage or
 * addMessage and appear in call order, so the build method must come before the items.
 * setTitleText only has an effect after buildLongClickDialog has created the title.
 */
package com.gy.amobile.company.im.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息页的菜单对话框：右上角的下拉菜单（buildTitleDialog）或长按列表项弹出的菜单（buildLongClickDialog），
 * 菜单项用 addTitleDialogMessage / addMessage 逐条加入
 */
public class ImDialog extends Dialog {

	private Context context;
	private LinearLayout llContent; // 菜单项容器
	private TextView tvTitle; // 长按菜单的标题

	public ImDialog(Context context) {
		super(context);
		this.context = context;
		// requestWindowFeature must run before setContentView, so it comes ahead of the content
		// setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setBackgroundColor(Color.WHITE);
		setContentView(llContent);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 右上角下拉菜单
	 */
	public ImDialog buildTitleDialog() {
		Window window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Moves the window down from the top edge by 48dp, converted to pixels by dp(). On a
		// screen with density 2.0 that is 96 pixels.
		lp.y = dp(48);
		window.setAttributes(lp);
		return this;
	}

	/**
	 * 长按菜单：上方为标题，下面是菜单项
	 */
	public ImDialog buildLongClickDialog() {
		// The title row is created with empty text; setTitleText fills it in later.
		tvTitle = newItem("");
		tvTitle.setTextColor(Color.GRAY);
		llContent.addView(tvTitle);
		llContent.addView(newLine());
		// The width is fixed at 260dp, and the height wraps the rows added afterwards.
		getWindow().setLayout(dp(260), ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public void setTitleText(String title) {
		// tvTitle is only set by buildLongClickDialog, so before that this call is silently
		// ignored.
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	/**
	 * 下拉菜单项：图标 + 文字，isLast 为 true 时下面不加分隔线
	 */
	public void addTitleDialogMessage(String text, int iconId, boolean isLast,
			View.OnClickListener listener) {
		TextView item = newItem(text);
		// Places the icon to the left of the text; an iconId of 0 means no icon.
		item.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		item.setCompoundDrawablePadding(dp(10));
		item.setOnClickListener(listener);
		llContent.addView(item);
		// Callers pass true for the final row so that no separator trails the menu.
		if (!isLast) {
			llContent.addView(newLine());
		}
	}

	/**
	 * 长按菜单项，isLast 为 true 时下面不加分隔线
	 */
	public void addMessage(String text, boolean isLast, View.OnClickListener listener) {
		TextView item = newItem(text);
		item.setOnClickListener(listener);
		llContent.addView(item);
		if (!isLast) {
			llContent.addView(newLine());
		}
	}

	private TextView newItem(String text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.BLACK);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(dp(16), dp(12), dp(16), dp(12));
		return item;
	}

	private View newLine() {
		View line = new View(context);
		line.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		// A separator is exactly one pixel tall, whatever the screen density.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return line;
	}

	/**
	 * Converts dp to pixels for this display and truncates the result. For example, 12 at density
	 * 1.5 gives 18.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context
				.getResources().getDisplayMetrics());
	}
}
