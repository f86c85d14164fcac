/*
 * A vertical table built in two steps: the addBasicItem overloads queue BasicItem records, and
 * commit() turns each record into a horizontal row view inside mListContainer. The container's
 * grey background shows through the 1px top margins between rows and draws the separators. Each
 * row holds child views with fixed ids (ivIcon, title, itemCount, chevron), so the setters used
 * after commit find them with getChildAt(index).findViewById(resId). A click on a row reports its
 * index to the ClickListener read at click time, so the listener can be set before or after
 * commit.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.gy.mobile.gyaf.ui.model.BasicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表格：调用addBasicItem依次加入行，再调用commit()生成行视图。
 * <p>
 * 每一行：左边图标(ivIcon)、标题(title)、右边文字(itemCount)、右箭头(chevron)。
 * 行号即addBasicItem的先后顺序(从0开始)，点击某行时把行号交给ClickListener；
 * setText等方法也按这个行号找行，所以要在commit()之后调用。
 */
public class UITableView extends LinearLayout {

	private static final int COLOR_LINE = Color.parseColor("#FFE0E0E0");
	private static final int COLOR_TITLE = Color.parseColor("#FF333333");
	private static final int COLOR_CONTENT = Color.parseColor("#FF999999");

	private Context context;

	private ClickListener mClickListener;

	/**
	 * Row data in insertion order; commit() rebuilds every view from it, so items added after a
	 * commit appear only after the next commit.
	 */
	private List<BasicItem> mItemList = new ArrayList<BasicItem>();

	// 行容器
	private LinearLayout mListContainer;

	/**
	 * 返回点击的是第几行
	 */
	public interface ClickListener {
		void onClick(int index);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		mListContainer = new LinearLayout(context);
		mListContainer.setOrientation(VERTICAL);
		// 行与行之间露出的底色就是分割线
		mListContainer.setBackgroundColor(COLOR_LINE);
		int padding = DensityUtils.dip2px(context, 10);
		// This padding leaves a 10dp grey frame around the rows, which setContainerNoPadding
		// removes.
		mListContainer.setPadding(padding, padding, padding, padding);
		addView(mListContainer, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addBasicItem(String title) {
		mItemList.add(new BasicItem(title));
	}

	public void addBasicItem(String title, String subtitle, String itemCount) {
		mItemList.add(new BasicItem(title, subtitle, itemCount));
	}

	/**
	 * @param marginTop 与上一行的间距(dp)
	 */
	public void addBasicItem(String title, String subtitle, String itemCount, int marginTop) {
		// -1 for drawable and colour makes setupItem hide the icon and keep the default right-hand
		// text colour.
		mItemList.add(new BasicItem(-1, title, subtitle, itemCount, -1, marginTop));
	}

	/**
	 * 图片行，如头像
	 */
	public void addBasicItem(String title, String imageUrl, boolean showImage, boolean showChevron) {
		mItemList.add(new BasicItem(title, imageUrl, showImage, showChevron));
	}

	public void addBasicItem(int drawable, String title, String subtitle) {
		// A null itemCount leaves the right-hand text empty.
		mItemList.add(new BasicItem(drawable, title, subtitle, null));
	}

	public void addBasicItem(int drawable, String title, String subtitle, String itemCount) {
		mItemList.add(new BasicItem(drawable, title, subtitle, itemCount));
	}

	/**
	 * @param color 右边文字颜色的资源id，-1表示不设置
	 * @param marginTop 与上一行的间距(dp)，用来分组
	 */
	public void addBasicItem(int drawable, String title, String subtitle, int color, int marginTop) {
		mItemList.add(new BasicItem(drawable, title, subtitle, null, color, marginTop));
	}

	/**
	 * 组装视图
	 */
	public void commit() {
		// Clearing first lets commit() run again without duplicating rows; the new row views drop
		// any changes made earlier through the index-based setters.
		mListContainer.removeAllViews();
		for (int i = 0; i < mItemList.size(); i++) {
			BasicItem item = mItemList.get(i);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// 第一行之后每行留出1px作分割线
			int top = i == 0 ? 0 : 1;
			// Example: a row after the first with marginTop 0 gets a 1px top margin, a thin
			// separator, and a non-zero marginTop widens that grey gap to separate groups.
			params.setMargins(0, top + DensityUtils.dip2px(context, item.getMarginTop()), 0, 0);
			mListContainer.addView(setupItem(item, i), params);
		}
	}

	/**
	 * The index captured by the click listener must equal the row's position in mListContainer,
	 * which commit() ensures by passing its loop counter.
	 */
	private View setupItem(BasicItem item, final int index) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setBackgroundColor(Color.WHITE);
		view.setMinimumHeight(DensityUtils.dip2px(context, 48));
		int padding = DensityUtils.dip2px(context, 10);
		view.setPadding(padding, 0, padding, 0);

		ImageView ivIcon = new ImageView(context);
		// The index-based setters and setGone look up these ids, and each row contains each of
		// them once.
		ivIcon.setId(R.id.ivIcon);
		ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

		TextView tvTitle = new TextView(context);
		tvTitle.setId(R.id.title);
		tvTitle.setTextSize(16);
		tvTitle.setTextColor(COLOR_TITLE);
		tvTitle.setText(item.getTitle());

		TextView tvItemCount = new TextView(context);
		tvItemCount.setId(R.id.itemCount);
		tvItemCount.setTextSize(14);
		tvItemCount.setTextColor(COLOR_CONTENT);
		tvItemCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		if (item.getItemCount() != null) {
			tvItemCount.setText(item.getItemCount());
		}
		// -1, as passed by the addBasicItem overload with marginTop, keeps COLOR_CONTENT; any
		// other value is treated as a colour resource id.
		if (item.getColor() > -1) {
			tvItemCount.setTextColor(getResources().getColor(item.getColor()));
		}

		TextView tvChevron = new TextView(context);
		tvChevron.setId(R.id.chevron);
		tvChevron.setTextSize(16);
		tvChevron.setTextColor(COLOR_CONTENT);
		tvChevron.setText(">");
		tvChevron.setPadding(padding, 0, 0, 0);
		if (!item.isShowChevron()) {
			tvChevron.setVisibility(View.GONE);
		}

		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Zero width with weight 1 lets the right-hand text take all remaining space and pushes
		// the chevron, or the image, to the right edge.
		LayoutParams countParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		if (item.isShowImage()) {
			// 图片行：标题在左，图片在右
			int size = DensityUtils.dip2px(context, 40);
			LayoutParams iconParams = new LayoutParams(size, size);
			iconParams.setMargins(0, padding, 0, padding);
			// 图片未加载前显示的底色
			ivIcon.setBackgroundColor(COLOR_LINE);
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				// A null or empty URL skips loading and leaves the grey square.
				HSBitmap.create().display(ivIcon, item.getImageUrl());
			}
			view.addView(tvTitle, titleParams);
			view.addView(tvItemCount, countParams);
			view.addView(ivIcon, iconParams);
		} else {
			int size = DensityUtils.dip2px(context, 24);
			LayoutParams iconParams = new LayoutParams(size, size);
			iconParams.setMargins(0, 0, padding, 0);
			// A drawable of 0 or -1 means no icon; GONE rather than INVISIBLE lets the title move
			// to the left edge.
			if (item.getDrawable() > 0) {
				ivIcon.setImageResource(item.getDrawable());
			} else {
				ivIcon.setVisibility(View.GONE);
			}
			view.addView(ivIcon, iconParams);
			view.addView(tvTitle, titleParams);
			if (!TextUtils.isEmpty(item.getSubtitle())) {
				TextView tvSubtitle = new TextView(context);
				tvSubtitle.setTextSize(12);
				tvSubtitle.setTextColor(COLOR_CONTENT);
				tvSubtitle.setText(item.getSubtitle());
				tvSubtitle.setPadding(padding, 0, 0, 0);
				// The subtitle has no id, so the index-based setters cannot reach it.
				view.addView(tvSubtitle);
			}
			view.addView(tvItemCount, countParams);
		}
		view.addView(tvChevron);

		view.setClickable(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClick(index);
				}
			}
		});
		return view;
	}

	public void setClickListener(ClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * 设置第index行中resId控件的文字
	 */
	public void setText(int index, int resId, String str) {
		// Only works after commit(): before it, or for an index past the last row, getChildAt
		// returns null and the call throws a NullPointerException.
		getTextViewObject(index, resId).setText(str);
	}

	/**
	 * 设置第index行中resId控件的文字颜色，color为颜色资源id
	 */
	public void setTextColor(int index, int resId, int color) {
		// The colour resource id is resolved here, unlike TextView.setTextColor, which takes a raw
		// colour value.
		getTextViewObject(index, resId).setTextColor(getResources().getColor(color));
	}

	public TextView getTextViewObject(int index, int resId) {
		return (TextView) mListContainer.getChildAt(index).findViewById(resId);
	}

	/**
	 * The arguments come as resId then index, the reverse of the other lookups.
	 */
	public ImageView getView(int resId, int index) {
		return (ImageView) mListContainer.getChildAt(index).findViewById(resId);
	}

	/**
	 * 隐藏(占位)第index行中的resId控件
	 */
	public void setInvisible(int index, int resId) {
		// INVISIBLE keeps the view's space, so the other views in the row stay where they were.
		mListContainer.getChildAt(index).findViewById(resId).setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏所有行的右箭头
	 */
	public void setupChevronImageViewGone() {
		setGone(R.id.chevron);
	}

	/**
	 * 隐藏所有行的左边图标
	 */
	public void setupLeftImageViewGone() {
		setGone(R.id.ivIcon);
	}

	private void setGone(int resId) {
		for (int i = 0; i < mListContainer.getChildCount(); i++) {
			// setupItem creates an icon and a chevron for every row even when they are hidden, so
			// each lookup here finds its view.
			mListContainer.getChildAt(i).findViewById(resId).setVisibility(View.GONE);
		}
	}

	/**
	 * 去掉表格四周的留白
	 */
	public void setContainerNoPadding() {
		mListContainer.setPadding(0, 0, 0, 0);
	}

	/**
	 * 设置所有行的高度(dp)
	 */
	public void setItemHeight(int height) {
		for (int i = 0; i < mListContainer.getChildCount(); i++) {
			setItemHeight(height, i);
		}
	}

	/**
	 * 设置第index行的高度(dp)
	 */
	public void setItemHeight(int height, int index) {
		View view = mListContainer.getChildAt(index);
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// The height is converted from dp, and an exact height overrides both WRAP_CONTENT and the
		// 48dp minimum set in setupItem.
		params.height = DensityUtils.dip2px(context, height);
		view.setLayoutParams(params);
	}

	/**
	 * 让每一行中resId控件占满行高、文字竖直居中(改过行高之后使用)
	 */
	public void setLayoutParamsById(int resId) {
		for (int i = 0; i < mListContainer.getChildCount(); i++) {
			View view = mListContainer.getChildAt(i).findViewById(resId);
			// The cast holds because every view looked up here sits directly inside a row
			// LinearLayout.
			LayoutParams params = (LayoutParams) view.getLayoutParams();
			params.height = LayoutParams.FILL_PARENT;
			view.setLayoutParams(params);
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				// Only the vertical part of the gravity is replaced, so itemCount's RIGHT
				// alignment is kept.
				tv.setGravity((tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
			}
		}
	}
}
