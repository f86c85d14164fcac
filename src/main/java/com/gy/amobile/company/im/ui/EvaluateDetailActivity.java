/*
 * Shows a three-tab screen of evaluations for one item, whose id comes from the launching intent's
 * "itemId" extra, with a sliding cursor image under the tab labels. Tapping a label or swiping the
 * ViewPager selects a page. The page listener then recolors the labels and animates the cursor
 * from the old tab to the new one. The static getList method is the loader for the tab pages: it
 * builds a paged request URL from the stored user's domain, the static itemId and a status code.
 * It shows a loading hud and reports the parsed list and paging numbers through a
 * DataCallBackListener.
 */
package com.gy.amobile.company.im.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.DataCallBackListener;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.EvaluateDetailBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailActivity extends FragmentActivity {
	/**
	 * Status codes passed to getList as its status argument; GoodFragment passes GOOD.
	 */
	public static final String All = "0";
	public static final String GOOD = "1";
	public static final String BAD = "3";
	/**
	 * Static so the static getList can read it; it is set in onCreate, so getList sees whichever
	 * item was opened last.
	 */
	private static String itemId;
	/**
	 * Loaded once when the class initializes, then reloaded at the start of every getList call.
	 */
	static User user =(User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);//用户信息
	private TextView all;

	private TextView good;
	private TextView bad;
	
	
	/** title */
	private TitleBar titleBar;
	private ViewPager viewpager;
	/** 各个Tab的Fragment */
	private ArrayList<Fragment> views;
	
	/**
	 * Tab labels in page order; an index here is the same as a ViewPager position in
	 * onPageSelected.
	 */
	private TextView[] tvTabs;

	private HSBaseFragment fgAll = null;
	private HSBaseFragment fgGoodEvaluate = null;
	private HSBaseFragment fgBadEvaluate = null;

	private ImageView cursor;
	/**
	 * Left margin that centers the cursor image within one tab slot; computed in initCursor.
	 */
	private int offset; // 动画图片偏移量
	private int cursorWidth;// 动画图片宽度
	/**
	 * Tab whose label is red and under which the cursor rests; it is the start point of the next
	 * cursor animation.
	 */
	private int originalIndex = 0;// 动画图片当前索引值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ec_mine_evaluate_detail);
		// Must be set before any page loads, because getList reads it statically.
		itemId = getIntent().getStringExtra("itemId");
		init();
	}

	/**
	 * 控件的功能设置
	 */
	private void init() {

		all = (TextView) this.findViewById(R.id.tv_myaccount);
		good = (TextView) this.findViewById(R.id.tv_welfare);
		bad =  (TextView) this.findViewById(R.id.tv_business);

		
		tvTabs = new TextView[] { all, good, bad };

		// These indices must match the order in which the fragments are added to views below.
		all.setOnClickListener(new txListener(0));
		good.setOnClickListener(new txListener(1));
		bad.setOnClickListener(new txListener(2));
		
		titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(R.string.evaluate_detail));
		
		viewpager = (ViewPager) this.findViewById(R.id.vpHsxtContent);
		views = new ArrayList<Fragment>();

		// 各个Frament模块初始化
		fgAll = new AllFragment();
		fgGoodEvaluate= new GoodFragment();
		fgBadEvaluate= new BadFragment();

		views.add(fgAll);
		views.add(fgGoodEvaluate);
		views.add(fgBadEvaluate);
		// Gets the fragment count so that each tab slot is the screen width divided by that count.
		initCursor(views.size());

		viewpager.setAdapter(new FragAdapter(getSupportFragmentManager(), views));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		

	}

	private void initCursor(int fragmentCount) {
		// 动画
		cursor = (ImageView) this.findViewById(R.id.ivCursor);

		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_my_order).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Centers the cursor in the first slot, e.g. a 1080px screen, 3 tabs and a 60px image give
		// (360 - 60) / 2 = 150px on each side.
		offset = (dm.widthPixels / fragmentCount - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		// The matrix only places the image in the first slot; every later move comes from a
		// TranslateAnimation.
		cursor.setImageMatrix(matrix);// 需要偏移到初始位置

	}
	/**
	 * 三个Tab分类切换事件
	 * 
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index, true);
		}
	}
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {

			// The distance between matching points of adjacent slots, which is the slot width;
			// with the numbers above, 150 * 2 + 60 = 360.
			int one = offset * 2 + cursorWidth;
			tvTabs[originalIndex].setTextColor(getResources().getColor(
					R.color.hsxt_home_title_color));

			tvTabs[arg0].setTextColor(getResources().getColor(
					R.color.red_select));

			// Going from tab 0 to tab 2 moves from 0 to 720px; both offsets are relative to the
			// matrix position set in initCursor.
			Animation animation = new TranslateAnimation(originalIndex * one,
					arg0 * one, 0, 0);
			// Updated only after the old index has been used for both the recolor and the
			// animation start.
			originalIndex = arg0;
			// Keeps the cursor at the end point, since the next animation starts from
			// originalIndex * one rather than from the view's own position.
			animation.setFillAfter(true);
			animation.setDuration(300);			
			cursor.startAnimation(animation);
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Serves pages from the fragment list given to the two-argument constructor, which is the one
	 * init uses.
	 */
	public class FragAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		public FragAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int location) {
			return fragments.get(location);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	/**
	 * Requests one page of evaluations with the given status for the static itemId. On retCode 200
	 * it calls back with the list and the server's paging numbers, otherwise with (null, 0, 0, 0).
	 * The hud is dismissed on every path before the callback runs.
	 */
	public static void getList(final Context ctx,String status ,final  DataCallBackListener callBack,int rows,int page){	
		
		user =(User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Requires a stored user, because the endpoint path is appended to that user's domain.
		String url=user.getEcDomain()+"/service/getEvaluationInfo?";
		
		// The query is built from itemId, status, rows (the page size) and page.
		String tempUrl=AnalyzeUtils.getEvaluateUrl(url, itemId, status, rows, page);
		IUserService service	= new UserService();
		HSHud.showLoadingMessage(ctx,ApplicationHelper.getInstance().getResources().getString(R.string.loading),true);
		
		service.getSingleBean(tempUrl, new ServiceCallback(){
			
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				JSONObject jobj=JSON.parseObject(json);
				// Read before the retCode check and may be null; in that case the list stays null
				// while the paging numbers are still reported.
				JSONArray obj = jobj.getJSONArray("data");
				if(jobj.getInteger("retCode")==200){

				   List< EvaluateDetailBean> list = null;
					if(obj != null && !StringUtils.isEmpty(obj.toString())){

						try {
							// A parse error is only printed, so the callback then gets a null list
							// along with the server's paging values.
							list =  FastJsonUtils.getBeanList(obj.toString(), EvaluateDetailBean.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// These locals shadow the request's rows argument and pass the server's values
					// straight to the callback.
					int rows = jobj.getInteger("rows");
					int currentPageIndex = jobj.getInteger("currentPageIndex");
					int totalPage = jobj.getInteger("totalPage");
					callBack.callBack(list, rows, currentPageIndex, totalPage);
				}else{
					callBack.callBack(null,0,0,0);
				}
			}
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				ViewInject.toast("请求网络异常");
				callBack.callBack(null,0,0,0);
			}
		});
	}
}
