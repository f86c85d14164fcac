/*
 * Lists declaration records in a pull-to-refresh list backed by an in-memory list of CompanyBean
 * objects. initData fills the list with ten new beans and tells the adapter to redraw. Both
 * refresh and load-more end the loading state at once and redraw the same list, adding no rows.
 * The adapter reads the shared list for its count and items, and getView shows each bean's base
 * status and resource number.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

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
 * 申报记录查询结果
 */
public class SerDeclaraeRecordQueryResultActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_business)
	private HSListView listView;
	@BindView(id = R.id.tv_date)
	private TextView tvDate;

	/**
	 * Shared by initData, which fills it, and the adapter, which reads its size, items and row
	 * values from it.
	 */
	private List<CompanyBean> list = new ArrayList<CompanyBean>();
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
		listView.setPullLoadEnable(true);

		listView.setOnRefreshListener(new HSRefreshListener() {
			@Override
			public void onRefresh() {
				// Neither callback fetches data: each ends the pull indicator immediately and
				// redraws the current rows.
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
		for (int i = 0; i < 10; i++) {
			CompanyBean bean = new CompanyBean();
			list.add(bean);
		}
		adapter.refresh();
	}

	static class ViewHolder {
		TextView tvStatusKey, tvStatusValue, tvNameKey, tvNameValue,
				tvTypeKey, tvTypeValue;
		Button btStatus;
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		public void refresh() {

			// Both notifications are sent so the attached list view redraws from list. Nothing is
			// added or removed here.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated and its child views looked up once, then kept as a
			// ViewHolder tag. Recycled views reuse that holder instead of calling findViewById
			// again.
			if (convertView == null) {
				convertView = View.inflate(aty,R.layout.hsxt_declarae_record_query_result_list_item, null);
				holder = new ViewHolder();
				holder.tvStatusKey = (TextView) convertView.findViewById(R.id.tv_status_key);
				holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tv_status_value);
				holder.tvNameKey = (TextView) convertView.findViewById(R.id.tv_name_key);
				holder.tvNameValue = (TextView) convertView.findViewById(R.id.tv_name_value);
				holder.tvTypeKey = (TextView) convertView.findViewById(R.id.tv_number_key);
				holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tv_number_value);
				holder.btStatus = (Button)convertView.findViewById(R.id.bt_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CompanyBean bean = list.get(position);
			// Only the status and number values are filled per row. The key labels and the name
			// value keep what the layout gives them.
			holder.tvStatusValue.setText(bean.getBaseStatus());
			holder.tvTypeValue.setText(bean.getResource_no());
			return convertView;
		}
	}
}
