/*
 * Lists enterprises in a pull-to-refresh list, under a one-row header table that shows a fixed
 * count. initData fills the shared `list` field with six fixed SerComInfo records. ListviewAdapter
 * reads that same field for its count and its rows, so `list` must be set before the list view
 * first queries the adapter; otherwise getCount throws on null. A refresh only recomputes
 * `page_no` and ends the refresh indicator; it does not reload the list. Tapping any row opens
 * SerComToStopDetailActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SerComToStopActivity extends BaseActivity {

	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; 					// 标题栏 左第一个按钮,标题文字 
	
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;					// 时间下拉箭头
	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;					// 类型下拉箭头
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;				// 时间查询条件
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;				// 类型查询条件
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;					// 时间结果显示
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;					// 类型结果显示
	
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;		// 查询结果结果显示
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;			// 可停企业总数 tableview
	
	/**
	 * Created with the activity instance, but it reads the outer `list` field lazily on each call,
	 * so it always sees whichever list is currently assigned.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Page numbers are 1-based; a pull from the start resets this to 1.
	 */
	private int page_no = 1; 				// /**当前显示页码*/
	/**
	 * Number of records per page used in the next-page calculation; it is static but not final, so
	 * it is shared by all instances.
	 */
	private static int PAGE_COUNT = 10; 	// /***每页显示设置*/
	private List<SerComInfo> list;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res);
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void initWidget() {
		super.initWidget();
		
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(2);
		
		// The count cell shows the literal text "12", not the size of `list`.
		hsTableView.addTableItem(0, "可停报企业总数", "12", -1, true, -1, 44);
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 220);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color); 
		// lv
		listView.setAdapter(adapter);
		// BOTH allows a pull from the top (refresh) and a pull from the bottom (load more), and
		// the listener branches on which one fired.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 下拉刷新
					adapter.getCount();
					page_no=1;
				} else {
					int count = adapter.getCount();
					// The cast to double keeps the fraction before ceil: with 6 items, 6/10.0 =
					// 0.6, ceil gives 1, and the next page is 2. Integer division would give 0 and
					// page 1.
					page_no = (int) Math.ceil((double)count/PAGE_COUNT)+1;
				}
				// Ends the refresh animation; without this call the header or footer would stay in
				// its refreshing state.
				listView.onRefreshComplete();
			}
		});
		titleBar.setTitleText(getResources().getString(R.string.company_to_stop_list));
	}
	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<SerComInfo>();// 记录信息列表
		for(int i = 0; i < 6; i++){
			SerComInfo info =  new SerComInfo();
			info.setComNumber("0500101000"+i);
			info.setComName("样例企业");
			info.setComContact("测试联系人"+i);
			info.setTel("1380000000"+i);
			list.add(info);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
			
		}
	}
	
	/***填充数据*/
	private class ListviewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		/**
		 * Fires both notifications, so observers get a change event followed by an invalidation.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is the position itself, so ids are not stable if the list is reordered.
			return position;
		}
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// A null view means nothing can be recycled, so a row is inflated and its table is
			// built once. Recycled views skip straight to rebinding through the holder stored in
			// the tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);
				
				// Row indices 0 to 3 created here must match the indices used by setText below;
				// the values start empty and are filled on each bind.
				holder.hsTableView.addTableItem(0, -1, -1,getResources().getString(R.string.company_manager_no), "");
				holder.hsTableView.addTableItem(1, -1, -1,getResources().getString(R.string.company_name), "");
				holder.hsTableView.addTableItem(2, -1, -1,getResources().getString(R.string.contact), "");
				holder.hsTableView.addTableItem(3, -1, -1,getResources().getString(R.string.contact_phone_no), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			SerComInfo info = list.get(position);
			// Rebinds all four cells on every call, because a recycled view still holds the texts
			// of the row it last showed.
			holder.hsTableView.setText(R.id.tv_right, 0, info.getComNumber());
			holder.hsTableView.setText(R.id.tv_right, 1, info.getComName());
			holder.hsTableView.setText(R.id.tv_right, 2, info.getComContact());
			holder.hsTableView.setText(R.id.tv_right, 3, info.getTel());
			
			// Every row opens the same detail screen and passes no extras, so the detail screen
			// does not learn which record was tapped.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showActivity(aty, SerComToStopDetailActivity.class);
				}
			};
			v.setOnClickListener(listener);
			return v;
		}
		
	}
	static class ViewHolder{
		HSTableView hsTableView;
		TextView tvDetail;
	}
}
