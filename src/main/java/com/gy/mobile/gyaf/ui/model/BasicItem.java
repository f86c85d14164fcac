/*
 * Row data for a table-style list. Each constructor fills only its own fields and leaves the rest
 * at the defaults below.
 */
package com.gy.mobile.gyaf.ui.model;

/**
 * UITableView的一行数据：左边图标、标题、副标题、右边文字(itemCount)和右箭头。
 * <p>
 * drawable不大于0表示没有图标；color是右边文字的颜色资源id，-1表示不设置；marginTop单位为dp。
 * imageUrl不为空且showImage为true时，该行在标题右边显示这张网络图片(如头像)。
 */
public class BasicItem {

	/**
	 * Defaults to -1, so rows built without a drawable show no icon.
	 */
	private int drawable = -1;
	private String title;
	private String subtitle;
	private String itemCount;
	private int color = -1;
	private int marginTop = 0;
	private String imageUrl;
	private boolean showImage = false;
	/**
	 * Defaults to true; only the image-row constructor can turn the chevron off.
	 */
	private boolean showChevron = true;

	public BasicItem(String title) {
		this.title = title;
	}

	public BasicItem(String title, String subtitle, String itemCount) {
		this.title = title;
		this.subtitle = subtitle;
		this.itemCount = itemCount;
	}

	public BasicItem(int drawable, String title, String subtitle, String itemCount) {
		// Chains through the three-text constructor, so drawable is the only field this
		// constructor adds.
		this(title, subtitle, itemCount);
		this.drawable = drawable;
	}

	public BasicItem(int drawable, String title, String subtitle, String itemCount, int color, int marginTop) {
		this(drawable, title, subtitle, itemCount);
		this.color = color;
		this.marginTop = marginTop;
	}

	/**
	 * 图片行(如头像)
	 */
	public BasicItem(String title, String imageUrl, boolean showImage, boolean showChevron) {
		// Leaves subtitle and itemCount null, and drawable and color at -1. Example: ("Avatar",
		// url, true, false) shows the image and no chevron.
		this.title = title;
		this.imageUrl = imageUrl;
		this.showImage = showImage;
		this.showChevron = showChevron;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getItemCount() {
		return itemCount;
	}

	public int getColor() {
		return color;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isShowImage() {
		return showImage;
	}

	public boolean isShowChevron() {
		return showChevron;
	}
}
