/*
 * Shows a title bar and a pull-to-refresh list of CompanyBean rows, and the title-bar button opens
 * CompanyDeclaraeWriteInfoActivity. initData fills the shared list with ten blank beans and
 * notifies the adapter. The inner adapter reads that list field on every call, so its count and
 * items follow whatever the list holds. The refresh and load-more gestures only stop the list's
 * loading indicator and re-notify the adapter; no data is fetched.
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
 * 意向企业申请列表管理
 */
public class CompanyApplyManageActivity extends BaseActivity {

	/**
	 * Not assigned in this class, yet initWidget dereferences it, so it must already hold the
	 * R.id.title_bar view when initWidget runs.
	 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_business)
	private HSListView listView;

	/**
	 * Shared state: initData appends to it and the adapter reads it, so getCount and getItem
	 * always reflect its current size and contents.
	 */
	private List<CompanyBean> list = new ArrayList<CompanyBean>();
	final ListviewAdapter adapter = new ListviewAdapter();

	@Override
	public void setRootView() {
		this.setContentView(R.layout.hsxt_declarae_company_apply_manage);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("意向企业申报列表");
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, "申报");
		titleBar.setClickListener(R.id.btn_operate,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showActivity(aty,
								CompanyDeclaraeWriteInfoActivity.class);
					}
				});

		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Pull-up loading is enabled so onLoadMore can fire as well as onRefresh.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// Both callbacks end the indicator and then re-notify the adapter with the
				// unchanged list, so the rows redraw with the same contents.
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
		// Appends ten new beans, so getCount returns 10 after the first call; the list is not
		// cleared first.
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
		 * Sends notifyDataSetChanged and then notifyDataSetInvalidated, so registered observers
		 * receive both signals on each call.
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
			// The id is just the row index, so it is not stable if the list is reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final CompanyBean bean;
			// A row view is inflated only when there is none to recycle. Its child views are
			// looked up once and kept in a ViewHolder set as the view's tag, and a recycled view
			// gets its holder back from the tag without searching again.
			if (convertView == null) {
				convertView = View.inflate(aty,
						R.layout.hsxt_declarae_company_apply_manage_list_item, null);
				holder = new ViewHolder();
				holder.tvNameKey = (TextView) convertView
						.findViewById(R.id.tv_name_key);
				holder.tvNameValue = (TextView) convertView
						.findViewById(R.id.tv_name_value);
				holder.tvTypeKey = (TextView) convertView
						.findViewById(R.id.tv_type_key);
				holder.tvTypeValue = (TextView) convertView
						.findViewById(R.id.tv_type_value);
				holder.btStatus = (Button) convertView
						.findViewById(R.id.bt_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bean = list.get(position);

			return convertView;
		}

	}

	/**
	 * Static, so it holds no reference to the activity; it only caches one row's child views.
	 */
	static class ViewHolder {
		TextView tvNameKey;
		TextView tvNameValue;
		TextView tvTypeKey;
		TextView tvTypeValue;
		Button btStatus;
	}
}
