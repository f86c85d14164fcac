/*
 * Lets the user pick a bank account from a list and hands the picked Bank back to the screen that
 * started this one. initData starts a bank-list request with a loading HUD, seeds banks with one
 * new Bank, and reads the is_cash_count and is_income extras. The adapter renders each Bank with a
 * validity label, the bank name and a masked number. A tap sets the Bank as the result on the
 * launching intent and finishes; in cash-transfer or income mode it also calls returnResult with
 * the matching target class.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.ui.account.BusinessAccountIncomeToCashActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息服务账户绑定银行账户
 * 
 */
public class SerBankBindChooseActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_list)
	private ListView listView;
	// 是否为选择模式,默认为否
	private boolean isSelect = false;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private ListviewAdapter adapter = new ListviewAdapter();
	private List<Bank> banks;
	// 是否是现金转账
	private boolean isCashCount = false;
	// 是否是收益转现金
	private boolean isIncome = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		HashMap<String, String> map = new HashMap<String, String>();
		// The same map object is added eight times, so every entry in data refers to one map
		// holding the last values put.
		for (int i = 0; i < 8; i++) {
			map.put("text1", "[未验证]");
			map.put("text2", "平安银行 622848*******443");
			data.add(map);
		}
		getBankData();
		Bank bank = new Bank();
		banks = new ArrayList<Bank>();
		// The adapter reads banks, so the list shows this single Bank until banks is changed.
		banks.add(bank);

		// 获取上层页面传输的数据
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras default to false; with neither flag set, a tap only returns the
			// result on the launching intent.
			isCashCount = intent.getBooleanExtra("is_cash_count", false);
			isIncome = intent.getBooleanExtra("is_income", false);

		}
	}

	// 获取银行账户列表
	private void getBankData() {
		// Posts through BusinessService with an empty path and empty params. The success callback
		// does nothing with the reply; only the failure path dismisses the HUD and shows the error
		// message.
		IBusinessService businessService = new BusinessService();
		// 显示进度条
		HSHud.showLoadingMessage(aty,"", true);
		StringParams params = new StringParams();
		businessService.postBusinessData("", aty, new ServiceCallback() {

			@Override
			public void onSuccessJson(String jsonObject) {

			}

			@Override
			public void onFailure(String errorMessage) {
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, errorMessage);

			}
		}, params);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.choose_bank_account_binding));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent to carry the result, putting the tapped Bank under
				// "bank". This list has no header, so position maps straight to
				// banks.get(position).
				Intent intent = getIntent();
				intent.putExtra("bank", (Serializable) banks.get(position));
				setResult(RESULT_OK, intent);
				finish();
				Bank bank = banks.get(position);
				// In cash-transfer or income mode, returnResult then sets a second RESULT_OK
				// intent and calls finish again. If both flags are true, cash transfer is chosen.
				if (isCashCount) {
					returnResult(bank, CashAccountTransferActivity.class);
				} else if (isIncome) {
					returnResult(bank, BusinessAccountIncomeToCashActivity.class);
				}
			}
		});

	}

	// 返回所选银行账户
	private void returnResult(Bank addressTem, Class<?> cls) {
		// Packs the Bank as a Serializable under "bank", with cls set on the intent only as its
		// named target.
		Intent intent = new Intent();
		intent.setClass(aty, cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bank", addressTem);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return banks.size();
		}

		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			// Items and ids come straight from banks by position.
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up views only for new rows; recycled rows reuse the ViewHolder
			// kept in their tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_infos_bank_choose_item, null);
				holder.tvLeft = (TextView) v.findViewById(R.id.tv_left);
				holder.tvRight = (TextView) v.findViewById(R.id.tv_right);
				holder.tvMiddle = (TextView) v.findViewById(R.id.tv_middle);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();

			}
			Bank bank = banks.get(position);
			if (bank == null) {
				System.out.println("bank == null");
			}
			// usedFlag must be non-null here: "Y" shows the valid label and any other value shows
			// the not-valid label.
			if (bank.getUsedFlag().equals("Y")) {
				holder.tvLeft.setText(getResources().getString(R.string.valid));
			} else {
				holder.tvLeft.setText(getResources().getString(R.string.no_valid));
			}
			holder.tvMiddle.setText(bank.getBankName());
			// 截取数字
			String number = bank.getBankNo();
			StringBuffer sb = new StringBuffer();
			sb.append(number.substring(0, 5)).append("*****").append(number.substring(number.length() - 4, number.length() - 1));
			holder.tvRight.setText(sb.toString());
			return v;
		}

	}

	/**
	 * Caches a row's three text views so that getView skips findViewById when a row is recycled.
	 */
	static class ViewHolder {
		TextView tvLeft;
		TextView tvRight;
		TextView tvMiddle;
	}
}
