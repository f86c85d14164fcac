/*
 * Lets the user edit a conversion rate for each CurrencyRate loaded from MyDBManager, then writes
 * them all back. initData must run before initWidget because it creates the adapter that
 * initWidget binds. Each row's watcher reshapes typed text and copies it into the shared list by
 * the row's position tag. saveSetting then validates and normalizes every rate, calls updateAll
 * and closes the activity.
 */
package com.gy.amobile.company.mcard.ui;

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

public class RateCurrencyActivitySet extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.et_rate)
	private EditText etRate;
	@BindView(id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.btn_operate)
	private Button btn;
	
	private List<CurrencyRate> list = new ArrayList<CurrencyRate>();
	private ListviewAdapter adapter;
	private MyDBManager manager;
	
	
	
	 
	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_currency_rate);
	}

	@Override
	public void initData() {
		super.initData();
		manager = new MyDBManager(aty);
		list=manager.findAll();
		adapter = new ListviewAdapter();
	}

	
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.money_scale));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.setting));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveSetting();
				
			}
		});
		etRate.setText("1.00");
		// Rows start editable; the submit button below is what locks them again.
		adapter.setChange(true);
		listview.setAdapter(adapter);
		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					titleBar.showButton(R.id.btn_operate);
					btSubmit.setVisibility(View.GONE);
					adapter.setChange(false);
					adapter.refresh();
			}
		});
		btn.setText(getResources().getString(R.string.save));
	}
	

	protected void saveSetting() {
		
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				String rate = list.get(i).getRate();
				// A cleared field is already stored as "0" by afterTextChanged, so that case
				// reaches the zero check below rather than this one.
				if(StringUtils.isEmpty(rate)){
					ViewInject.toast("货币折合率必须大于0");
					return;
				}
				double f =Double.parseDouble(rate);
				if(f==0){
					ViewInject.toast("货币折合率必须大于0");
					return;
				}
				// Plain Double text is stored as is, so "1.50" becomes "1.5" and "2" becomes
				// "2.0"; only values that Double prints with an exponent, such as 0.0001 as
				// 1.0E-4, take the else branch.
				if(!((f+"").indexOf("E")>=0||(f+"").indexOf("e")>=0)){
					list.get(i).setRate((f+""));
				}else{
					// keep the typed text instead of scientific notation, trimming trailing zeros
					if(rate.indexOf(".")!=1){
						// Keeps one character before the dot, so "00.0001" becomes "0.0001".
						rate = rate.substring(rate.indexOf(".")-1);
					}
					// Drops trailing zeros one at a time, so "0.00010" ends as "0.0001".
					while((rate.lastIndexOf("0")+1)==rate.length()){
						rate = rate.substring(0, rate.length()-1);
					}
					list.get(i).setRate(rate);
				}
			}
		}
		titleBar.setTitleText(getResources().getString(R.string.money_scale));
		adapter.setChange(false);
		btn.setText(getResources().getString(R.string.setting));
		
		manager.updateAll(list);
		adapter.refresh();
		finish();
	
}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ListviewAdapter extends BaseAdapter {

		private boolean enable;

		public void setChange(boolean enable) {
			this.enable = enable;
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
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				v = View.inflate(aty, R.layout.mcard_currency_rate_item, null);
				holder = new ViewHolder();
				holder.tvCurrency = (TextView) v.findViewById(R.id.tv_currency);
				holder.etRate = (EditText) v.findViewById(R.id.et_rate);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
				// The tag is set to the new position before setText below, so the row's previous
				// watcher, which that call fires, writes into the item now shown.
				holder.etRate.setTag(position);
			}
			CurrencyRate cur = list.get(position);

			holder.tvCurrency.setText(cur.getName());
			holder.etRate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			holder.etRate.setText(cur.getRate());
			
			//是否可编辑
			if(enable){
				holder.etRate.setEnabled(true);
			}else{
				holder.etRate.setEnabled(false);
			}
			holder.etRate.setTag(position);
			if (holder.watcher != null) {
				// Only one watcher stays on a recycled EditText; without the removal, each rebind
				// would add another one that also writes into the list.
				holder.etRate.removeTextChangedListener(holder.watcher);
			}
			holder.watcher = new MyTextWatcher(holder);
			holder.etRate.addTextChangedListener(holder.watcher);
			
			return v;
		}

		private class ViewHolder {
			TextView tvCurrency;
			EditText etRate;
			MyTextWatcher watcher;
		}

		class MyTextWatcher implements TextWatcher {
			/**
			 * Text before each change, used to tell insertions from deletions and to undo an edit.
			 */
			private String befo ="";
			private ViewHolder mHolder;
			public MyTextWatcher(ViewHolder holder) {
				this.mHolder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				befo =s.toString();
			}
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	
						// Only growing text is reshaped and deletions pass through untouched; each
						// setText here re-enters this watcher with the new text.
						if(befo.length()<s.length()){
							String str = s.toString().trim();
							if(str.indexOf(".")==0){
								// A leading dot gets a zero: ".5" becomes "0.5" with the cursor at
								// 3.
								mHolder.etRate.setText("0"+str);
								mHolder.etRate.setSelection(str.length()+1);
							}
							// Three digits with no dot get one appended, so "123" becomes "123.";
							// this caps the integer part at three digits.
							if(str.length()==3&&str.indexOf(".")<0){
								mHolder.etRate.setText(str+".");
								mHolder.etRate.setSelection(str.length()+1);
							}
							if(str.indexOf(".")==3){
								mHolder.etRate.setSelection(str.length());
							}
							if(str.indexOf(".")>=0){
								// More than six characters after the dot drops the last one, so
								// "1.1234567" becomes "1.123456".
								if((str.length()-str.indexOf("."))>7){
									mHolder.etRate.setText(str.substring(0,str.length()-1));
									mHolder.etRate.setSelection(s.length()-1);
								}
							}
							// A dot at index 4, as in "1234.", restores the previous text and puts
							// the cursor at 3.
							if(str.indexOf(".")==4){
								mHolder.etRate.setText(befo);
								mHolder.etRate.setSelection(3);
							}
						}
				}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field or a lone dot is stored as "0"; anything else is stored verbatim
				// under the row's position tag.
				if("".equals(s.toString())||".".equals(s.toString())){
					int position = (Integer) mHolder.etRate.getTag();
					list.get(position).setRate("0");
				}
				else if (s != null) {
					int position = (Integer) mHolder.etRate.getTag();
					list.get(position).setRate(s.toString());
				} 
			}
		}
	}

	
}
