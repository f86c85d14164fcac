/*
 * Shows a confirmation screen for paying the system annual usage fee and submits the payment by
 * one of two methods chosen by the previous screen. initData takes the fee record and pay method
 * from the intent extras, and the global params and user info from preferences. initWidget then
 * builds the table rows for that method and fills them through refreshView. For the HSB method,
 * submit checks an 8-character trade password and posts the fee directly, and showDialog reports
 * the result code. For the electronic-currency method, the rows are filled only after a request
 * returns the bank pay bean and its tn code; submit then hands that tn to the UnionPay SDK, whose
 * result comes back through onActivityResult. The submit button is disabled while a request or
 * payment is under way and re-enabled on failure.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EbankPayBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.SystemAnnualFee;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.pay.UnionpayUtils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 缴纳系统使用年费确认
 */
public class CashPaymentNextActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_acount_tips)
	private TextView tvTips;
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableView_bottom)
	private HSTableView hsTableView_bottom;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	
	/**
	 * Supplies the HSB-to-cash rate; while null, refreshView fills no rows.
	 */
	private GlobalParams gParams = null;
	private String payMethod;
	private SystemAnnualFee saf;
	/**
	 * Transaction number taken from the ebank pay params response; the electronic-currency submit
	 * refuses to pay while it is empty.
	 */
	private String tn = null;
	/**
	 * Result codes passed to showDialog, which treats only "0" as success, so PAY_FAILURE always
	 * lands on the failure branch.
	 */
	private static final String PAY_SUCCESS = "0";
	private static final String PAY_FAILURE = "1";
	
	/**
	 * Resource type from the stored base info; "S" makes the top row show the cash balance instead
	 * of HSB operating income. It stays empty when there is no base info.
	 */
	private String resType = "";
	/**
	 * Set only by the ebank pay params response; refreshView fills the rate and converted-amount
	 * rows only once it is non-null.
	 */
	private EbankPayBean payBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_payment);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		saf = (SystemAnnualFee) bundle.getSerializable("SystemAnnualFee");
		// Compared against the hsb_payment and e_currency_payment string resources, so the caller
		// must pass exactly that resource text.
		payMethod = bundle.getString("payMethod");
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);

		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null && userinfo.getBaseInfo() != null) {
			resType = userinfo.getBaseInfo().getResType();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		// The bottom table is not used on this screen.
		hsTableView_bottom.setVisibility(View.GONE);
		tvTips.setText(getResources().getString(R.string.annual_fee_tips));

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		titleBar.setTitleText(getResources().getString(R.string.pay_system_fee_confirm));
		btSubmit.setText(getResources().getString(R.string.pay_confirm));

		// Single balance row; its value is filled later by refreshView.
		uiTableView.addBasicItem(R.drawable.img_hsb_account_little, getResources()
				.getString(R.string.hsb_account_quantity_available), null, "");
		uiTableView.commit();
		uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
		uiTableView.setupChevronImageViewGone();

		// HSB layout: five read-only rows plus a sixth row (index 5) for the trade password.
		if (payMethod.equals(getResources().getString(R.string.hsb_payment))) {
			hsTableView.addTableItem(0, getResources().getString(R.string.system_use_fee), "", R.color.red, true);
			hsTableView.addTableItem(1, getResources().getString(R.string.pay_fee_amount), "", R.color.red, true);
			hsTableView.addTableItem(2, getResources().getString(R.string.pay_fee_valid), "", R.color.red, true);
			hsTableView.addTableItem(3, getResources().getString(R.string.settlement_currency), "", R.color.red, true);
			hsTableView.addTableItem(4, getResources().getString(R.string.annual_fee_valid), "", R.color.red, true);
			hsTableView.addTableItem(5, -1, getResources().getString(R.string.trade_pwd),
					getResources().getString(R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
			hsTableView.commit();
			// Caps password input at 8 characters, matching the exact-length-8 check in
			// getSystemUseAnnualFee.
			hsTableView.getEditObject(5).setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

			// The HSB rows need no server data, so they are filled immediately.
			if (saf != null && !saf.equals("")) {
				refreshView();
			}

		} else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
			// Electronic-currency layout has seven rows, including rate and converted amount;
			// values are filled only after the pay params request returns.
			hsTableView.addTableItem(0, getResources().getString(R.string.system_use_fee), "", R.color.red, true);
			hsTableView.addTableItem(1, getResources().getString(R.string.pay_fee_amount), "", R.color.red, true);
			hsTableView.addTableItem(2, getResources().getString(R.string.pay_fee_valid), "", R.color.red, true);
			hsTableView.addTableItem(3, getResources().getString(R.string.settlement_currency), "", R.color.red, true);
			hsTableView.addTableItem(4, getResources().getString(R.string.currency_conversion_rate), "", R.color.red, true);
			hsTableView.addTableItem(5, getResources().getString(R.string.converted_payable_currency_amount), "", R.color.red, true);
			hsTableView.addTableItem(6, getResources().getString(R.string.annual_fee_valid), "", R.color.red, true);
			hsTableView.commit();
			getPaymentSystemFeeEbankPayParams();//获取
		}
	}

	/**
	 * Fills the balance row and fee rows from saf, using two decimals for amounts and four for the
	 * rate. For example, fee "1200" and rate 0.9 give a converted amount of 1080.00 (grouping
	 * follows the default locale) and a rate of 0.9000.
	 */
	private void refreshView() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		NumberFormat nf1 = NumberFormat.getInstance();
		nf1.setMinimumFractionDigits(4);
		nf1.setMaximumFractionDigits(4);

		String amtInput = saf.getSystemAnnualUseFee();
		// If the fee string is empty or global params are missing, no rows are filled.
		if (!StringUtils.isEmpty(amtInput) && gParams != null) {
			double amount = Double.parseDouble(amtInput);
			double rate = gParams.getHsbTransferToCashRate();
			// Expects the interval as "X~Y" and keeps the part after the tilde, so "X~Y" gives
			// "Y"; without a tilde the index 1 access throws.
			String feeInterval=saf.getPaymentAnnualFeeInterval().split("~")[1];
			if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
				uiTableView.setText(0, R.id.itemCount, saf.getCash());
			} else {
				uiTableView.setText(0, R.id.itemCount, saf.getHsbOperatingIncome());
			}
			// Rows 0 and 1 both show the same annual fee.
			hsTableView.setText(R.id.tv_right, 0, saf.getSystemAnnualUseFee());
			hsTableView.setText(R.id.tv_right, 1, saf.getSystemAnnualUseFee());
			hsTableView.setText(R.id.tv_right, 2, saf.getPaymentAnnualFeeInterval());
			hsTableView.setText(R.id.tv_right, 3, saf.getCurrencyName());
			// Row 4 is the valid-period row in the HSB layout; in the electronic-currency layout
			// it is the rate row, overwritten below once payBean exists.
			hsTableView.setText(R.id.tv_right, 4, feeInterval);

			if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
				if (payBean != null) {
				hsTableView.setText(R.id.tv_right, 4, nf1.format(rate));
				// Converted payable amount = fee × HSB-to-cash rate.
				hsTableView.setText(R.id.tv_right, 5, nf.format(amount * rate));
				hsTableView.setText(R.id.tv_right, 6, feeInterval);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btSubmit: // 提交消费
				if (payMethod.equals(getResources().getString(R.string.hsb_payment))) { // 互生币支付
					getSystemUseAnnualFee();
				} else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) { // 电子货币支付
					// An empty tn means the pay params request has not returned or did not
					// succeed.
					if (StringUtils.isEmpty(tn)) {
						ViewInject.toast("提交订单失败");
						return;
					}
					UnionpayUtils.pay(aty, tn);
					// Stays disabled until the failure dialog's confirm button re-enables it.
					btSubmit.setClickable(false);
				}
				break;
		}
	}

	/**
	 * 缴纳系统使用年费（互生币支付）
	 */
	private void getSystemUseAnnualFee() {
		// Index 5 is the password row added in initWidget.
		String trade_pwd = hsTableView.getEditText(5);
		//1.验证交易密码
		if (StringUtils.isEmpty(trade_pwd) || trade_pwd.length() != 8) {
			ViewInject.toast(getResources().getString(R.string.input_trade_pwd));
			return;
		}
		// Disabled before the request to block duplicate submissions; the early exit below and the
		// failure paths turn it back on.
		btSubmit.setClickable(false);

		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct == null || saf==null) {
			btSubmit.setClickable(true);
			return;
		}
		//2.获取请求参数
		String resource_no = employeeAct.getEnterpriseResourceNo();
		String user_name = employeeAct.getAccountNo();
		// The fields are serialized into one string and sent as the single "params" form field.
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		ipUtil.put("systemAnnualUseFee", saf.getSystemAnnualUseFee());
		ipUtil.put("trade_pwd", trade_pwd);
		ipUtil.put("channel_code", "MOBILE");
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());
		//请求网络服务
		String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_PAYMENT_SYSTEM_USE_ANNUAL_FEE));
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 200 carries the parsed SystemAnnualFee, whose result code decides the
					// dialog; 201 only re-enables submit.
					case 200: // 返回Bean对象
						SystemAnnualFee saFee = (SystemAnnualFee) msg.obj;
						String resultCode = saFee.getResultCode();
						saFee.getResultMsg();
						showDialog(resultCode);
						break;
					case 201: // 请求失败
						btSubmit.setClickable(true);
						break;
				}
			}

		}, SystemAnnualFee.class);
	}
	
	/**
	 * A code of "0" shows success and finishes the activity on confirm; any other code, null
	 * included, shows failure and re-enables submit on confirm.
	 */
	private void showDialog(String resultCode){
		final HSDialog dialog = new HSDialog(aty).buildSub();
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("缴纳系统使用年费处理成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CashPaymentNextActivity.this.finish();
				}
			});
		} else {
			dialog.setSubMessage("缴纳系统使用年费处理失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btSubmit.setClickable(true);
				}
			});
		}
		dialog.show();
	}

	/**
	 * 缴纳年费（电子货币支付）获取支付参数
	 */
	private void getPaymentSystemFeeEbankPayParams() {
		//1.获取本地用户信息
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Returns without a request, which leaves tn null, so a later submit only shows the
		// failure toast.
		if (userinfo == null || userinfo.getEmployeeAccount() == null || saf==null)
			return;
		//2.获取请求参数
		String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
		String user_name = userinfo.getEmployeeAccount().getAccountNo();
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		ipUtil.put("systemAnnualUseFee", saf.getSystemAnnualUseFee());
		ipUtil.put("channel_code", "MOBILE");
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());
		//3.请求网络服务
		String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_SYSTEM_FEE_EBANK_PAY_PARAMS));
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Stores the bean and its tn, then fills the rate rows; other message codes
					// are ignored and leave tn unset.
					case 200: // 返回Bean对象
						payBean = (EbankPayBean) msg.obj;
						tn = payBean.getTnCode();
						refreshView();
						break;
				}
			}
		}, EbankPayBean.class);
	}

	/**
	 * Builds UnionPay order fields from the pay bean's AllParameters, requests a tn through
	 * AnalyzeUtils.getTnForUnionpay and starts payment when the tn is non-empty. A non-"0" result
	 * code only toasts the server message.
	 */
	private void submitUnionpay() {

		EbankPayBean.EbankPayParams.AllParameters parameters = null;
		if (payBean != null) {
			EbankPayBean.EbankPayParams ebankParams = payBean.getEbankPayParams();
			if (ebankParams != null) {
				parameters = ebankParams.getAllParameters();
				if (parameters == null) {
					return;
				}
			}
		}

		String resultCode = payBean.getResultCode();
		String resultMsg = payBean.getResultMsg();

		if (!resultCode.equals("0")) {
			ViewInject.toast(resultMsg);
			return;
		}

		StringParams params = new StringParams();
		params.put("partnerId", parameters.getPartnerId());
		params.put("reqOrderNo", parameters.getReqOrderNo());
		params.put("currency", parameters.getCurrency());
		params.put("transDate", parameters.getTransDate());
		params.put("outResNo", parameters.getOutResNo()); // 转出方资源号
		params.put("amount", parameters.getAmount()); // 金额
		params.put("fee", parameters.getFee()); // 手续费
		params.put("flag", parameters.getFlag());
		params.put("remark", parameters.getRemark()); // 备注信息
		params.put("signType", parameters.getSignType());
		params.put("returnUrl", parameters.getReturnUrl());
		params.put("notifyUrl", parameters.getNotifyUrl());
		params.put("sign", parameters.getSign());

		AnalyzeUtils.getTnForUnionpay(aty, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// 200 carries the tn as a plain string.
					case 200:
						tn = (String) msg.obj;
						if (StringUtils.isEmpty(tn)) {
							ViewInject.toast("提交订单失败");
						} else {
							ViewInject.toast("提交订单成功");
							UnionpayUtils.pay(aty, tn);
						}
						break;
				}
			}

		});
	}

	/**
	 * Reads the "pay_result" string from the returned data: "success" shows the success dialog,
	 * while "fail" and "cancel" both show the failure dialog. Other values show nothing. This runs
	 * for every result regardless of requestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				showDialog(PAY_SUCCESS);
			} else if (str.equalsIgnoreCase("fail")) {
				showDialog(PAY_FAILURE);

			} else if (str.equalsIgnoreCase("cancel")) {
				showDialog(PAY_FAILURE);
			}

		}
	}

}
