/*
 * Shows an order list as pages of a ViewPager, one ServerOrderListFragmentNew per page: three
 * pages when the intent's isSales extra is true, four otherwise, with the fourth page's tab also
 * opening a popup menu of sub-statuses. onCreate reads the extras, then initWidget builds the
 * tabs, pages, cursor image and listeners and picks the starting page. The status filter is kept
 * in the static orderStatusStr and is written before every getListData call.
 * PagerListener.onPageSelected maps the page index to a status string, clears the shared static
 * list of ServerOrderListFragmentNew, reloads that page and slides the cursor under the chosen
 * tab. onActivityResult reloads the page that was last selected.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.ViewPagerScroller;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务公司订单列表
 */
public class ServiceOrderListActivity extends FragmentActivity  {
	/** 订单列表查询 */
	public static final int FINDORDERLIST = 10000;
	/** 订单详细 */
	public static final int FINDORDERDETAIL = 10001;
	/** 订单编号查询 */
	public static final int FINDORDERBYORDERID = 10002;
	/**
	 * Comma-separated status codes such as "0", "9", "2,7" or "4,5,6,3"; it is overwritten on each
	 * page change or popup choice, and the matching fragment's getListData is called right after.
	 */
	public static String orderStatusStr = "";
	/**
	 * Receives the same intent value as orderStatusStr in onCreate; nothing in this class writes
	 * it again.
	 */
	public static String orderStatusStrTmp = "";
	/**
	 * Filled from the intent's timeScope extra in onCreate and not changed afterwards here.
	 */
	public static String timeScope = "";
	public static int count = 10;
	public static int currentPage = 1;
	/** 是否销售统计 */
	public static boolean isSales = false;
	/** 是否待发货 */
	private boolean isWaitSend = false;
	/** 是否待支付 */
	private boolean isWaitPay = false;
	/** 是否待备货 */
	private boolean isWaitStock = false;
	/** 其他页当前选择的状态 */
	private String otherStatusStr = "4,5,6,3";

	/**
	 * The labels of these tabs are set from string resources in initWidget and depend on isSales.
	 */
	private TextView rbAll, rbWaitForSend, rbCompleted,rbOther;
	private ViewPager vpHsecOrder;
	private List<Fragment> views;
	private HSBaseFragment fragOrderAll = null;
	private HSBaseFragment fragOrderWaitSend = null;
	private HSBaseFragment fragOrderCompleted = null;
	private HSBaseFragment fragOrderOther = null;
	private ImageView ivCursor;
	private LinearLayout llOther;
	private ImageView ivDropDown;
	private PopupMenu pm;

	private TitleBar titleBar;
	// 动画图片偏移量
	private int offset = 20;
	// 动画图片宽度
	private int cursorWidth;
	// 当前页卡编号
	private int originalIndex = 0;

	/**
	 * Kept in the same order as views, so tvTabs[position] is the tab of page position; it holds 3
	 * entries in sales mode and 4 otherwise.
	 */
	private TextView[] tvTabs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsec_ser_list_main);
		// getExtras() must be non-null, so the starting intent has to carry at least one extra or
		// this line throws.
		isSales = getIntent().getExtras().getBoolean("isSales", false);// 是否是销售级列表
		orderStatusStrTmp = orderStatusStr = getIntent().getExtras().getString("orderStatusStr");// 查询状态
		timeScope = getIntent().getExtras().getString("timeScope");// 时间范围
		// The three wait flags are only read outside sales mode and stay false in sales mode.
		if (!isSales) {
			isWaitSend = getIntent().getBooleanExtra("isWaitSend", false);
			isWaitPay = getIntent().getBooleanExtra("isWaitPay", false);
			isWaitStock = getIntent().getBooleanExtra("isWaitStock", false);
		}
		// initWidget depends on isSales, orderStatusStr and the wait flags, so those must be read
		// first.
		initWidget();
		System.out.println("orderStatusStr-------" + orderStatusStr);
	}


	/**
	 * 初始化界面按钮
	 */
	protected void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(isSales ? R.string.hsec_sales_list : R.string.hsec_order_list));// 标题栏
		rbAll = (TextView) findViewById(R.id.hsec_shop_order_list_all);
		rbWaitForSend = (TextView) findViewById(R.id.hsec_shop_order_list_wait_for_send);
		rbCompleted = (TextView) findViewById(R.id.hsec_shop_order_list_completed);
		rbWaitForSend.setText(getResources().getString(isSales ? R.string.wait_deal : R.string.wait_for_pay));
		rbCompleted.setText(getResources().getString(isSales ? R.string.deal : R.string.wait_for_stock));
		rbAll.setText(getResources().getString(isSales ? R.string.all : R.string.wait_for_send));
		// Page 0 is fragOrderWaitSend, page 1 fragOrderCompleted and page 2 fragOrderAll, matching
		// the tab order rbWaitForSend, rbCompleted, rbAll.
		fragOrderAll = new ServerOrderListFragmentNew();
		fragOrderWaitSend = new ServerOrderListFragmentNew();
		fragOrderCompleted = new ServerOrderListFragmentNew();
		views = new ArrayList<Fragment>();
		views.add(fragOrderWaitSend);		
		views.add(fragOrderCompleted);	
		views.add(fragOrderAll);	
		if (isSales){
			tvTabs = new TextView[] { rbWaitForSend, rbCompleted, rbAll };
		}else {
			llOther = (LinearLayout) findViewById(R.id.ll_type);
			ivDropDown = (ImageView) findViewById(R.id.iv_dropdown_type);
			llOther.setVisibility(View.VISIBLE);
			rbOther = (TextView) findViewById(R.id.hsec_shop_order_list_other);
			tvTabs = new TextView[] { rbWaitForSend, rbCompleted, rbAll, rbOther };
			fragOrderOther = new ServerOrderListFragmentNew();
			views.add(fragOrderOther);
		}
		// Example: on a 1080 px wide screen with 4 pages, cursorWidth = 1080 / 4 - 2 * 20 = 230.
		initCursor(views.size());// 初始化游标，必须在页卡全部加入后调用
		vpHsecOrder = (ViewPager) findViewById(R.id.vpHsxtContent);
		vpHsecOrder.setAdapter(new FragAdapter(getSupportFragmentManager(), views));
		vpHsecOrder.setOnPageChangeListener(new PagerListener());
		initViewPagerScroll();
		// 初始化组件事件
		registerListener();
		// 切换界面
		if (isSales) {
			// Status "0" starts on page 0 and "1" on page 1. Any other value, including null,
			// starts on page 2. getListData is called directly because setCurrentItem(0) on a
			// pager already at item 0 does not fire onPageSelected.
			if ("0".equals(orderStatusStr)) {
				vpHsecOrder.setCurrentItem(0);
				((ServerOrderListFragmentNew) fragOrderWaitSend).getListData();
			} else if ("1".equals(orderStatusStr)) {
				vpHsecOrder.setCurrentItem(1);
				((ServerOrderListFragmentNew) fragOrderCompleted).getListData();
			} else {
				vpHsecOrder.setCurrentItem(2);
				((ServerOrderListFragmentNew) fragOrderAll).getListData();
			}
		}
		else {
			final String[] typeTexts = { "待自提", "已发货", "已完成" };
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
			// The popup is one tab wide and three tab widths high, e.g. 270 x 810 px on a 1080 px
			// screen with 4 pages.
			int pWidth = dm.widthPixels / views.size();
			pm = new PopupMenu(this);
			pm.addItems(typeTexts);
			pm.setLayoutParams(pWidth,pWidth* 3);
			// 切换界面
			if (isWaitPay) {
				vpHsecOrder.setCurrentItem(0);
				orderStatusStr = "0";
				((ServerOrderListFragmentNew) fragOrderWaitSend).getListData();
			} else if (isWaitStock) {
				vpHsecOrder.setCurrentItem(1);
				orderStatusStr = "9";
				((ServerOrderListFragmentNew) fragOrderCompleted).getListData();
			} else if (isWaitSend) {
				vpHsecOrder.setCurrentItem(2);
				orderStatusStr = "2,7";
				((ServerOrderListFragmentNew) fragOrderAll).getListData();
			}
			else {
				vpHsecOrder.setCurrentItem(3);
				orderStatusStr = "4,5,6,3";
				((ServerOrderListFragmentNew) fragOrderOther).getListData();
			}
			pm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PopupMenu.dropRotation(ivDropDown, 180f, 0f);
					rbOther.setText(typeTexts[position]);
					pm.dismiss();
					// Menu positions 0, 1 and 2 map to "6", "3" and "4,5". Any other position
					// leaves orderStatusStr as it was.
					switch (position) {
					case 0:
						orderStatusStr = "6";
						break;
					case 1:
						orderStatusStr = "3";//已发货
						break;
					case 2:
						orderStatusStr = "4,5";
						break;
					default:
						break;
					}
					// Remembered so that swiping back to page 3 later reloads with this choice
					// instead of the default "4,5,6,3".
					otherStatusStr = orderStatusStr;
					// The shared list is cleared before reloading so rows from the previous filter
					// are not shown.
					ServerOrderListFragmentNew.list.clear();// 清空列表
					((ServerOrderListFragmentNew) fragOrderOther).getListData();
				}

			});
			pm.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					PopupMenu.dropRotation(ivDropDown, 180f, 0f);
				}
			});
		}
	}
	/**
	 * 注册按钮监听器
	 */
	public void registerListener() {
		// Tab i moves the pager to page i. Outside sales mode the llOther container acts as tab 3.
		rbWaitForSend.setOnClickListener(new txListener(0));
		rbCompleted.setOnClickListener(new txListener(1));
		rbAll.setOnClickListener(new txListener(2));
		if (!isSales) {
			llOther.setOnClickListener(new txListener(3));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; any other code is ignored.
		switch (requestCode) {
		case 1:
			if(resultCode==RESULT_OK){
				// index is the last page passed to onPageSelected and starts at 0; the page shown
				// there reloads. Nothing reloads when the result is not RESULT_OK.
				if (index == 0) {
					((ServerOrderListFragmentNew) fragOrderWaitSend).getListData();
				}
				if (1 == index) {
					((ServerOrderListFragmentNew) fragOrderCompleted).getListData();
				}
				if (2 == index) {
					((ServerOrderListFragmentNew) fragOrderAll).getListData();
				}
				if (!isSales && 3 == index) {
					((ServerOrderListFragmentNew) fragOrderOther).getListData();
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller built on
	 * the pager's context. If the field cannot be found or set, the exception is printed and the
	 * pager keeps its default scroller.
	 */
	private void initViewPagerScroll() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(vpHsecOrder.getContext());
			mScroller.set(vpHsecOrder, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化游标
	public void initCursor(int tagNum) {
		ivCursor = (ImageView) findViewById(R.id.ivCursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		// Each tab slot is divided by tagNum, and 2 * offset is taken off for the left and right
		// margins set below.
		cursorWidth = (dm.widthPixels / tagNum) - offset * 2;// 默认游标宽
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With these margins each slot is cursorWidth + 2 * offset wide, which is the step
		// onPageSelected uses to move the cursor.
		lp.setMargins(offset, 0, offset, 0);
		ivCursor.setLayoutParams(lp);
	}
	

	/**
	 * Fragment适配器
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
			// Returns the fragment instance built in initWidget instead of creating a new one.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * ViewPager页面切换监听器
	 * @see {@link ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)}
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
			System.out.println("onPageSelected---->" + position);
			// The list shared by all pages is emptied before the selected page loads.
			ServerOrderListFragmentNew.list.clear();// 清空列表
			// Stored so that onActivityResult knows which page to reload.
			index = position;
			// Page to status mapping. Sales mode: 0→"0", 1→"1", 2→"0,1". Otherwise: 0→"0", 1→"9",
			// 2→"2,7", 3→the last popup choice.
			if (0 == position) {
				orderStatusStr = isSales ? "0" : "0";// 待付款
				((ServerOrderListFragmentNew) fragOrderWaitSend).getListData();
			} else if (1 == position) {
				orderStatusStr = isSales ? "1" : "9";// 待备货
				((ServerOrderListFragmentNew) fragOrderCompleted).getListData();
			} else if (2 == position) {
				orderStatusStr = isSales ? "0,1" : "2,7";// 待发货
				((ServerOrderListFragmentNew) fragOrderAll).getListData();
			} else if (!isSales && 3 == position) {
				orderStatusStr = otherStatusStr;// 其他
				((ServerOrderListFragmentNew) fragOrderOther).getListData();
			}
			// Example: offset 20 and cursorWidth 230 give one = 270. Moving from tab 1 to tab 3
			// translates the cursor from x 270 to x 810.
			int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
			// The old tab is recoloured before originalIndex is updated, and the animation's start
			// x is built from the old index too.
			tvTabs[originalIndex].setTextColor(getResources().getColor(R.color.hsxt_home_title_color));
			tvTabs[position].setTextColor(getResources().getColor(R.color.point_account_blue));
			Animation animation = new TranslateAnimation(one * originalIndex, one * position, 0, 0);// 平移动画
			originalIndex = position;
			// A TranslateAnimation does not move the view itself, so fillAfter keeps the cursor
			// drawn at the target. The next animation starts from the absolute position one *
			// originalIndex, which matches it.
			animation.setFillAfter(true);// 动画终止时停止在最后位置
			animation.setDuration(300);// 动画时间
			ivCursor.startAnimation(animation);// 是用ImageView来显示动画的
		}

	}

	/**
	 * Maps a numeric order status to its display text. Codes -1 to 10, 98 and 99 have texts; any
	 * other code returns "".
	 */
	public static String getOrderStatus(int status) {
		String text = "";
		switch (status) {
		case -1:
			text = "系统取消订单";
			break;
		case 0:
			text = "待买家付款";
			break;
		case 1:
			text = "已付款/待备货";
			break;
		case 98:
			text = "商家取消订单";
			break;
		case 99:
			text = "买家退款退货";
			break;
		case 2:
			text = "商家备货中/待发货";
			break;
		case 3:
			text = "待确认收货";
			break;
		case 4:
			text = "交易成功";
			break;
		case 5:
			text = "交易关闭";
			break;
		case 6:
			text = "已备货待提/待提货";
			break;
		case 7:
			text = "商家备货中/待送货";
			break;
		case 8:
			text = "待收货/确认支付";
			break;
		case 9:
			text = "待备货";
			break;
		case 10:
			text = "已申请取消/买家取消待确认";
			break;
		default:
			break;
		}
		return text;
	}
	
	/**
	 * Maps a numeric after-sale status from -1 to 10 to its display text; any other code returns
	 * "".
	 */
	public static String getSaleStatus(int status) {
		String text = "";
		switch (status) {
			case -1:
				text = "取消申请";
				break;
			case 0:
				text = "提交申请";
				break;
			case 1:
				text = "企业不同意";
				break;
			case 2:
				text = "待企业上门取货";
				break;
			case 3:
				text = "待买家发货";
				break;
			case 4:
				text = "待企业收货确认";
				break;
			case 5:
				text = "退款中";
				break;
			case 6:
				text = "退/换货结束";
				break;
			case 7:
				text = "退款失败";
				break;
			case 8:
				text = "待企业发货/换货";
				break;
			case 9:
				text = "待买家确认收货/换货";
				break;
			case 10:
				text = "待企业送货上门/换货";
				break;
			
			default:
				break;
			}
		return text;
	}


	// ***************************************************点击事件*******************************************************/
	private int index = 0;

	/**
	 * This index field hides the activity's index. A click only moves the pager, and the reload
	 * happens in onPageSelected.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Clicking the tab of the page already shown does not fire onPageSelected, so nothing
			// reloads.
			vpHsecOrder.setCurrentItem(index,true);
			// Clicking tab 3 opens the popup below llOther every time and turns the arrow from 0
			// to 180 degrees.
			if(!isSales && index==3){
				pm.showAsDropDown(llOther);
				PopupMenu.dropRotation(ivDropDown, 0f, 180f);
			}
		}
	}
}
