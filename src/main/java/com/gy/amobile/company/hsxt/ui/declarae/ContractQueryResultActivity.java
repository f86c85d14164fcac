/*
 * Shows contract search results as a pull-to-refresh list of CompanyBean items. initData appends
 * ten blank beans and notifies the adapter, which reads the shared list on every call. Each row is
 * an HSTableView with four labelled rows, and these are built only when the row view is first
 * inflated. The refresh and load-more gestures just stop the indicator and redraw the rows.
 */
package com.gy.amobile.company.hsxt.ui.declarae;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同查询结果
 */
public class ContractQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_date)
	private TextView tvDate;

	@BindView(id = R.id.lv_business)
	private HSListView listView;

	/**
	 * Read by the adapter on every call, so getCount and getItem always match its current size and
	 * contents.
	 */
	private List<CompanyBean> list = new ArrayList<CompanyBean>();
	final ListviewAdapter adapter = new ListviewAdapter();

	@Override
	public void setRootView() {
		this.setContentView(R.layout.hsxt_declarae_contract_query_result);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("查询结果");

		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Pull-up loading is enabled, so onLoadMore fires as well as onRefresh.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// Ends the indicator and redraws; the list contents stay the same.
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Appends ten beans without clearing first, so the first call leaves 10 rows.
		for (int i = 0; i < 10; i++) {
			CompanyBean bean = new CompanyBean();
			list.add(bean);
		}
		adapter.refresh();
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Sends both the changed and the invalidated notification to observers on each call.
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
			// The position serves as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final CompanyBean bean;
			// The four table rows are added and committed only for a newly inflated view. A
			// recycled view keeps the rows it already has and only has its holder read from the
			// tag, so nothing is added twice.
			if (convertView == null) {
				convertView = View.inflate(aty,
						R.layout.hsxt_declarae_contract_query_result_listitem, null);

				holder = new ViewHolder();
				holder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);

				bean = list.get(position);

				// Labels come from string resources; every value starts empty.
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.business_name), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.sign_time), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.declarae_time), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.state), "");

				// Marked as a list item before commit, so the table is committed with that
				// setting.
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's HSTableView, so a recycled row is not searched for it again.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
}
