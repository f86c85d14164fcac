/*
 * Lists the stored currency rates and forwards the tapped one to the next payment step. The list
 * comes from MyDBManager.findAll in initData. A tap highlights the row and starts one of three
 * submit screens, chosen by which intent extra the caller set. The original TransmitParams travels
 * on unchanged with the chosen CurrencyRate under "scale".
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.model.CurrencyRate;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PointsCurrencyScaleActivity extends BaseActivity {
	
	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listview;
	
	private ListviewAdapter adapter = new ListviewAdapter();
	private List<CurrencyRate> list = new ArrayList<CurrencyRate>();
	private MyDBManager dbManager;
	private TransmitParams params;
	private String pointAmount;
	private String cardNumber;
	private String rate;
	private String walletTopup;
	private String otherMoney;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_choose_rate);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		walletTopup = intent.getStringExtra("walletTopup");
		otherMoney = intent.getStringExtra("otherMoney");
		params = (TransmitParams) intent.getSerializableExtra("params");
		dbManager=new MyDBManager(aty);
		// Replaces the list object; the adapter reads this outer field on every call, so it sees
		// the new list even though it was created earlier.
		list=dbManager.findAll();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.money_scale_choose));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
				adapter.refresh();
				Intent intent = new Intent();
				intent.putExtra("params", params);
				// walletTopup wins over otherMoney; with neither extra, the flow falls back to the
				// points-credit submit screen.
				if (!StringUtils.isEmpty(walletTopup)) {
					intent.setClass(aty, HSWalletTopupOtherSubmitActivity.class);
				}else if (!StringUtils.isEmpty(otherMoney)) {
					intent.setClass(aty, HSOtherMoneyPaymentActivity.class);
				}else {
					intent.setClass(aty, PointCreditOtherSubmitActivity.class);
				}
				intent.putExtra("scale", list.get(position));
				startActivity(intent);
			}
		});
	}
	
	private class ListviewAdapter extends BaseAdapter {
		/**
		 * A value of -1 means no row is highlighted yet.
		 */
		private int selectedPosition = -1;
		@Override
		public int getCount() {
			return list.size();
		}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		private class ViewHolder {
			TextView tvRate;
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
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			if (v == null) {
				v = View.inflate(aty, R.layout.mcard_choose_rate_item, null);
				holder = new ViewHolder();
				holder.tvRate = (TextView) v.findViewById(R.id.tv_rate);				
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			CurrencyRate rate  = list.get(position);
			// The label is mark, rate in parentheses, then the name minus its first character, so
			// name "ABC" with mark "$" and rate "6.5" reads "$(6.5)BC". Names must be non-empty.
			holder.tvRate.setText(rate.getMark() + "("+rate.getRate() + ")" +rate.getName().substring(1, rate.getName().length()));
			holder.tvRate.setEnabled(false);
			// Both branches set the background because recycled row views keep their previous
			// highlight.
			if (selectedPosition == position) {
				v.setBackgroundResource(R.color.selected_item_gray);
			}else {
				v.setBackgroundResource(R.color.white);
			}
			return v;
		}
	}
}
