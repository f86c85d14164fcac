/*
 * Confirms a purchase. It reads the amount and payment method passed by SerPurchaseHSBActivity,
 * builds a summary table whose rows depend on the method, and fills it from cached global
 * parameters. For the currency-payment method the table adds a trade password row, and submit
 * validates that password and sends the purchase request. The e-currency method only shows a
 * toast. The response's result code picks the success or failure dialog, and only the success
 * dialog closes the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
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
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

public class SerPurchaseHSBNextActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_tip)
	private TextView tvTip;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	/**
	 * Set only in the currency-payment layout. getHsbTransferCash is reached only on that path, so
	 * it is read only after being assigned.
	 */
	private EditText etPwd;
	private GlobalParams gParams = null;

	private String amtInput;
	private String payMethod;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_sumbit);
	}

	@Override
	protected void initData() {
		super.initData();
		gParams = (GlobalParams) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		Intent intent = this.getIntent();
		if (intent != null) {
			// Both extras are strings; payMethod must be present because initWidget and
			// refreshView compare it directly.
			amtInput = intent.getStringExtra("amtInput");
			payMethod = intent.getStringExtra("payMethod");
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.buy_hsb));
		btSubmit.setText(getResources().getString(R.string.goto_pay));
		tvTip.setVisibility(View.GONE);
		// Row order differs per method. The e-currency layout puts an order-number row at index 0,
		// shifts the amount, rate, currency and income rows down by one and has no password row,
		// so refreshView uses matching indexes.
		if (payMethod.equals(getResources().getString(R.string.currency_payment))) {
			hsTableview.addTableItem(0, getResources().getString(R.string.buy_hsb_account), "", R.color.red2, true);
			hsTableview.addTableItem(1, getResources().getString(R.string.currency_conversion_rate), "", R.color.red2, true);
			hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency), "", R.color.red2, true);
			hsTableview.addTableItem(3, getResources().getString(R.string.hsb_account_income_amount), "", R.color.red2, true);
			hsTableview.addTableItem(4, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true, 129, 20);
			hsTableview.commit();
			etPwd = hsTableview.getEditObject(4);
		} else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
			hsTableview.addTableItem(0, getResources().getString(R.string.order_number), "", R.color.red2, true);
			hsTableview.addTableItem(1, getResources().getString(R.string.buy_hsb_account), "", R.color.red2, true);
			hsTableview.addTableItem(2, getResources().getString(R.string.currency_conversion_rate), "", R.color.red2, true);
			hsTableview.addTableItem(3, getResources().getString(R.string.settlement_currency), "", R.color.red2, true);
			hsTableview.addTableItem(4, getResources().getString(R.string.hsb_account_income_amount), "", R.color.red2, true);
			hsTableview.commit();
		}
		hsTableview.setTextViewWidth(R.id.tv_left,250);
		refreshView();
	}

	private void refreshView() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		NumberFormat nf1 = NumberFormat.getInstance();
		// Raising the minimum to four also raises the maximum fraction digits to four, so a rate
		// of 1 shows as 1.0000 and 0.5 as 0.5000. Amounts use at least two digits, e.g. 100
		// becomes 100.00.
		nf1.setMinimumFractionDigits(4);
		// Nothing is filled when the global parameters are missing or the amount is empty; the
		// rows keep their blank initial text.
		if(gParams!=null&&!StringUtils.isEmpty(amtInput)){
			// The displayed rate comes from getHsbTransferToCashRate; no amount is multiplied by
			// it here, and the income row is left blank.
			double rate = gParams.getHsbTransferToCashRate();
			double amount = Double.parseDouble(amtInput);
			if (payMethod.equals(getResources().getString(R.string.currency_payment))) {
				hsTableview.setText(R.id.tv_right, 0, nf.format(amount));
				hsTableview.setText(R.id.tv_right, 1, nf1.format(rate));
				hsTableview.setText(R.id.tv_right, 2, gParams.getCurrencyName());
				hsTableview.setText(R.id.tv_right, 3, "");
				// Clears the password field each time the view is refreshed.
				hsTableview.setText(R.id.et_right, 4, "");
			} else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
				hsTableview.setText(R.id.tv_right, 0, "");
				hsTableview.setText(R.id.tv_right, 1, nf.format(amount));
				hsTableview.setText(R.id.tv_right, 2, nf1.format(rate));
				hsTableview.setText(R.id.tv_right, 3, gParams.getCurrencyName());
				hsTableview.setText(R.id.tv_right, 4, "");
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			// Only the currency-payment method reaches the network call; the e-currency method
			// stops at a toast.
			if(payMethod.equals(getResources().getString(R.string.currency_payment))){
				getHsbTransferCash();
			}else if(payMethod.equals(getResources().getString(R.string.e_currency_payment))){  //网银支付
				ViewInject.toast("网银支付正在开发中，请选择互生币支付");
			}
			break;
		}
	}

	/**
	 * 功能：校验交易密码并提交购互生币请求
	 */
	private void getHsbTransferCash() {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			String trade_pwd = etPwd.getText().toString();
			// Checks run in order: empty password, then a length other than 8 characters, then a
			// non-empty resource number and account number. Failing the last check sends nothing
			// and shows no message.
			if (trade_pwd == null || trade_pwd.equals("")) {
				ViewInject.toast("请输入交易密码");
			} else if (trade_pwd.length() != 8) {
				ViewInject.toast("交易密码长度为8位，请重新输入");
			} else if (resource_no != null && user_name != null && !resource_no.equals("") && !user_name.equals("")) {
				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("trade_pwd", trade_pwd);
				// The amount is sent as the raw string typed on the previous screen, not the
				// formatted value shown in the table.
				ipUtil.put("amount", amtInput);
				StringParams params = new StringParams();
				params.put("params", ipUtil.toString());
				String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_CASH));
				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Only code 200 opens a dialog; other codes are ignored, so the user sees
						// no message for them.
						case 200:
							HsbAccount act = (HsbAccount) msg.obj;
							String resultCode = act.getResultCode();
							showDialoga(resultCode);
							break;
						default:
							break;
						}
					}
				}, HsbAccount.class);
			}
		}
	}

	/**
	 * 功能：提示对话框
	 */
	@SuppressLint("NewApi")
	private void showDialoga(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Result code "0" is the only success case; null or any other code shows the failure
		// dialog.
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("购互生币成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));

			dialog.setPositiveButton(
					getResources().getString(R.string.confirm),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirm finishes this activity only in the success case.
							SerPurchaseHSBNextActivity.this.finish();
						}
					});
		} else {
			dialog.setSubMessage("购互生币失败");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(
					getResources().getString(R.string.confirm),
					new View.OnClickListener() {

						// The failure button's listener is empty, so the screen stays open and the
						// password can be entered again.
						@Override
						public void onClick(View v) {

						}
					});
		}
		dialog.show();
	}

}
