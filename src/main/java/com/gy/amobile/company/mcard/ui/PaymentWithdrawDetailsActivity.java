/*
 * Shows business totals as a list. initData fills `list` with seven identical placeholder entries,
 * each holding a label and a value for total amount and total count. initWidget then attaches
 * MyAdapter, which reads that list directly for its count and rows, so initData has to run before
 * the adapter is set. Rows reuse recycled views through a ViewHolder kept in the view tag.
 */
package com.gy.amobile.company.mcard.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.model.TheBusinessTotalInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 此业务总计
 */
public class PaymentWithdrawDetailsActivity extends BaseActivity {

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_payment_withdraw_details);
	}

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_lsitview)
	private ListView listview;

	private List<TheBusinessTotalInfo> list;

	private MyAdapter adapter;

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<TheBusinessTotalInfo>();
		// Seven entries with the same values: amount 213133 and count 83.
		for (int i = 0; i < 7; i++) {
			TheBusinessTotalInfo info = new TheBusinessTotalInfo();
			info.setTotalAmount("积分总金额");
			info.setTotalAmountValue(213133);
			info.setTotalSum("积分总笔数");
			info.setTotalSumValue(83);
			list.add(info);
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.this_business_total));
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}

	/**
	 * Reads the outer `list` field on every call, so the row count always equals list.size().
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as IDs, because the entries have no key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A fresh row is inflated and its views are looked up only once; recycled rows get
			// their holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(aty, R.layout.hsxt_mcard_payment_withdraw_details_item, null);
				vh = new ViewHolder();
				vh.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_money_total);
				vh.tvTotalMoneyValue = (TextView) convertView.findViewById(R.id.tv_money_total_value);
				vh.tvTotalSum = (TextView) convertView.findViewById(R.id.tv_total_sum);
				vh.tvTotalSumValue = (TextView) convertView.findViewById(R.id.tv_total_sum_value);
				vh.tvSpline = (TextView) convertView.findViewById(R.id.ll_spline);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			TheBusinessTotalInfo info = list.get(position);
			vh.tvTotalMoney.setText(info.getTotalAmount());
			// The int values are turned into strings because TextView.setText(int) would read the
			// number as a resource ID.
			vh.tvTotalMoneyValue.setText(String.valueOf(info.getTotalAmountValue()));
			vh.tvTotalSum.setText(info.getTotalSum());
			vh.tvTotalSumValue.setText(String.valueOf(info.getTotalSumValue()));
			return convertView;
		}

		class ViewHolder {
			TextView tvTotalMoney;
			TextView tvTotalMoneyValue;
			TextView tvTotalSum;
			TextView tvTotalSumValue;
			TextView tvSpline;
		}

	}

}
