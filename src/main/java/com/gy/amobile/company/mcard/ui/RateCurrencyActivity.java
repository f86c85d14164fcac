/*
 * Shows the stored currency conversion rates and saves edited values back to the database.
 * onResume reloads the list from MyDBManager, and the adapter reads that shared list directly.
 * Each row's EditText carries a watcher that shapes typed input and writes it into the list entry,
 * located by the position kept in the view tag. The title button opens RateCurrencyActivitySet
 * while its label is the "setting" string. Otherwise it normalizes every rate and writes the whole
 * list back with updateAll.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.model.CurrencyRate;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RateCurrencyActivity extends BaseActivity {

	@BindView(id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.btn_operate)
	private Button btn;
	@BindView(id = R.id.et_rate)
	private EditText etRate;
	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	private ListviewAdapter adapter;
	private MyDBManager manager;
	private List<CurrencyRate> list = new ArrayList<CurrencyRate>();

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_currency_rate);
	}

	@Override
	public void initData() {
		super.initData();
		manager = new MyDBManager(aty);
		adapter = new ListviewAdapter();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources()
				.getString(R.string.money_scale));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate,
				getResources().getString(R.string.setting));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current label selects the mode: "setting" opens the settings
				// screen, and any other label saves the edits.
				String name = btn.getText().toString();
				if (getResources().getString(R.string.setting).equals(name)) {
					Intent intent = new Intent();
					intent.setClass(aty, RateCurrencyActivitySet.class);
					startActivity(intent);
				} else {
					saveSetting();
				}
			}
		});
		etRate.setText("1.00");
		listview.setAdapter(adapter);
		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to view mode by restoring the title button, hiding this button and
				// redrawing the rows.
				titleBar.showButton(R.id.btn_operate);
				btSubmit.setVisibility(View.GONE);
				adapter.setChange(false);
				adapter.refresh();
			}
		});
	}

	protected void saveSetting() {
		// An empty or zero rate aborts with a toast before updateAll, so nothing reaches the
		// database. Entries earlier in the loop have still been rewritten in memory.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String rate = list.get(i).getRate();
				if (StringUtils.isEmpty(rate)) {
					ViewInject.toast("货币折合率必须大于0");
					return;
				}
				double f = Double.parseDouble(rate);
				// A field cleared to "" or "." is stored as "0" by the watcher, so it is rejected
				// here.
				if (f == 0.0) {
					ViewInject.toast("货币折合率必须大于0");
					return;
				}
				// Double.toString switches to exponent form for small values, for example 0.0001
				// prints as "1.0E-4". In that case the typed text is kept, trimmed to one digit
				// before the point and stripped of trailing zeros, so "0.000100" becomes "0.0001".
				if (((f + "").indexOf("E")) >= 0
						|| (f + "").indexOf("e") >= 0) {
					if (rate.indexOf(".") != 1) {
						rate = rate.substring(rate.indexOf(".") - 1);
					}
					// Removes characters while the string ends in '0', the last '0' then sitting
					// at the final index.
					while ((rate.lastIndexOf("0") + 1) == rate.length()) {
						rate = rate.substring(0, rate.length() - 1);
					}
					list.get(i).setRate(rate);
				} else {
					// Ordinary values are stored in Double's text form, so "1.50" becomes "1.5"
					// and "2" becomes "2.0".
					list.get(i).setRate(f + "");
				}
			}
		}
		titleBar.setTitleText(getResources().getString(R.string.money_scale));
		adapter.setChange(false);
		btn.setText(getResources().getString(R.string.setting));
		manager.updateAll(list);
		adapter.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume picks up changes made in RateCurrencyActivitySet and discards
		// unsaved in-memory edits.
		list = manager.findAll();
		adapter.refresh();
	}

	private class ListviewAdapter extends BaseAdapter {
		private Integer index = -1;
		private boolean enable;

		public void setChange(boolean enable) {
			this.enable = enable;
		}

		private class ViewHolder {
			TextView tvCurrency;
			EditText etRate;
			MyTextWatcher watcher;
		}

		@Override
		public int getCount() {
			return list.size();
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
				v = View.inflate(aty, R.layout.mcard_currency_rate_item, null);
				holder = new ViewHolder();
				holder.tvCurrency = (TextView) v.findViewById(R.id.tv_currency);
				holder.etRate = (EditText) v.findViewById(R.id.et_rate);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
				// The position is stored in the tag because the watcher looks it up only when text
				// changes, so a recycled view writes to the row it currently shows.
				holder.etRate.setTag(position);
			}
			CurrencyRate cur = list.get(position);
			holder.tvCurrency.setText(cur.getName());
			holder.etRate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			// The old watcher is removed before setText, so filling the field from the list does
			// not echo back through afterTextChanged.
			holder.etRate.removeTextChangedListener(holder.watcher);
			holder.etRate.setText(cur.getRate());
			holder.etRate.setEnabled(false);
			holder.etRate.setTag(position);
			holder.watcher = new MyTextWatcher(holder);
			holder.etRate.addTextChangedListener(holder.watcher);
			return v;
		}

		class MyTextWatcher implements TextWatcher {
			private ViewHolder mHolder;
			private String befo = "";

			public MyTextWatcher(ViewHolder holder) {
				mHolder = holder;
			}

			/**
			 * The previous text is kept so onTextChanged can tell insertions from deletions and
			 * restore it when input is rejected.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				befo = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only growing text is reshaped; deletions pass through untouched.
				if (befo.length() < s.length()) { // for add
					String text = s.toString().trim();
					// A leading point gets a zero, so ".5" becomes "0.5" with the cursor after the
					// "5".
					if (text.indexOf(".") == 0) {
						mHolder.etRate.setText("0" + text);
						mHolder.etRate.setSelection(text.length() + 1);
					}
					// Caps the integer part at three digits: typing "123" appends a point, giving
					// "123.".
					if (text.length() == 3 && text.indexOf(".") < 0) {
						mHolder.etRate
								.setText(new StringBuilder(text).append(".")
										.toString());
						mHolder.etRate.setSelection(text.length() + 1);
					}

					if (text.indexOf(".") == 3) {
						mHolder.etRate.setSelection(text.length());
					}
					// Allows at most six decimals, so "1.1234567" (length 9, point at 1, 9 − 1 = 8
					// > 7) is cut back to "1.123456".
					if (text.indexOf(".") >= 0
							&& text.length() - text.indexOf(".") > 7) {// 设置保留小数位数
						mHolder.etRate.setText(text.substring(0,
								text.length() - 1));
						mHolder.etRate.setSelection(s.length() - 1);
					}
					// A point at index 4 means four integer digits, so the previous text is
					// restored and the cursor is placed at 3.
					if (text.indexOf(".") == 4) {
						mHolder.etRate.setText(befo);
						mHolder.etRate.setSelection(3);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text or a lone point is stored as "0", which saveSetting later rejects.
				if (!"".equals(s.toString()) && !".".equals(s.toString())) {
					if (s != null) {
						int position = (Integer) mHolder.etRate.getTag();
						list.get(position).setRate(s.toString());
					}
				} else {
					int position = (Integer) mHolder.etRate.getTag();
					list.get(position).setRate("0");
				}
			}
		}
	}

}
