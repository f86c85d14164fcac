/*
 * Shows the company's bound bank accounts in a pull-to-refresh list and routes a tap according to
 * how the screen was opened. In select mode or point-back mode the tapped Bank goes back to the
 * caller through setResult; otherwise the detail screen opens. The banks list backs the adapter,
 * is created empty in initData, and refreshing only re-notifies the adapter. The title-bar button
 * opens SerBankAddBindActivity, and each row's unbind button passes its Bank to
 * SerBankUnbindActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayBackActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息服务-银行账户绑定
 * 
 */
public class SerBankBindActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_bank_list)
	private HSListView listView;
	ListViewAdapter adapter = new ListViewAdapter();
	/**
	 * Backing data for the adapter; adapter row i shows banks.get(i).
	 */
	private List<Bank> banks;
	private int count;
	// 是否为选择模式,默认为否
	private boolean isSelect = false;
	/**
	 * Read from the "is_point_back" extra and checked only when isSelect is false, so select mode
	 * takes precedence if both are set.
	 */
	private boolean isPointBack = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_bank_bind);

	}
	

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
		

	}

	@Override
	protected void initData() {
		super.initData();
		Bank bank = new Bank();
		banks = new ArrayList<Bank>();	
		// 获取bundle数据
		if (getIntent().getExtras() != null) {
			isSelect = getIntent().getExtras().getBoolean("is_select");
			isPointBack = getIntent().getExtras().getBoolean("is_point_back");
		}

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setTitleText(getResources().getString(R.string.bank_account_info));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showActivity(aty, SerBankAddBindActivity.class);
			}
		});
		// 设置listview及头部背景
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Load-more is turned off. Both callbacks only stop the refresh indicator and re-notify
		// the adapter, so the list redraws whatever banks currently holds.
		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新
				listView.stopRefreshData();
				adapter.refresh();

			}

			@Override
			public void onLoadMore() {
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The pull header occupies list position 0, so the first account arrives as position 1
			// and maps to banks.get(0).
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置减去列表头部
				Bank bank = banks.get(position - 1);
				// 选择模式下返回所选银行账户,否则查看详情
				if (isSelect) {
					returnResult(bank, CashAccountTransferActivity.class);
				} else if (isPointBack) {
					returnResult(bank, PointPrepayBackActivity.class);
				} else {
					showActivity(aty, SerBankBindDetailfyActivity.class);
				}

			}
		});
	}

	// 返回所选银行账户
	private void returnResult(Bank addressTem, Class<?> cls) {
		// Puts the Bank under "bank" as a Serializable, sets RESULT_OK and finishes, so the caller
		// receives it in onActivityResult. The class set on the intent only names a target;
		// nothing is started here.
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

	// 列表数据展示
	private class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return banks.size();
		}

		/**
		 * Sends both the changed and the invalidated notifications, so the list rebuilds every
		 * visible row from banks.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("WrongViewCast")
		@Override
		public View getView(final int index, View v, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up views only for new rows; recycled rows get their ViewHolder
			// back from the tag.
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_information_banklist_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) v.findViewById(R.id.tv_name);
				holder.tvBBankNo = (TextView) v.findViewById(R.id.tv_b_bank_no);
				holder.tvOpenedBank = (TextView) v.findViewById(R.id.tv_opened_bank);
				holder.tvIsVarify = (TextView) v.findViewById(R.id.tv_is_verify);
				holder.tvDefault = (TextView) v.findViewById(R.id.tv_default);
				holder.btUnbind = (Button) v.findViewById(R.id.bt_unbind);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();

			}
			Bank bank = banks.get(index);
			holder.tvName.setText(bank.getBankAcctName());
			holder.tvOpenedBank.setText(bank.getBankName());
			holder.tvBBankNo.setText(bank.getBankNo());
			// Flags count as true only when equal to "Y". The default badge ends up visible only
			// for an account that is both default and verified, because the unverified branch
			// hides it again.
			if (bank.getDefaultFlag().equals("Y")) {
				holder.tvDefault.setVisibility(View.VISIBLE);
			} else {
				holder.tvDefault.setVisibility(View.GONE);
			}
			if (bank.getUsedFlag().equals("Y")) {
				// 已验证
				holder.tvIsVarify.setText(getResources().getString(R.string.authenticated));
				
			} else {
				// 未验证
				holder.tvIsVarify.setText(getResources().getString(R.string.no_validation));
				holder.tvDefault.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind. It reads banks.get(index) at click time
			// and hands that Bank to the unbind screen as a Serializable extra.
			holder.btUnbind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bank bank = banks.get(index);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bank", bank);
					Intent intent = new Intent(SerBankBindActivity.this, SerBankUnbindActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});

			return v;

		}

	}

	/**
	 * Holds a row's views so that getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvBBankNo;
		TextView tvOpenedBank;
		TextView tvIsVarify;
		TextView tvDefault;
		Button btUnbind;
	}

}
