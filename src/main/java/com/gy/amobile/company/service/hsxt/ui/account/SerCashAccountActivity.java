/*
 * Shows the company cash account balance and a two-entry menu that leads to transfer and to
 * account detail query. initWidget displays the current accBal. initData posts a balance request
 * and, on a response whose retcode is "success", replaces accBal and redraws it. The transfer
 * entry passes that same accBal to SerCashAccountTransferActivity as the "accBal" extra, so it
 * carries whatever value was last set.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金账户余额界面
 */

public class SerCashAccountActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;

	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	/**
	 * The balance is held as a whole int. This initial value is displayed until a successful
	 * response replaces it.
	 */
	private int accBal = 5622;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_acc);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		// 获取现金账户余额
		getCashAcc();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.cash_account));
		// The text is set here and refreshed when getCashAcc sets accBal; the transfer screen's
		// extra takes the same value.
		showAccBal();

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		tbvPointAcc.addBasicItem(
				R.drawable.person_account_cash_transfer, getResources()
						.getString(R.string.transfer_bank_accounts), null);
		tbvPointAcc.addBasicItem(
				R.drawable.person_account_details, getResources()
						.getString(R.string.account_detail_query), null);
		tbvPointAcc.commit();
	}

	private void showAccBal() {
		// Uses the default locale with exactly two decimals, so 1234 shows as "1,234.00" in a
		// locale that groups thousands with commas.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		tvAccAvlAmt.setText(nf.format(accBal));
	}

	// 获取现金账户余额
	private void getCashAcc() {
		IBusinessService businessService = new BusinessService();
		// Sent empty, so the request carries no parameters of its own.
		StringParams params = new StringParams();
		HSHud.showLoadingMessage(aty, "", true);

		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT),
				aty, new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						// The loading message is dismissed first in both callbacks, before any
						// parsing or error message.
						HSHud.dismiss();
						JSONObject jso = JSONUtil.getJsonObject(json);
						try {
							// Any other retcode leaves accBal and the shown text as they were,
							// with no message.
							if (jso.getString("retcode").equals("success")) {
								JSONObject result = jso.getJSONObject("data");
								accBal = Integer.parseInt(result
										.getString(""));
								showAccBal();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing retcode or a "data" value that is not an object ends up
							// here and shows the loading_failed string.
							HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
						}
					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
						HSHud.showErrorMessage(aty, msg);
					}
				}, params);
	}

	private class UITableViewClickListener implements UITableView.ClickListener {
		@Override
		@SuppressLint("NewApi")
		public void onClick(int index) {
			// Indexes follow the order of the addBasicItem calls in initWidget, so reordering
			// those items means changing these cases. Other indexes do nothing.
			switch (index) {
			case 0:
				Intent intent = new Intent(aty,
						SerCashAccountTransferActivity.class);
				// Passed as an int extra under "accBal", so the receiving screen must read it as
				// an int.
				intent.putExtra("accBal", accBal);
				startActivity(intent);
				break;
			case 1:
				startActivity(new Intent(aty, SerCashAccountQueryActivity.class));
				break;
			}
		}
	}
}
