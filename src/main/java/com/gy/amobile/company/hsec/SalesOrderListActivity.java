/*
 * Runs a sales order screen with four tabs. A ViewPager holds four order-list fragments in the
 * order not dealt, dealing, refunded and all. Clicking a tab TextView scrolls to its page, and an
 * ImageView cursor slides under the selected tab. onCreate copies the filter extras from the
 * launching Intent into public static fields, then initWidget builds every fragment with those
 * values. A null getExtras() would throw here, so the Intent must carry extras. tvTabs, fragments
 * and views must keep the same order, because pager positions are used directly as indices into
 * tvTabs.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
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
 * 功能：销售订单管理
 */
public class SalesOrderListActivity extends FragmentActivity{

	private TitleBar titleBar;
	private HSBaseFragment fragAll = null;
	private HSBaseFragment fragNotDeal = null;
	private HSBaseFragment fragDealing = null;
	private HSBaseFragment fragRefunded = null;

	private ViewPager vpHsecOrder;
	private HSBaseFragment[] fragments;
	private List<Fragment> views;
	private int flag;
	private ImageView ivCursor;
	// 游标左右边距
	private int offset;
	/**
	 * Width in pixels of one tab slot minus both margins. It is set in initCursor and read again
	 * by onPageSelected.
	 */
	private int cursorWidth;

	/**
	 * Index of the tab currently highlighted and the cursor's animation start. It begins at 0,
	 * which is where the cursor is laid out.
	 */
	private int originalIndex = 0;
	private TextView rbDealing;
	private TextView rbAll;
	private TextView rbNotDeal;
	private TextView rbRefunded;
	private TextView[] tvTabs;

	/**
	 * These are static, so each onCreate overwrites the values left by any earlier instance.
	 */
	public static String orderStatusStr = "";
	public static String timeScope = "";
	public static String HSNum = "";
	public static int count= 10;
	public static int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hsec_sales_order_list_main);
		// Must be set before initWidget, because initCursor subtracts it from the slot width.
		offset = 20;
		orderStatusStr = getIntent().getExtras().getString("orderStatusStr");
		timeScope = getIntent().getExtras().getString("timeScope");
		HSNum = getIntent().getExtras().getString("HSNum");
		// Page to open on, defaulting to 0. It is applied at the end of initWidget.
		flag = getIntent().getIntExtra("flag", 0);
		initWidget();
	}

	protected void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(R.string.hsec_sales_list));

		rbAll = (TextView)findViewById(R.id.hsec_all);
		rbDealing = (TextView)findViewById(R.id.hsec_dealing);
		rbRefunded = (TextView)findViewById(R.id.hsec_refund);
		rbNotDeal = (TextView)findViewById(R.id.hsec_not_deal);

		// Tab order matches page order: index 0 is not dealt, 1 dealing, 2 refunded and 3 all.
		tvTabs = new TextView[]{rbNotDeal, rbDealing, rbRefunded, rbAll};

		fragNotDeal = new SalesOrderListFragment(1,orderStatusStr, timeScope);
		fragDealing = new SalesOrderListFragmentDeal(2,orderStatusStr, timeScope);
		fragRefunded = new SalesOrderListFragmentRefund(3,orderStatusStr, timeScope);
		fragAll = new SalesOrderListFragmentAll(4,orderStatusStr, timeScope);

		fragments = new HSBaseFragment[] { fragNotDeal,fragDealing, fragRefunded, fragAll};
		views = new ArrayList<Fragment>();
		views.add(fragNotDeal);
		views.add(fragDealing);
		views.add(fragRefunded);
		views.add(fragAll);

		// The cursor width is derived from the page count, here 4.
		initCursor(views.size());

		vpHsecOrder = (ViewPager) findViewById(R.id.vpHsxtContent);
		vpHsecOrder.setAdapter(new FragAdapter(getSupportFragmentManager(),views));

		vpHsecOrder.setOnPageChangeListener(new PagerListener());

		// 改变viewpager动画时长
		initViewPagerScroll();
		registerListener();
		
		vpHsecOrder.setCurrentItem(flag, true);
		
	}
	
	public void registerListener(){
		rbNotDeal.setOnClickListener(new txListener(0));
		rbDealing.setOnClickListener(new txListener(1));
		rbRefunded.setOnClickListener(new txListener(2));
		rbAll.setOnClickListener(new txListener(3));
	}
	
	

	/**
	 * 改变ViewPage动画时长
	 */
	private void initViewPagerScroll() {
		try {
			Field mField;
			// Reflection on ViewPager's private mScroller field. If the field is absent, the
			// exception is printed and the default scroller stays in place.
			mField = ViewPager.class.getDeclaredField("mScroller");

			mField.setAccessible(true);
			ViewPagerScroller mScroller = new ViewPagerScroller(vpHsecOrder.getContext());
			mField.set(vpHsecOrder, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each tab is bound to a fixed page index. Highlighting is not done here but in PagerListener
	 * once the page changes.
	 */
	public class txListener implements View.OnClickListener{
		private int index = 0;
		public txListener(int position){
			index = position;
		}
		@Override
		public void onClick(View v) {
			vpHsecOrder.setCurrentItem(index, true);			
		}		
	}

	/**
	 * Serves fragments straight from the shared list, so positions follow the order the list was
	 * filled in.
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
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * 设置滚动条的宽度为屏幕的1/tagNum
	 */
	public void initCursor(int tagNum) {
		ivCursor = (ImageView) findViewById(R.id.ivCursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division. For example, a 1080 px screen with 4 tabs and offset 20 gives 1080 / 4
		// - 40 = 230.
		cursorWidth = dm.widthPixels / tagNum - offset * 2;
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(offset, 0, offset, 0);
		ivCursor.setLayoutParams(lp);
	}

	class PagerListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// One full slot, cursor plus both margins, which is 230 + 40 = 270 with the example
			// numbers. Moving from tab 0 to tab 2 translates from 0 to 540 px.
			int one = cursorWidth + offset * 2;// 页卡1 -> 页卡2 偏移量
			tvTabs[originalIndex].setTextColor(getResources().getColor(R.color.hsxt_home_title_color));
			tvTabs[position].setTextColor(getResources().getColor(R.color.point_account_blue));
			// The view itself never moves from slot 0. Offsets are therefore absolute from there,
			// and setFillAfter keeps the cursor drawn at the end position.
			Animation animation = new TranslateAnimation(originalIndex
					* one, position * one, 0, 0);

			originalIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivCursor.startAnimation(animation);
		}

	}

}
