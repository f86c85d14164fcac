/*
 * Lists company declarations in a pull-to-refresh list, and the title-bar button opens
 * CompanyDeclaraeWriteInfoActivity to start a new one. initData replaces the shared list with ten
 * blank CompanyBean objects and notifies the adapter. The inner adapter reads the list field on
 * every call, so a newly assigned list is picked up without resetting the adapter. The refresh and
 * load-more gestures only stop the indicator and redraw the same rows.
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
 * 企业申报列表
 */
public class CompanyDeclaraeActivity extends BaseActivity {

	/**
	 * Not assigned here, yet initWidget uses it, so it must hold the R.id.title_bar view before
	 * initWidget runs.
	 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_business)
	private HSListView listView;

	private List<CompanyBean> list = new ArrayList<CompanyBean>();
	/**
	 * Created along with the activity, so refresh can be called from initData whether or not the
	 * list view already has it.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	@Override
	public void setRootView() {
		this.setContentView(R.layout.hsxt_declarae_company_dec);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("企业申报列表");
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
		// Enables pull-up loading, so both onRefresh and onLoadMore below can be triggered.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// Only hides the loading indicator and re-notifies with the same list; nothing is
				// reloaded.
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
		// A fresh list is assigned before it is filled, so each call leaves exactly ten items
		// rather than adding to earlier ones.
		list = new ArrayList<CompanyBean>();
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
		 * Notifies observers that the data changed and then that it is invalidated, both on every
		 * call.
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
			// Row position doubles as the id, so ids shift if items are inserted or removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final CompanyBean bean;
			// A view is inflated only when none is offered for reuse. The seven child views,
			// status, name and type labels with their values plus the status button, are found
			// once and kept in the holder tag, and recycled rows read the holder back from the
			// tag.
			if (convertView == null) {
				convertView = View.inflate(aty,
						R.layout.hsxt_declarae_company_dec_list_item, null);
				holder = new ViewHolder();
				holder.tvStatusKey = (TextView) convertView
						.findViewById(R.id.tv_status_key);
				holder.tvStatusValue = (TextView) convertView
						.findViewById(R.id.tv_status_value);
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
	 * Static holder caching one row's child views, so getView avoids repeated findViewById calls
	 * on recycled rows.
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
