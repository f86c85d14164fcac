/*
 * Confirmation screen for converting HSB to cash. It takes the amount entered on the previous
 * screen from the launching intent and the cached global parameters, then asks the server for a
 * quote and shows the amount, fee, net amount, currency and rate in an eight-row table. On submit
 * it sends the conversion together with the trade password. The steps must run in order: initData
 * sets amtInput and gParams, initWidget builds the table and starts the quote request, and the
 * request's handler stores the reply in act before calling refreshView. The submit button is
 * disabled while a conversion is pending and is enabled again on a 201 reply or from the failure
 * dialog.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 互生币转货币-下一步
 * 
 */
public class HSB2CashNextActivity extends BaseActivity {
	/** AppHelper */
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	/** 标题 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	/** 提交按钮 */
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;

	/** 其他参数 */
	private HsbAccount act;
	/**
	 * Loaded from preferences in initData; it supplies the conversion rate and the currency name,
	 * and while it is null refreshView leaves the table unfilled.
	 */
	private GlobalParams gParams = null;
	/**
	 * Raw text from the intent, sent unchanged as "amount" in both requests and parsed with
	 * Double.parseDouble in refreshView.
	 */
	private String amtInput; // 转账金额
	
	/**
	 * Password field taken from table row 7 once the table has been committed.
	 */
	private EditText etPwd;

	/**
	 * 初始化基础资源
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_sumbit);
	}

	/**
	 * 获取数据
	 */
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent, amtInput stays null and refreshView returns before writing
			// any row.
			amtInput = intent.getStringExtra("amtInput");
		}
		
		// The cast assumes the object stored under GLOBAL_PARAMS is a GlobalParams.
		gParams =  (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
	}

	/** 初始化组件 */
	@SuppressLint("InlinedApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		// 标题栏
		titleBar.setTitleText(getResources().getString(
				R.string.HS_coins_to_cash_confirm));
		
		// 构建TableView
		hsTableview.addTableItem(0, getResources().getString(
				R.string.the_number_of_turns), "", R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(
				R.string.into_account), getResources().getString(
				R.string.cash_account), R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(
				R.string.turn_to_currency_fee), "", R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(
				R.string.the_number_of_actual_into), "", R.color.red2, true);
		hsTableview.addTableItem(4, getResources().getString(
				R.string.local_settlement_currency), "", R.color.red2, true);
		hsTableview.addTableItem(5, getResources().getString(
				R.string.currency_conversion_rate), "", R.color.red2, true);
		hsTableview.addTableItem(6, getResources().getString(
				R.string.into_the_currency_amount), "", R.color.red2, true);
		// Row 7 is the only editable row and takes the trade password.
		hsTableview.addTableItem(7, -1, getResources().getString(R.string.trade_pwd),
				getResources().getString(R.string.input_trade_pwd), true, 18, 20);
		hsTableview.commit();
		
		etPwd = hsTableview.getEditObject(7);
		// The filter caps input at 8 characters, which matches the exact-length check in
		// getHsbTransferCash.
		etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		// The quote is requested only after the table is committed, so the rows refreshView writes
		// to already exist.
		getHsbTransferCashConfirmData();
	}

	/** 刷新界面 */
	private void refreshView() {
		// Money values get exactly two decimals and the rate gets four; in a locale that groups
		// digits, 1500 becomes "1,500.00" and a rate of 0.5 becomes "0.5000".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		
		NumberFormat nf1 = NumberFormat.getInstance();
		nf1.setMinimumFractionDigits(4);
		nf1.setMaximumFractionDigits(4);

		// If any of these is still null, for example because the quote has not arrived, the method
		// returns without changing anything.
		if (appHelper != null && gParams != null && null != act) {
			String toCashFee = act.getToCashFee(); // 转货币手续费
			String toActAmount = act.getToActAmount(); // 实转货币数量

			// This guard keeps an empty value from reaching Double.parseDouble below.
			if (StringUtils.isEmpty(amtInput) || StringUtils.isEmpty(toCashFee)
					|| StringUtils.isEmpty(toActAmount))
				return;

			double amount = Double.parseDouble(amtInput); // 转互生币数量
			double rate = gParams.getHsbTransferToCashRate(); // 转货币比例
			double cashFee = Double.parseDouble(toCashFee); // 转货币手续费
			double actAmount = Double.parseDouble(toActAmount); // 实转货币数量

			// Rows 0, 2 and 3 show the input amount, the fee and the net amount; rows 4 and 5 show
			// the currency and the rate; row 6 shows actAmount again.
			hsTableview.setText(R.id.tv_right, 0, nf.format(amount));
			hsTableview.setText(R.id.tv_right, 2, nf.format(cashFee));
			hsTableview.setText(R.id.tv_right, 3, nf.format(actAmount));
			hsTableview.setText(R.id.tv_right, 4, gParams.getCurrencyName());
			hsTableview.setText(R.id.tv_right, 5, nf1.format(rate));
			hsTableview.setText(R.id.tv_right, 6, nf.format(actAmount));
		}
	}

	/** 按钮单击回调 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit: // 提交按钮
			getHsbTransferCash();
			break;
		}
	}

	/** 获取互生币转货币确认数据 */
	private void getHsbTransferCashConfirmData() {
		// With no cached user or employee account, no request is sent and the value rows stay
		// blank.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (null != employeeAct) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("amount", amtInput);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils
					.getUrl(PersonHsxtConfig
							.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_CASH_CONFIRM_DATA));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only a 200 reply is handled; for any other code act stays unset and the
					// table stays blank.
					case 200:
						act = (HsbAccount) msg.obj;
						refreshView();
						break;
					}
				}
			}, HsbAccount.class);
		}

	}

	/** 获取互生币转货币 */
	private void getHsbTransferCash() {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (null == employeeAct) {
			return;
		}
		String resource_no = employeeAct.getEnterpriseResourceNo();
		String user_name = employeeAct.getAccountNo();
		String trade_pwd = etPwd.getText().toString();
		// Only emptiness and a length of exactly 8 are checked here; the request is built only
		// after this check passes.
		if(StringUtils.isEmpty(trade_pwd)||trade_pwd.length()!=8){
			ViewInject.toast("请输入8位数字交易密码");
			return;
		}
		
		// The button is disabled only when the network check passes, and the request below is sent
		// either way.
		if (SystemTool.checkNet(aty)) {
			btSubmit.setClickable(false);
		}

		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		ipUtil.put("trade_pwd", trade_pwd);
		ipUtil.put("amount", amtInput);
		// The channel is always the fixed value "MOBILE".
		ipUtil.put("channel_code", "MOBILE");
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());
		String url = AnalyzeUtils
				.getUrl(PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_CASH));
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					// This local act is separate from the field holding the quote and is used only
					// to read the result code.
					HsbAccount act = (HsbAccount) msg.obj;
					String resultCode = act.getResultCode();
					showDialoga(resultCode);
					break;
				// A 201 reply enables the button again so the user can retry; any other code
				// leaves it as it is.
				case 201:
					btSubmit.setClickable(true);
					break;
				}
			}
		}, HsbAccount.class);
	}

	/** 显示Dialog */
	@SuppressLint("NewApi")
	private void showDialoga(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only the exact code "0" counts as success; null or any other code shows the failure
		// dialog.
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("互生币转货币成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing both this screen and the HSB2CashActivity amount screen ends
							// the conversion flow.
							finish();
							HSActivityManager.create().finishActivity(HSB2CashActivity.class);
						}
					});
		} else {
			dialog.setSubMessage("互生币转货币失败");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// After a failure the button is enabled again so the user can resubmit
							// from this screen.
							btSubmit.setClickable(true);
						}
					});
		}
		dialog.show();
	}
}
