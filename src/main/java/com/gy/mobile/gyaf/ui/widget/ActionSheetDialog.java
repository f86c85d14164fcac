/*
 * Builds a bottom action sheet in code. builder() creates the dialog, an optional title, a gray
 * item container and a separate cancel button; the setters and addSheetItem then fill it in.
 * builder() must run before any other method, because they all use the views and dialog it
 * creates. Items are numbered in the order they are added; tapping an item closes the sheet and
 * then calls its listener, while cancel only closes the sheet.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.R;

/**
 * 从屏幕底部弹出的选项菜单：标题、若干选项和"取消"。
 * <p>
 * 用法：new ActionSheetDialog(aty).builder().setTitle(..).addSheetItem(..)...show();
 * 点击选项时先关闭菜单，再回调该选项的OnSheetItemClickListener，which为选项序号(从1开始)。
 */
public class ActionSheetDialog {

	private Activity context;
	private Dialog dialog;
	private TextView tvTitle;
	private LinearLayout llContent;
	/**
	 * Counts the items added so far and gives each item its 1-based which value; it only
	 * increases.
	 */
	private int itemCount = 0;

	/**
	 * 选项文字颜色
	 */
	public enum SheetItemColor {
		/**
		 * The only color offered; it is parsed with Color.parseColor when an item is added.
		 */
		Red("#FFFD4A2E");

		private String color;

		private SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Activity context) {
		this.context = context;
	}

	/**
	 * 创建菜单视图
	 */
	public ActionSheetDialog builder() {
		// 10dp converted to pixels, used for the outer padding and for the gap above the cancel
		// button.
		int padding = DensityUtils.dip2px(context, 10);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(padding, padding, padding, padding);

		llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		// This gray shows through the 1px top margins between the white items, which draws the
		// divider lines.
		llContent.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
		tvTitle = createItemView("", Color.GRAY);
		tvTitle.setTextSize(13);
		// Hidden until setTitle is called, so a sheet without a title starts with its first item.
		tvTitle.setVisibility(View.GONE);
		llContent.addView(tvTitle, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		view.addView(llContent, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		TextView tvCancel = createItemView("取消", Color.BLACK);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cancelParams.setMargins(0, padding, 0, 0);
		view.addView(tvCancel, cancelParams);

		// The style comes from the app's resources; no title bar is requested, so only the built
		// view appears.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Docks the sheet at the bottom, stretched to the full screen width, taking only the
		// height its content needs.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(context.getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		tvTitle.setText(title);
		// Call this before the first addSheetItem, because the first item's divider is chosen when
		// that item is added and is not revisited.
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 增加一个选项
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		itemCount++;
		// Captured as a final copy so each listener gets its own number. Example: the third item
		// added reports which = 3.
		final int which = itemCount;
		TextView tvItem = createItemView(strItem, Color.parseColor(color.getColor()));
		tvItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed before the listener runs, so it is already closing when
				// the listener acts.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 与上一行之间留1px作分割线(标题隐藏时第一项不留)
		params.setMargins(0, tvTitle.getVisibility() == View.GONE && itemCount == 1 ? 0 : 1, 0, 0);
		llContent.addView(tvItem, params);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView createItemView(String text, int textColor) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(textColor);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		// A minimum height of 45dp in pixels, applied alike to the title, the items and the cancel
		// button.
		tv.setMinHeight(DensityUtils.dip2px(context, 45));
		return tv;
	}
}
