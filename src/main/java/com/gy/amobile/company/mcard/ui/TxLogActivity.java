/*
 * Shows transaction log entries as a list under a header row that holds a card number. initData
 * fills list before initWidget gives it to the adapter. Each entry is a TxInfo holding ordered
 * label/value pairs, and ListviewAdapter lays out one entry per row in an HSTableView.
 */
package com.gy.amobile.company.mcard.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易日志查询
 *
 */
public class TxLogActivity extends BaseActivity {
	private TextView tvCardNumber;
	@BindView(id = R.id.ll_date)
	private View llDate;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listView;
	private ListviewAdapter adapter;
	/**
	 * Shared by initData, which fills it, and the adapter, which gets the same list instance.
	 */
	private List<TxInfo> list = new ArrayList<TxInfo>();

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_tx_log);
	}

	@Override
	public void initData() {
		super.initData();
		// Builds five entries with the same seven label/value pairs, each label taking its text
		// from a string resource plus a full-width colon.
		for (int i = 0; i < 5; i++) {
			TxInfo txInfo = new TxInfo();
			txInfo.addItem(getResources().getString(R.string.business_number) + "：", "HS25895279527");
			txInfo.addItem(getResources().getString(R.string.business_card_number) + "：", "010010010001");
			txInfo.addItem(getResources().getString(R.string.mcard_business_type) + "：", "消费积分");
			txInfo.addItem(getResources().getString(R.string.payment_method) + "：", "现金本币");
			txInfo.addItem(getResources().getString(R.string.mcard_business_money) + "：", "5685.00");
			txInfo.addItem(getResources().getString(R.string.points_scale) + "：", "0.1000");
			txInfo.addItem(getResources().getString(R.string.distribution_points) + "：", "198.65");
			list.add(txInfo);
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.transaction_log_query));
		adapter = new ListviewAdapter(list);
		View view = getLayoutInflater().inflate(R.layout.mcard_tx_log_header, null);
		view.setBackgroundResource(R.color.background);
		tvCardNumber = (TextView) view.findViewById(R.id.tv_card_number);
		tvCardNumber.setText("01001010001");
		// The header is added before setAdapter, the order ListView needs for a header view.
		listView.addHeaderView(view);
		listView.setAdapter(adapter);

	}

	/**
	 * Draws one TxInfo per row; the header adds one row above these, so mList.size() is the data
	 * row count only.
	 */
	private class ListviewAdapter extends BaseAdapter {
		private List<TxInfo> mList;
		private int selectedPosition = -1;

		public ListviewAdapter(List<TxInfo> infoList) {
			mList = infoList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// The table is filled only when a new row view is inflated; a reused convertView
				// is returned as it is.
				convertView = View.inflate(aty, R.layout.mcard_tx_list_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tableView = (HSTableView) convertView.findViewById(R.id.hsTableView);

				convertView.setTag(viewHolder);
				TxInfo infoTemp = mList.get(position);
				int length = infoTemp.list.size();
				for (int i = 0; i < length; i++) {
					// The pair's index i sets its row order in the table, and commit() is then
					// called once after all rows are added.
					viewHolder.tableView.addTableItem(i, -1, -1, infoTemp.list.get(i).tag, infoTemp.list.get(i).value, false);
				}
				viewHolder.tableView.commit();
				viewHolder.tableView.setViewHeight(40);
				viewHolder.tableView.hideLineView();
				// Sets 13.0F text size on the table's left and middle text views, looked up by
				// their ids.
				viewHolder.tableView.setTextSize(R.id.tv_left, 13.0F);
				viewHolder.tableView.setTextSize(R.id.tv_middle, 13.0F);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		private class ViewHolder {
			HSTableView tableView;
		}

	}

	/**
	 * Holds one log entry as an ordered list of pairs; the order of addItem calls is the order the
	 * rows are shown.
	 */
	private class TxInfo {
		private ArrayList<TxItem> list = new ArrayList<TxInfo.TxItem>();

		private void addItem(String tag, String value) {
			list.add(new TxItem(tag, value));
		}

		private class TxItem {
			private TxItem(String tag, String value) {
				this.tag = tag;
				this.value = value;
			}

			String tag;
			String value;
		}

	}
}
