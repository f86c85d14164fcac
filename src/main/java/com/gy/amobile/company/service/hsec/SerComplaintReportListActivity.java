/*
 * Shows complaint or report records on three pages (not dealt, dealt and all) in a ViewPager with
 * a tab strip and a sliding cursor. onCreate copies the intent's isComplaint, orderStatusStr and
 * timeScope into static fields. SerComplaintReportListFragment reads those fields when it builds
 * its request URL, so they must be set before any page loads. Choosing a page, by swiping or by
 * tapping a tab, sets orderStatusStr for that page, clears the fragments' shared static list and
 * asks that page's fragment to fetch page one again.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.ViewPagerScroller;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉/举报列表
 */
public class SerComplaintReportListActivity extends FragmentActivity {
	private TextView rbAll, rbWaitForSend, rbCompleted;

	/**
	 * Tabs are in page order, so tvTabs[position] is the title of ViewPager page position.
	 */
	private TextView[] tvTabs;

	private HSBaseFragment fragOrderAll = null, fragOrderWaitSend = null,
			fragOrderCompleted = null;

	private List<Fragment> views; // Tab页面列表

	private ViewPager vpHsecOrder; // Tab内容

	private TitleBar titleBar;

	/** 指针图片 **/
	private ImageView ivCursor;
	/** 指针图片宽度 **/
	private int cursorWidth;

	/**
	 * Left and right margin of the cursor in pixels; it also forms part of the per-tab step used
	 * by the cursor animation.
	 */
	private int offset = 20;
	private int originalIndex = 0;

	private int index = 0;

	public static boolean isComplaint = false;

	/**
	 * These are static so the fragments can read them; onPageSelected sets the status to "1" for
	 * page 0, "2" for page 1 and "" for page 2.
	 */
	public static String orderStatusStr ="";
	public static String timeScope="";
	public static int count=10;
	public static int currentPage=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsec_ser_list_main);

		// A missing isComplaint extra means reports. getString gives null for a missing status or
		// time scope, and a null status opens the all page.
		isComplaint = getIntent().getExtras().getBoolean("isComplaint", false);
		orderStatusStr = getIntent().getExtras().getString("orderStatusStr");
		timeScope = getIntent().getExtras().getString("timeScope");
		initWidget();
		System.out.println("orderStatusStr-------"+orderStatusStr);
	}

	protected void initWidget() {

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(isComplaint?R.string.hsec_complaint_list:R.string.hsec_report_list));
		rbAll = (TextView) findViewById(R.id.hsec_shop_order_list_all);
		rbWaitForSend = (TextView) findViewById(R.id.hsec_shop_order_list_wait_for_send);
		rbCompleted = (TextView) findViewById(R.id.hsec_shop_order_list_completed);

		rbWaitForSend.setText(getResources().getString(R.string.not_deal));
		rbCompleted.setText(getResources().getString(R.string.deal));
		tvTabs = new TextView[] { rbWaitForSend,rbCompleted,rbAll };

		fragOrderAll = new SerComplaintReportListFragment();
		fragOrderWaitSend = new SerComplaintReportListFragment();
		fragOrderCompleted = new SerComplaintReportListFragment();
		views = new ArrayList<Fragment>();
		views.add(fragOrderWaitSend);
		views.add(fragOrderCompleted);
		views.add(fragOrderAll);
		initCursor(views.size());
		vpHsecOrder = (ViewPager) findViewById(R.id.vpHsxtContent);
		vpHsecOrder.setAdapter(new FragAdapter(getSupportFragmentManager(),
				views));
		vpHsecOrder.setOnPageChangeListener(new PagerListener());
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still created ahead
		// of time.
		vpHsecOrder.setOffscreenPageLimit(0);
		initViewPagerScroll();
		registerListener();
		
		// The start page follows the incoming status, and getListData is also called directly. If
		// that fragment's view is not made yet, getListData only sets page one, and the fragment's
		// initData then fetches.
		if ("1".equals(orderStatusStr)) {
			vpHsecOrder.setCurrentItem(0);
			((SerComplaintReportListFragment) fragOrderWaitSend).getListData();
		} else if ("2".equals(orderStatusStr)) {
			vpHsecOrder.setCurrentItem(1);
			((SerComplaintReportListFragment) fragOrderCompleted).getListData();
		} else {
			vpHsecOrder.setCurrentItem(2);
			((SerComplaintReportListFragment) fragOrderAll).getListData();
		}
	}

	public void registerListener() {
		rbWaitForSend.setOnClickListener(new txListener(0));
		rbCompleted.setOnClickListener(new txListener(1));
		rbAll.setOnClickListener(new txListener(2));
	}

	// 通过反射替换ViewPager的滚动器以控制切换动画
	private void initViewPagerScroll() {
		try {
			// Replaces ViewPager's private mScroller with a ViewPagerScroller. If the field cannot
			// be found or set, the exception is printed and the default scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					vpHsecOrder.getContext());
			mScroller.set(vpHsecOrder, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化图片偏移量
	 */
	public void initCursor(int tagNum) {

		ivCursor = (ImageView) findViewById(R.id.ivCursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each tab gets the screen width divided by tagNum, and the cursor is that minus both
		// margins. For example, with 1080 px and 3 tabs, 1080/3 = 360, and 360 - 40 gives a 320 px
		// cursor centred by 20 px margins.
		cursorWidth = (dm.widthPixels/tagNum) - 2 * offset;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(offset, 0, offset, 0);
		
		ivCursor.setLayoutParams(lp);
	}

	/**
	 * Tab页面适配器
	 */
	class FragAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Tab页面切换监听
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			System.out.println("onPageSelected---->"+position);
			// Clears the list that all three fragments pass to their adapters, so the old page's
			// rows are dropped before the new request answers.
			SerComplaintReportListFragment.list.clear();
			if (position == 0) {
				orderStatusStr = "1";
				((SerComplaintReportListFragment) fragOrderWaitSend).getListData();
			}
			if (1 == position) {
				orderStatusStr = "2";
				((SerComplaintReportListFragment) fragOrderCompleted).getListData();
			}
			if (2 == position) {
				orderStatusStr = "";
				((SerComplaintReportListFragment) fragOrderAll).getListData();
			}
			// Distance between adjacent cursor positions, equal to one tab width. In the example
			// above it is 2*20 + 320 = 360, so moving from page 0 to page 2 slides the cursor from
			// x 0 to 720.
			int one = offset * 2 + cursorWidth;
			tvTabs[originalIndex].setTextColor(getResources().getColor(
					R.color.hsxt_home_title_color));
			tvTabs[position].setTextColor(getResources().getColor(
					R.color.point_account_blue));
			Animation animation = new TranslateAnimation(originalIndex
					* one, position * one, 0, 0);
			originalIndex = position;
			// TranslateAnimation moves only the drawing, not the layout position, so setFillAfter
			// keeps the cursor at the end point. The next animation therefore starts from
			// originalIndex * one.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivCursor.startAnimation(animation);
		}

	}

	// 点击Tab标题切换到对应页面
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Smooth-scrolls to the page, and onPageSelected then handles colours, cursor and
			// loading. Tapping the tab already shown does not fire onPageSelected, so it does not
			// reload.
			vpHsecOrder.setCurrentItem(index, true);
		}
	};
}
