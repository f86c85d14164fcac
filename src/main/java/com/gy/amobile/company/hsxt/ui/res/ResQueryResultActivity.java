/*
 * Shows query results as a pull-to-refresh list of TrustCompanyInfo rows. Each row has a
 * company-name text and a six-row label table. The table is built once when a row view is first
 * inflated and reused afterwards through the ViewHolder. Both refresh callbacks derive a page
 * number from the current count, stop the animation and redraw from the shared list field.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.TrustCompanyInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

public class ResQueryResultActivity extends BaseActivity {
	/**
	 * Page size used to turn the current item count into the number of the page that would follow.
	 */
	private static final int PAGE_COUNT = 2;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_listview)
	private HSListView listView;
	
	
	private ListviewAdaper adapter ;
	private List<TrustCompanyInfo> list;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_query_result);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The list starts empty, so getCount returns 0 and no rows are drawn until entries are
		// added.
		list = new ArrayList<TrustCompanyInfo>();
		TrustCompanyInfo info = new TrustCompanyInfo();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.query_result));
		
		adapter =  new ListviewAdaper();
		listView.setAdapter(adapter);
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(false);//不显示上拉加载更多
		
		/***
		 * 设置监听器
		 */
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				int count = adapter.getCount();
				// Worked example: with 3 items, 3/2.0 = 1.5, which ceil rounds up to 2, giving
				// page 3. With 0 items the result is page 1.
				int i = (int) Math.ceil(count/(double)PAGE_COUNT) + 1;
				listView.stopRefreshData();
				//更新数据
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				int count = adapter.getCount();
				int i = (int) Math.ceil(count/(double)PAGE_COUNT) + 1;
				listView.stopRefreshData();
				//更新数据
				adapter.refresh();
			}
		});
		
		
		
	}
	private class ListviewAdaper extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}
		
		public void refresh(){
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			TrustCompanyInfo info = list.get(position);
			
				// Table rows are added only on first inflation. A recycled view already holds its
				// six rows, and adding them again would duplicate them. Each row carries a label
				// with an empty value.
				if (v == null) {
					v = View.inflate(aty,R.layout.hsxt_res_query_result_list_item, null);
					viewHolder = new ViewHolder();
					viewHolder.comName = (TextView) v.findViewById(R.id.tv_company_name);
					viewHolder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
					//添加内容
					viewHolder.hsTableView.addTableItem(0, -1, -1
							, getResources().getString(R.string.company_manager_no), "", false);
					viewHolder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.start_date),
							"", false);
					viewHolder.hsTableView.addTableItem(2, -1, -1, getResources().getString(
							R.string.activate_point_cards), "", false);
					viewHolder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.legalized),
							"", false);
					viewHolder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.unlegalized),
							"", false);
					viewHolder.hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.sleeping),
							"", false);
					viewHolder.hsTableView.commit();
					v.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) v.getTag();
				}
				
			return v;
		}
	}
	
	/**
	 * Holds the name view and the prebuilt table of one inflated row, kept in the view's tag for
	 * reuse.
	 */
	static class ViewHolder {
		TextView comName;
		HSTableView hsTableView;
	}
}
