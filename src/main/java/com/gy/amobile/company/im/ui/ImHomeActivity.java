/*
 * Hosts the IM message area as a fragment: a ViewPager of message-list fragments with clickable
 * tab labels and a sliding cursor image beneath them. initWidget reads the stored user. Resource
 * type "S" drops the person tab and leaves two pages; otherwise there are three. The page list,
 * the tvTabs array and the txListener indexes are built to line up, so tab i and page i always
 * match. The fragment listens on EventBus for its lifetime, and both connection events and
 * onResume update a banner that reports the XMPP connection state.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.FaceConversionUtil;
import com.gy.amobile.company.im.chat.ImDialog;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.amobile.company.lib.widget.ViewPagerScroller;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * IM的主View
 */
public class ImHomeActivity extends HSBaseFragment {

	/**
	 * Request code for the scan screen, which is started from the title menu.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/** Fragment */
	private HSBaseFragment fgGoods, fgShops;
	private IMBaseFragment fgPerson;
	private List<Fragment> views;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_person)
	private TextView rbPerson;
	@BindView(id = R.id.tv_shops)
	private TextView rbShops;
	@BindView(id = R.id.tv_goods)
	private TextView rbGoods;
	@BindView(id = R.id.vpHsxtContent)
	private ViewPager vpHsxtContent;



	/**
	 * Tab labels in page order. Index i here must be ViewPager position i, because onPageSelected
	 * indexes this array by page number.
	 */
	private TextView[] tvTabs;// tab选项中的TextView

	/** 当前页卡编号 */
	private int originalIndex = 0;

	/** 动画图片 */
	@BindView(id = R.id.ivCursor)
	private ImageView cursor;

	/** 动画图片偏移量 */
	private int offset;

	/**
	 * Pixel width of the cursor bitmap. Together with offset, it gives the distance between two
	 * neighbouring cursor positions.
	 */
	private int cursorWidth;

	private String resType;

	private String accountNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Registered here and unregistered in onDestroy, so the onEventMainThread handlers
		 // receive connection events for the fragment's whole lifetime.
		 EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		// Reads the connection state again on each resume, so the banner matches the manager even
		// without a new event.
		refreshConnectState();
		super.onResume();
	}

	private void refreshConnectState(){
		// When connected, the banner is hidden. Otherwise the text shows a resource-conflict
		// message first, then a connecting message, then a general disconnected message.
		if (XmppConnectionManager.getInstance(getActivity()).isConnected()) {
			connectTip.setVisibility(View.GONE);
		} else {
			if (XmppConnectionManager.getInstance(getActivity()).getLastError() == XmppConnectionManager.Error.resourceConflict) {
				warnTipText.setText(R.string.im_conflict_tip);
			} else if (XmppConnectionManager.getInstance(getActivity()).getState() == XmppConnectionManager.State.connecting) {
				warnTipText.setText(R.string.im_tip_connecting);
			} else {
				warnTipText.setText(R.string.tip_disconnected);
			}
			connectTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		 EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_home, null);
	}

	@Override
	protected void initThreadData() {
		super.initThreadData();
		FaceConversionUtil.getInstace().getFileText(getActivity());
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		titleBar.setTitleText(getResources().getString(R.string.message));
		titleBar.hidenButton(R.id.btn_left);
		titleBar.showButton(R.id.btn_right);
		titleBar.setBtBackground(R.id.btn_right, R.drawable.im_title_right);

		// Each click builds a fresh ImDialog with three entries, and each entry dismisses the
		// dialog as part of its action.
		titleBar.setClickListener(R.id.btn_right, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final ImDialog lDialog = new ImDialog(getActivity())
						.buildTitleDialog();
				lDialog.addTitleDialogMessage(
						getResources().getString(R.string.person_data),
						R.drawable.tt_tab_me_sel, false, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								getActivity().startActivity(
										new Intent(getActivity(),
												PersonDetailActivity.class));
								lDialog.dismiss();
							}
						});
				lDialog.addTitleDialogMessage(
						getResources().getString(R.string.friends_manage),
						R.drawable.tt_top_right_group_manager, false,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								lDialog.dismiss();
								getActivity()
										.startActivity(
												new Intent(
														getActivity(),
														ImFriendsManageActivity.class));
							}

						});
				lDialog.addTitleDialogMessage(
						getResources().getString(R.string.scan_life),
						R.drawable.im_quick_mark, true, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										MipcaActivityCapture.class);
								// CLEAR_TOP removes activities above an existing scan screen
								// instance instead of stacking another one.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
								lDialog.dismiss();
							}
						});
				lDialog.show();
			}
		});

		tvTabs = new TextView[] { rbPerson, rbShops, rbGoods };

		rbPerson.setOnClickListener(new txListener(0));
		rbShops.setOnClickListener(new txListener(1));
		rbGoods.setOnClickListener(new txListener(2));

		// resType and accountNo stay null unless the stored user and both nested objects exist. A
		// null resType gives the three-tab layout.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null && userinfo.getBaseInfo() != null
				&& userinfo.getEmployeeAccount() != null) {
			resType = userinfo.getBaseInfo().getResType();
			accountNo = userinfo.getEmployeeAccount().getAccountNo();
		}
		fgPerson = new ImPersonMessageFragment();
		fgGoods = new ImGoodMessageFragment();
		fgShops = new ImShopMessageFragment();
		views = new ArrayList<Fragment>();
		// For resType "S", the person tab is hidden and the shops and goods listeners are rebound
		// to indexes 0 and 1, because the page list then starts with shops. Otherwise the person
		// fragment is page 0.
		if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
			tvTabs = new TextView[] { rbShops, rbGoods };
			rbShops.setOnClickListener(new txListener(0));
			rbGoods.setOnClickListener(new txListener(1));
			rbPerson.setVisibility(View.GONE);
		} else {
			tvTabs = new TextView[] { rbPerson, rbShops, rbGoods };
			rbPerson.setOnClickListener(new txListener(0));
			rbShops.setOnClickListener(new txListener(1));
			rbGoods.setOnClickListener(new txListener(2));
			rbPerson.setVisibility(View.VISIBLE);
			fgPerson = new ImPersonMessageFragment();
			views.add(fgPerson);
		}
		views.add(fgShops);
		views.add(fgGoods);
		// Cursor spacing is derived from the final page count, which is 2 or 3.
		initCursor(views.size());

		vpHsxtContent.setAdapter(new FragAdapter(getChildFragmentManager(),
				views));
		vpHsxtContent.setOnPageChangeListener(new MyOnPageChangeListener());
		initViewPagerScroll();
	}

	/**
	 * Replaces ViewPager's private mScroller field with a ViewPagerScroller by reflection. If the
	 * field cannot be found or set, the exception is printed and the default scroller stays in
	 * place.
	 */
	private void initViewPagerScroll(){
		try{  
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
			mScroller.setAccessible(true);  
			ViewPagerScroller scroller = new ViewPagerScroller(vpHsxtContent.getContext());  
			mScroller.set(vpHsxtContent, scroller);  
		} catch (Exception e) {  
			e.printStackTrace();
		}  
	}

	/**
	 * 
	 * 初始化选项动画
	 * 
	 */
	public void initCursor(int tagNum) {
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_my_care).getWidth();// 获取图片宽度
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// offset centres the cursor inside one tab's share of the screen width. For example, a
		// 1080-pixel screen, 3 tabs and a 60-pixel cursor give (360 - 60) / 2 = 150.
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		// 设置动画初始位置
		cursor.setImageMatrix(matrix);
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int arg0) {
			// one is the step from one tab's cursor position to the next, 2 * offset +
			// cursorWidth, which equals the tab width up to integer rounding. With the numbers
			// above it is 360, so moving from page 0 to page 2 slides the cursor from 0 to 720.
			int one = offset * 2 + cursorWidth;
			tvTabs[originalIndex].setTextColor(getResources().getColor(
					R.color.hsxt_home_title_color));
			tvTabs[arg0].setTextColor(getResources().getColor(
					R.color.point_account_blue));
			Animation animation = new TranslateAnimation(originalIndex * one,
					arg0 * one, 0, 0);// 平移动画
			// Updated before the animation starts, so the next selection starts from this page and
			// resets this tab's colour.
			originalIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间0.3秒
			cursor.startAnimation(animation);// 是用ImageView来显示动画的
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * 
	 * 点击选项事件
	 * 
	 */

	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Smooth-scrolls to the page index fixed at construction. That index must match the
			// views list order built in initWidget.
			vpHsxtContent.setCurrentItem(index, true);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	public class FragAdapter extends FragmentPagerAdapter {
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
			// Pages come straight from the list passed to the constructor, which is the same list
			// built in initWidget.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * EventBus delivers this on the main thread, so the banner views can be changed directly.
	 */
	public void onEventMainThread(GyEvent.GyConnectEvent event) {
		refreshConnectState();
	}

	public void onEventMainThread(GyEvent.GyConnectionErrEvent event) {
		String err = event.getErr();
		// Only a resource-conflict error changes the text. Whether the banner is shown is left to
		// refreshConnectState.
		if (XmppConnectionManager.Error.resourceConflict.toString().equals(err)) {
			warnTipText.setText(R.string.im_conflict_tip);
		}
	}

	@BindView(id = R.id.net_tip_notavailable)
	private View connectTip;
	@BindView(id = R.id.warn_tip_text)
	private TextView warnTipText;

}
