/*
 * A PopupWindow whose content is a ListView fed by the inner MenuAdapter from the items list.
 * Callers add strings, mark one position as selected and attach an item-click listener to that
 * list; each change calls notifyDataSetChanged so the rows are redrawn. The width follows the
 * anchor on each showAsDropDown unless a width was fixed by the second constructor or by
 * setLayoutParams. The two static helpers, one rotating an arrow and one setting text, do not
 * touch any menu instance.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉选择菜单：在某个控件下方弹出一列文字，当前选中项高亮。
 * <p>
 * 宽度默认与弹出位置下方的控件一样宽，可在构造时或用setLayoutParams指定。
 */
public class PopupMenu extends PopupWindow {

	private static final int COLOR_TEXT = Color.parseColor("#FF333333");
	private static final int COLOR_SELECTED = Color.parseColor("#FFFD4A2E");
	private static final int COLOR_SELECTED_BG = Color.parseColor("#FFEEEEEE");

	private Activity context;
	private List<String> items = new ArrayList<String>();
	/**
	 * -1 means no row is highlighted; any position outside the list likewise matches no row.
	 */
	private int selectedItem = -1;
	/**
	 * Once true, showAsDropDown stops overriding the width with the anchor's width.
	 */
	private boolean fixedWidth = false;
	private MenuAdapter adapter;
	private ListView listView;

	public PopupMenu(Activity context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击菜单外部或返回键关闭菜单
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * @param width 菜单宽度(px)
	 */
	public PopupMenu(Activity context, int width) {
		this(context);
		setWidth(width);
		fixedWidth = true;
	}

	public void addItems(String[] items) {
		// Appends to the existing items, so callers who want to replace the list call clear()
		// first.
		this.items.addAll(Arrays.asList(items));
		adapter.notifyDataSetChanged();
	}

	public void addItems(ArrayList<String> items) {
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置选中(高亮)的项
	 */
	public void setSelectorItem(int position) {
		// Any int is stored without a range check; only a row whose position equals it gets
		// highlighted.
		selectedItem = position;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The listener is attached to the inner ListView, so its position indexes into items; the
		// menu does not close itself on a click.
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 设置菜单的宽高(px)
	 */
	public void setLayoutParams(int width, int height) {
		setWidth(width);
		setHeight(height);
		fixedWidth = true;
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (!fixedWidth) {
			// An anchor that has not been laid out reports width 0, so the popup falls back to
			// wrapping its content; a 320px-wide anchor gives a 320px menu.
			setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		super.showAsDropDown(anchor);
	}

	/**
	 * 下拉箭头的旋转动画，停在to角度
	 */
	public static void dropRotation(View view, float from, float to) {
		// Pivots of 0.5 relative to the view turn it about its centre, and setFillAfter keeps the
		// end angle after the 200ms run, so 0 to 180 leaves the arrow flipped.
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * 把选中的文字显示到textView上
	 */
	public static void setTextShow(Activity aty, TextView textView, String text) {
		textView.setText(text);
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are always the TextViews built below, so the cast holds; padding,
			// gravity and size are set once, and only the text and colours change on reuse.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(context);
				int padding = DensityUtils.dip2px(context, 12);
				tv.setPadding(padding, padding, padding, padding);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
			}
			tv.setText(items.get(position));
			// Both colours are set in each case, so a recycled row that was highlighted before
			// goes back to the plain look.
			boolean selected = position == selectedItem;
			tv.setTextColor(selected ? COLOR_SELECTED : COLOR_TEXT);
			tv.setBackgroundColor(selected ? COLOR_SELECTED_BG : Color.WHITE);
			return tv;
		}
	}
}
