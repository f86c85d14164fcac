/*
 * Confirms a points-to-cash conversion and submits it with the trade password. initData takes the
 * point amount from the intent and loads GlobalParams, then requests confirmation data. That
 * reply, a CashAccount, lets refreshView fill display rows 0–4, which initWidget created. On
 * submit, point2CashApply checks the password length, may disable the button, and posts the
 * transfer. The returned result code then picks the dialog in showDialoga. The button's clickable
 * state is shared between the submit request, its Handler and the failure dialog.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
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
 * 功能概要：积分转货币确认页面
 * 
 * 
 */
public class Point2CashSubmitActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	private EditText etPwd;

	private String points;
	private CashAccount act;
	private GlobalParams gParams = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash_verify);
	}

	// 生命周期方法
	@Override
	protected void initData() {
		super.initData();
		// The amount arrives as the unparsed string entered on Point2CashActivity.
		points = getIntent().getStringExtra("points");
		
		gParams = (GlobalParams) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		// The confirmation request starts immediately; act is filled asynchronously by the
		// Handler.
		getIntegralTransfeCashConfirmData();
	}

	// 初始化widget
	@SuppressLint("InlinedApi")
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_turn_to_currency_confirm));

		// Rows 0–4 are display rows whose right-hand text refreshView sets; row 1 keeps its fixed
		// cash-account label.
		hsTableview.addTableItem(0, getResources().getString(R.string.turn_out_points), "", R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.cash_account),
				R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.local_settlement_currency), "", R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.currency_conversion_rate), "", R.color.red2, true);
		hsTableview.addTableItem(4, getResources().getString(R.string.into_the_currency_amount), "", R.color.red2, true);
		// Row 5 is the trade-password input read by point2CashApply.
		hsTableview.addTableItem(5, -1, getResources().getString(R.string.trade_pwd), getResources()
				.getString(R.string.input_trade_pwd), true, 18, 20);
		hsTableview.commit();
		etPwd = hsTableview.getEditObject(5);
		// The 8-character cap means the length check in point2CashApply can only fail on shorter
		// input.
		etPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });// 限制8个长度
	}

	// 单击事件
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			point2CashApply();
			break;

		default:
			break;
		}

	}

	// 刷新主界面

	private void refreshView() {
		// Amounts are shown with at least two decimals and the rate with at least four, so a rate
		// of 0.01 becomes "0.0100".
		NumberFormat nf = NumberFormat.getInstance(); // 数值格式化
		nf.setMinimumFractionDigits(2);
		NumberFormat nf1 = NumberFormat.getInstance(); // 数值格式化
		nf1.setMinimumFractionDigits(4);
		// If the response, the params or the amount is missing, the rows stay blank.
		if (act != null && gParams != null && !StringUtils.isEmpty(points)) {
			// The rate comes from stored global params, while the credited amount in row 4 comes
			// from the server response.
			double rate = gParams.getIntegralToCashRate();
			double point = Double.parseDouble(points);
			hsTableview.setText(R.id.tv_right, 0, nf.format(point));
			hsTableview.setText(R.id.tv_right, 2, gParams.getCurrencyName());
			hsTableview.setText(R.id.tv_right, 3, nf1.format(rate));
			hsTableview.setText(R.id.tv_right, 4, nf.format(act
					.getToActAmount()));
		}

	}

	/**
	 * 获取积分转货币确认数据
	 * 
	 */
	private void getIntegralTransfeCashConfirmData() {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			String integral = points;
			// With no amount there is nothing to confirm, so no request is sent.
			if (!StringUtils.isEmpty(integral)) {
				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("transfer_integral", integral);

				StringParams params = new StringParams();
				params.put("params", ipUtil.toString());

				String url = AnalyzeUtils
						.getUrl(PersonHsxtConfig
								.getApiHttpUrl(ApiUrl.HSXT_COMPANY_INTEGRAL_TRANSFER_CASH_CONFIRM_DATA));
				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// Only code 200 stores the confirmation data and refreshes the rows.
						switch (msg.what) {
						case 200:
							act = (CashAccount) msg.obj;
							refreshView();
							break;

						default:
							break;
						}
					}
				}, CashAccount.class);

			}
		}
	}

	/**
	 * 积分转货金申请
	 * 
	 */
	private void point2CashApply() {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			// Concatenation turns a null amount into the text "null", which is not empty, so the
			// check below still passes.
			String integral = points+"";
			String trade_pwd = etPwd.getText().toString();
			if (!StringUtils.isEmpty(integral)) {
				// Only the length is checked here: exactly 8 characters, so "1234567" is refused.
				if(StringUtils.isEmpty(trade_pwd)||trade_pwd.length()!=8){
					ViewInject.toast("请输入8位数字交易密码");
					return;
				}
				// The button is disabled only when a network connection is reported. It is enabled
				// again on any result code other than 200, or when the failure dialog is confirmed.
				if (SystemTool.checkNet(aty)) {
					btSubmit.setClickable(false);
				}
				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("transfer_integral", integral);
				ipUtil.put("trade_pwd", trade_pwd);
				// The channel is always sent as "MOBILE".
				ipUtil.put("channel_code", "MOBILE");

				StringParams params = new StringParams();
				params.put("params", ipUtil.toString());
				String url = AnalyzeUtils.getUrl(PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_SUBMIT));
				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 200:
							// Code 200 means a reply was parsed; the business outcome is carried
							// in resultCode.
							ResultData data = (ResultData) msg.obj;
							String resultCode = data.getResultCode();
							data.getResultMsg();
							showDialoga(resultCode);
							break;
						// Code 201 re-enables the button without any message.
						case 201:
							btSubmit.setClickable(true);
							break;
						default:
							// Codes other than 200 and 201 show a network error toast and enable the button.
							btSubmit.setClickable(true);
							ViewInject.toast("网络异常");
							break;
						}
					}
				}, ResultData.class);

			}
		}
	}
	
	/**
	 * A result code of "0" counts as success; any other value, including null, shows the
	 * trade-password error.
	 */
	protected void showDialoga(String resultCode){
		HSDialog dialog = new HSDialog(aty).buildSub();
		if(resultCode!=null&&resultCode.equals("0")){
		dialog.setSubMessage("积分转货币成功");
		dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
		dialog.setPositiveButton(getResources().getString(R.string.confirm),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Point2CashSubmitActivity.this.finish();
					// Success closes both this screen and the entry screen through the activity
					// manager.
					HSActivityManager.create().finishActivity(Point2CashActivity.class);
			}
		});
		}else {
			dialog.setSubMessage("交易密码输入错误");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After a failure, confirming the dialog lets the user retry the submission.
					btSubmit.setClickable(true);
				}
			});
		}
		dialog.show();
	}
}
