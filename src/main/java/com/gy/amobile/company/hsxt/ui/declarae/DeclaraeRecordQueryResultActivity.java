/*
 * Shows query results as a pull-to-refresh list of CompanyBean rows. initData fills the shared
 * field list with ten default beans and asks the inner adapter to redraw. The adapter reads that
 * field on every call, so it sees whichever list the field holds at the time. Pull to refresh and
 * load more stop the list's loading indicator and redraw the same rows without changing the data.
 * Each row view is inflated once and its child views are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.gy.amobile.company.hsxt.ui.declarae;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 申报记录查询结果界面
 * 
 */
public class DeclaraeRecordQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_date)
	private TextView tvDate;
	@BindView(id = R.id.lv_business)
	private HSListView listView;
	/**
	 * Shared with ListviewAdapter, which reads this field on every call; replacing it in initData
	 * is seen by the adapter at its next redraw.
	 */
	private List<CompanyBean> list = new ArrayList<CompanyBean>();
	/**
	 * Built when the activity object is built, as it is an inner class that reads list.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_record_query_result);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText("查询结果");

		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Turns on the load more gesture, which leads to onLoadMore below.
		listView.setPullLoadEnable(true);

		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// Neither callback loads data: each stops the indicator and redraws the current
				// list.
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

		list = new ArrayList<CompanyBean>();
		// Ten default-constructed beans, so the list shows ten rows.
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
		 * Tells the list both that the data changed and that the data set is invalid.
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
			// A row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// A null convertView means there is no recycled row to reuse, so a new one is inflated
			// and its children are looked up once; otherwise the holder saved in the tag is
			// reused.
			if (convertView == null) {
				convertView = View.inflate(aty, R.layout.hsxt_declarae_record_query_result_list_item, null);

				holder = new ViewHolder();

				holder.tvStatusKey = (TextView) convertView.findViewById(R.id.tv_status_key);
				holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tv_status_value);
				holder.tvNameKey = (TextView) convertView.findViewById(R.id.tv_name_key);
				holder.tvNameValue = (TextView) convertView.findViewById(R.id.tv_name_value);
				holder.tvTypeKey = (TextView) convertView.findViewById(R.id.tv_number_key);
				holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tv_number_value);
				holder.btStatus = (Button) convertView.findViewById(R.id.bt_status);

				// Saving the holder as the tag lets later calls skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CompanyBean bean = list.get(position);

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so each lookup runs once per inflated row.
	 */
	static class ViewHolder {
		TextView tvStatusKey;
		TextView tvStatusValue;
		TextView tvNameKey;
		TextView tvNameValue;
		TextView tvTypeKey;
		TextView tvTypeValue;
		Button btStatus;

	}

}
