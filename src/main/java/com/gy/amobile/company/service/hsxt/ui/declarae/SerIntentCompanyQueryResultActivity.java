/*
 * Lists the companies matching the filter passed in by the query screen, paged ten at a time from
 * the intentions-list API. reqNet builds the request from the filter and page_no, and the response
 * returns to handler as a message with arg1 DECLARE_LIST. Page 1 replaces curBeanList and later
 * pages append to it. onResume and a pull from the top reload page 1, while a pull from the bottom
 * works out the next page from the adapter's item count. Tapping a row opens
 * SerIntentCompanyQueryDetailActivity with that item.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerIntentCompanyInfo;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申报意向企业查询结果列表界面
 * 
 * */
public class SerIntentCompanyQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 头部

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView; // 列表

	@BindView(id = R.id.tv_tips)
	private TextView tvTips; // 未查询到

	/**
	 * Passed to getSerBeanList as the message tag and matched against msg.arg1 in handler.
	 */
	private final int DECLARE_LIST = 10000;

	final ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * Shared by handler and the adapter, and created in initData, which must run before any
	 * response or getView touches it.
	 */
	private ArrayList<SerIntentCompanyInfo> curBeanList;

	private String start_date = "";

	private String end_date = "";

	private String res_type = "";

	private int page_no = 1;

	/**
	 * Must agree with the "10" sent as page_size, since the next-page arithmetic assumes pages of
	 * this size.
	 */
	private static final int PAGE_COUNT = 10;

	private int count;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.contract_query_result));

		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					page_no = 1;
					reqNet();
				} else {
					int count = adapter.getCount();
					// Next page is one past the pages already loaded, rounding up. 20 items give
					// ceil(2.0)+1 = 3, and 25 items give ceil(2.5)+1 = 4.
					page_no = (int) Math.ceil(count / (double) PAGE_COUNT) + 1;
					reqNet();
				}
				// Ends the pull gesture as soon as reqNet returns, without waiting for handler to
				// receive the response.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		curBeanList = new ArrayList<SerIntentCompanyInfo>();
		// Any of these can be an empty string, and reqNet leaves such filters out of the request.
		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		res_type = getIntent().getStringExtra("res_type");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested on every resume, including when returning from the detail screen,
		// starting again from page 1.
		page_no = 1;
		reqNet();
	}

	private void reqNet() {

		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_INTENTIONS_LIST
				.getApiUrl();

		HashMap<String, Object> map = AnalyzeUtils.getSerResNoAndUserNameString();
		map.put("page_size", "10");
		// page_no is read here at call time, and handler later reads it again to decide between
		// replacing and appending.
		map.put("page_no", page_no);
		if (!StringUtils.isEmpty(start_date))
			map.put("start_date", start_date);

		if (!StringUtils.isEmpty(end_date))
			map.put("end_date", end_date);

		if (!StringUtils.isEmpty(res_type))
			map.put("res_type", res_type);

		String tmpUrl = AnalyzeUtils
				.getUsableResCntUrl(cmd, AnalyzeUtils.toString(map));

		AnalyzeUtils.getSerBeanList(aty, tmpUrl, handler, DECLARE_LIST,
				SerIntentCompanyInfo.class);
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so the no-argument
	 * Handler binds to that thread's Looper and its view updates run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 200 carries a result list in obj, while 201 only switches to the empty-state
			// tip.
			case 200:
				switch (msg.arg1) {
				case DECLARE_LIST:
					// Starts from the empty-state view and switches back to the list only when the
					// accumulated list has items, so a null obj leaves the tip showing.
					tvTips.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);

					if (msg.obj != null) {

						// A response for page 1 replaces earlier rows; any later page is appended
						// to them.
						if (page_no == 1) {
							curBeanList.clear();
						}

						curBeanList
								.addAll((ArrayList<SerIntentCompanyInfo>) msg.obj);
						if (curBeanList != null && curBeanList.size() > 0) {
							tvTips.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.refresh();
						}
					}
					break;
				}
				break;
			case 201:
				tvTips.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return curBeanList.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			// Positions index straight into curBeanList, so the adapter shows exactly that list's
			// current order and size.
			return curBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view gets its five table rows built and filled once, while a recycled one
			// keeps those rows and only has its texts rewritten. The row indexes in both branches
			// must therefore match.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				SerIntentCompanyInfo info = curBeanList.get(position);
				String res_type = Utils.getType(info.getResType());
				holder.hsTableView.setTag(info);
				holder.hsTableView.addTableItem(0, -1, -1, getResources()
						.getString(R.string.declare_types), res_type);
				holder.hsTableView.addTableItem(1, -1, -1, getResources()
						.getString(R.string.company_name), info.getName());
				holder.hsTableView.addTableItem(2, -1, -1, getResources()
						.getString(R.string.company_address), info.getAddr());
				holder.hsTableView.addTableItem(3, -1, -1, getResources()
						.getString(R.string.contact), info.getContacts());
				holder.hsTableView.addTableItem(4, -1, -1, getResources()
						.getString(R.string.contact_phone_no2), info.getMobile());
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
				SerIntentCompanyInfo info = curBeanList.get(position);
				holder.hsTableView.setText(R.id.tv_right, 0, Utils.getType(info.getResType()));
				holder.hsTableView.setText(R.id.tv_right, 1, info.getName());
				holder.hsTableView.setText(R.id.tv_right, 2, info.getAddr());
				holder.hsTableView.setText(R.id.tv_right, 3, info.getContacts());
				holder.hsTableView.setText(R.id.tv_right, 4, info.getMobile());
			}

			// Set again on every bind, so a click reads curBeanList at this call's position rather
			// than the item a recycled view first showed.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SerIntentCompanyInfo info = curBeanList.get(position);
					Intent intent = new Intent(aty,
							SerIntentCompanyQueryDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Bean", info);
					intent.putExtras(bundle);

					showActivity(aty, intent);
				}
			});
			return v;
		}

	}

	/**
	 * Keeps the row's table so a recycled view skips findViewById.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}

}
