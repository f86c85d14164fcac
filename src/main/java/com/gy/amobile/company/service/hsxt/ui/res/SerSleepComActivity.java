/*
 * Shows a summary table with one row above a pull-to-refresh list of company records. Each list
 * row is drawn by the inner adapter as a four-row HSTableView. The adapter reads the activity's
 * list field on every call, so that list must be assigned in initData before the ListView asks for
 * rows. The refresh listener only resets or advances page_no and then ends the refresh at once.
 * Tapping any row opens SerSleepComDetailActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class SerSleepComActivity extends  BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	
	    /**
	     * These are the rows behind the adapter. The field stays null until initData runs, and
	     * getCount, getItem and getView all index into it directly.
	     */
	    private List<SerComInfo> list;
		/**
		 * This is a non-static inner class, so each adapter call reads the outer list field at
		 * that moment rather than a copy taken at construction.
		 */
		final ListviewAdapter adapter = new ListviewAdapter();
		
		//当前查询页数
		private int page_no = 1;
		//每页记录条数
		private static int PAGE_COUNT=10;

	    @Override
		public void setRootView() {
			setContentView(R.layout.hsxt_ser_com_res);
		}
	    
	    /**
	     * Builds six SerComInfo records for i = 0 to 5. The number and phone strings of each
	     * record end in the digit i, and all six share one company name.
	     */
	    @Override
		protected void initData()
		{
			super.initData();
			list = new ArrayList<SerComInfo>();
			for(int i=0; i<6; i++)
			{
				SerComInfo item = new SerComInfo();
				item.setComNumber("0500101000" + i);
				item.setComName("示例商贸企业");
				item.setComContact("张三" + i);
				item.setTel("1990000000" + i);
				list.add(item);
			}
		}
	    
	    /**
	     * Sets up the summary table first, then the list and its refresh listener, then the title
	     * text.
	     */
	    @SuppressLint("ResourceAsColor")
		@Override
		public void initWidget()
		{
			super.initWidget();
			
			// 设置数值的保留小数位数为2
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);

			// 添加表格视图的行
			hsTableView.addTableItem(0, getResources().getString(R.string.sleep_res_count), "12", -1, true, -1, 44);
			hsTableView.setIsListItem(true);
			hsTableView.commit();
			// The styling calls come after commit and address cells by the tv_left and tv_right
			// ids. The label width here is the fixed number 220.
			hsTableView.setTextViewWidth(R.id.tv_left, 220);
			// A color resource id is passed here, which is what the method's ResourceAsColor
			// suppression covers.
			hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
			// getDimension turns the _10sp dimension into pixels for the current display density
			// and font scale.
			hsTableView.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen._10sp));
			hsTableView.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen._10sp));

			listView.setAdapter(adapter);
			// BOTH allows pull-down at the top and pull-up at the bottom. getCurrentMode below
			// tells the two apart.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() { // 监听刷新
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// getCurrentMode reports which end started this refresh. PULL_FROM_START is
					// the top, and any other mode is handled as a pull-up.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉
						page_no = 1;
					} else {
						// 上拉
						int count = adapter.getCount();
						// Computes the page after the rows already loaded. With 6 rows, ceil(6 /
						// 10.0) = 1, so page_no = 2. With 20 rows, ceil(2.0) = 2, so page_no = 3.
						// With 0 rows, page_no = 1. The double cast keeps a partial page from
						// truncating to 0.
						page_no = (int) Math.ceil(count / (double) PAGE_COUNT) + 1;
					}
					// Runs on both branches, so the refresh indicator closes as soon as page_no is
					// set.
					listView.onRefreshComplete();
				}
			});
			titleBar.setTitleText(getResources().getString(R.string.sleep_res_list));

		}
	    
	    @Override
		public void widgetClick(View v) {
			super.widgetClick(v);
			// The switch has only a default case, so clicks get nothing beyond what
			// super.widgetClick does.
			switch (v.getId()) {

			default:
				break;
			}
		}
	    
	    //用于查询列表数据显示的适配器
		private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Sends both the changed and the invalidated notifications to the list's observers.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow list order rather than the record.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view already holds its built table in the tag, so addTableItem and commit
			// run only once per inflated view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				
				holder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_details);
				// The row indices 0 to 3 set here are the same index arguments that the setText
				// calls below use.
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_no), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contact), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone_no), "");
				
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Values are written on every bind, recycled or not, so a reused view shows the record
			// at this position.
			SerComInfo item = list.get(position);
			holder.hsTableView.setText(R.id.tv_right, 0, item.getComNumber());
			holder.hsTableView.setText(R.id.tv_right, 1, item.getComName());
			holder.hsTableView.setText(R.id.tv_right, 2, item.getComContact());
			holder.hsTableView.setText(R.id.tv_right, 3, item.getTel());
			
			// A new listener is set on each bind and replaces the earlier one on a reused view.
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					showActivity(aty,SerSleepComDetailActivity.class);
				}
				
			});
			return convertView;
		}

	}
		
		/**
		 * Static nested, so it holds no reference to the activity. It caches the views found in
		 * one inflated row and is stored with setTag.
		 */
		static class ViewHolder {
			HSTableView hsTableView;
			TextView tvDetail;
		}
	    
	    

}
