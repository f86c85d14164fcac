/*
 * A Scroller whose startScroll ignores the requested duration and always uses mScrollDuration (600
 * ms), so any pager using it animates each page change at that fixed pace.
 */
package com.gy.amobile.company.lib.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * ViewPager 的滑动器：通过反射替换 ViewPager.mScroller，放慢页面切换的速度
 */
public class ViewPagerScroller extends Scroller {

	/**
	 * 页面切换的时长（毫秒）
	 */
	private int mScrollDuration = 600;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
