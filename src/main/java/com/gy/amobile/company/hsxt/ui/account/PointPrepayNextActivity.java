/*
 * Shows the confirmation step of a points prepayment, taking the amount and chosen payment method
 * from the launching intent, and the company status, global parameters and user info from stored
 * preferences. initData must run before initWidget, because the widget branch reads applyType,
 * appStatus and payMethod. One company status case shows only a tip panel. Otherwise the table is
 * built for one of two methods. The hsb_payment method shows the converted amounts and asks for a
 * trade password; the e_currency_payment method first requests Unionpay parameters and fills the
 * table when they arrive. Submitting either posts the password prepayment or launches Unionpay
 * with the stored tn, and both routes end in showDialoga.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EbankPayBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.pay.UnionpayUtils;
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

public class PointPrepayNextActivity extends BaseActivity { 
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	@BindView(id = R.id.tv_tip)
	private TextView tvTip;
	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.tmall)// 线上支付
	private LinearLayout llTmall;
	
	
	private EditText etPwd;
	/**
	 * applyType and appStatus stay null when no company status is stored, which makes the tip-only
	 * condition in initWidget false.
	 */
	private String applyType;
	private String appStatus;
	/**
	 * Set only by the server callback in getPrepayIntegralEbankPayParams, so it is null until that
	 * reply arrives and refreshView skips the online-bank rows.
	 */
	private EbankPayBean payBean;
	/**
	 * Amount as a string from the "Cash" extra; refreshView parses it as a double, while the
	 * requests send it unchanged as "amount".
	 */
	private String cash; 
	private String payMethod; //支付方式
	// 全局参数
	private GlobalParams gParams = null;
	/**
	 * Null until a 200 reply stores the code; the submit click checks it and toasts a failure
	 * instead of paying when it is empty.
	 */
	private String tn=null;//银联必须参数
	//支付成功
	private static final String PAY_SUCCESS="0";
	//支付失败
	private static final String PAY_FAILURE="1";
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_sumbit);
	}


	@Override
	protected void initData() {
		super.initData();
		//获取上个页面传递过来的参数
		Intent intent=getIntent();
		cash=intent.getStringExtra("Cash");
		payMethod=intent.getStringExtra("payMethod");
		// Supplies the conversion rate and currency name; when it is null, refreshView returns
		// before filling any row.
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		// 由于从服务器请求到的数据可能为空，操作数据前最好判断一下该数据是否存在
		CompanyStatusBean companyStatus=(CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if (companyStatus!=null) {
			applyType=companyStatus.getApplyType();//企业申请类型
			appStatus=companyStatus.getAppStatus();//申请状态
		}
	}


	@SuppressLint("InlinedApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.prepay_point_confirm));
		tvTip.setVisibility(View.GONE);
		// 根据企业申请类型和申请状态决定是否只显示提示
		if (("0".equals(applyType) && !"N".equals(appStatus) && !"1N".equals(appStatus)) || ("1".equals(applyType) && !"Y".equals(appStatus))) {
			llTmall.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
		}
		else if (payMethod.equals(getResources().getString(R.string.hsb_payment))) {
			hsTableview.addTableItem(0,getResources().getString(R.string.must_pay_amount),"", R.color.red2, true);
			hsTableview.addTableItem(1,getResources().getString(R.string.payment_account),"", R.color.red2, true);
			hsTableview.addTableItem(2,getResources().getString(R.string.settlement_currency),"", R.color.red2, true);
			hsTableview.addTableItem(3,getResources().getString(R.string.currency_conversion_rate),"", R.color.red2, true);
			hsTableview.addTableItem(4,getResources().getString(R.string.number_alternate_currency_payment),"", R.color.red2, true);
			// Row 5 is the only editable row and holds the trade password; rows 0 to 4 start empty
			// and are filled by refreshView.
			hsTableview.addTableItem(5,-1, getResources().getString(R.string.trade_pwd),getResources().getString(R.string.input_trade_pwd), true,18,20);
			hsTableview.commit();
			// 获取交易密码输入框
			etPwd = hsTableview.getEditObject(5);
			// Caps input at 8 characters, matching the exact-length check in
			// sumbitPrepayPrepaidIntefral.
			etPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			
			//刷新界面
			refreshView();
		
		}else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
			hsTableview.addTableItem(0,getResources().getString(R.string.order_number),"", R.color.red2, true);
			hsTableview.addTableItem(1,getResources().getString(R.string.must_pay_amount),"", R.color.red2, true);
			hsTableview.addTableItem(2,getResources().getString(R.string.payment_account),"", R.color.red2, true);
			hsTableview.addTableItem(3,getResources().getString(R.string.local_settlement_currency),"", R.color.red2, true);
			hsTableview.commit();
			// These rows are filled asynchronously: the reply sets payBean and tn, then calls
			// refreshView.
			getPrepayIntegralEbankPayParams();
			btSubmit.setText(getResources().getString(R.string.goto_pay));
		}
	}

	
	/**
	 * 初始化界面
	 */
	private void refreshView() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		
		NumberFormat nf1 = NumberFormat.getInstance();
		nf1.setMinimumFractionDigits(4);
		nf1.setMaximumFractionDigits(4);
		
		// With no amount or no global parameters, every row keeps its empty text.
		if(cash==null||gParams==null||cash.equals("")||gParams.equals("")){
			return ;
		}
		double amount=Double.parseDouble(cash);
		// 互生币转换现金汇率
		double rate= gParams.getHsbTransferToCashRate();
		// 计算换算后的积分数
		double integral= amount/rate;
		if (payMethod.equals(getResources().getString(R.string.hsb_payment))) {
			// 必须支付金额
			hsTableview.setText(R.id.tv_right,0,nf.format(Double.parseDouble(cash)));
			// 支付账户
			hsTableview.setText(R.id.tv_right,1,getResources().getString(R.string.HSB_account));
			// 结算币种
			hsTableview.setText(R.id.tv_right,2,gParams.getCurrencyName());
			// 现金转互生币汇率
			hsTableview.setText(R.id.tv_right,3,nf1.format(rate));
			// 替代币支付数
			hsTableview.setText(R.id.tv_right,4,nf.format(integral));
		}else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
			// Reached only from the parameter callback, so payBean is normally set; the guard
			// keeps the rows empty otherwise.
			if(payBean!=null){
				// 订单号
				hsTableview.setText(R.id.tv_right,0,payBean.getOrderNo());
				// 必须支付金额
				hsTableview.setText(R.id.tv_right,1,nf.format(amount));
				// 支付账户
				hsTableview.setText(R.id.tv_right,2,getResources().getString(R.string.online_bank_accounts));
				// 结算币种
				hsTableview.setText(R.id.tv_right,3,gParams.getCurrencyName());
			}
			
		}
		
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			if (payMethod.equals(getResources().getString(R.string.hsb_payment))) {
				sumbitPrepayPrepaidIntefral();
			}else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
				// 提交订单失败
				if (StringUtils.isEmpty(tn)) {
					ViewInject.toast("提交订单失败");
				} else {
					UnionpayUtils.pay(aty, tn);
					// 设置按钮不可点击
					btSubmit.setClickable(false);
				}
			
			}
			break;
		default:
			break;
		}
		
	}

	
/**
 * 获取银联支付参数
 * */
	private void getPrepayIntegralEbankPayParams() {
		// Without a stored user or employee account, no request is sent and tn stays null.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
		

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("amount", cash);
			ipUtil.put("channel_code","MOBILE");
			
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
	     	//拼接URL
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_INTEGRAL_EBANK_PAY_PARAMS));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {
					// Only code 200 is handled; any other reply leaves payBean and tn unchanged.
					case 200:
						payBean  = (EbankPayBean) msg.obj;
						// The transaction code needed to start the Unionpay payment.
						tn=payBean.getTnCode();// 获取银联支付所需的交易流水号
						//刷新界面
						refreshView();
						break;
				
					}
				}
					
			
			}, EbankPayBean.class);
		}
		
	}
	
	/**
	 * 提交银联订单，获取交易流水号后发起支付
	 * */
	private void submitUnionpay() {
		// Walks payBean, then its ebank params, then their full parameter set; a null at any step
		// means nothing is posted.
		EbankPayBean.EbankPayParams.AllParameters parameters=null ;
		if (payBean!=null) {
			EbankPayBean.EbankPayParams ebankParams= payBean.getEbankPayParams();
			if (ebankParams!=null) {
				parameters=ebankParams.getAllParameters();
			}
			
		}

		if (parameters!=null) {
			StringParams params = new StringParams();
			params.put("partnerId", parameters.getPartnerId());
			params.put("reqOrderNo", parameters.getReqOrderNo());
			params.put("currency", parameters.getCurrency());
			params.put("transDate", parameters.getTransDate());
			params.put("outResNo", parameters.getOutResNo());
			params.put("amount", parameters.getAmount());
			params.put("fee", parameters.getFee());
			params.put("flag", parameters.getFlag());
			params.put("remark", parameters.getRemark());
			params.put("signType", parameters.getSignType());
			params.put("returnUrl", parameters.getReturnUrl());
			params.put("notifyUrl", parameters.getNotifyUrl());
			params.put("sign", parameters.getSign());
			// On a 200 reply the returned string becomes tn, and the payment starts only if it is
			// non-empty.
			AnalyzeUtils.getTnForUnionpay(aty, params,new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
					case 200:
						tn = (String) msg.obj;
						// 提交订单失败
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
	}


	
	/**
	 * 调用 预缴积分预付款接口
	 */
	private void sumbitPrepayPrepaidIntefral() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			// The password field exists only in the hsb_payment layout, so nothing is sent for the
			// other method.
			if (etPwd == null) {
				return;
			}
			String trade_pwd=etPwd.getText().toString();
			
			if (StringUtils.isEmpty(trade_pwd)||trade_pwd.length()!=8) {
				ViewInject.toast("请输入8位数字交易密码");
				return;
			}
			// The button is disabled only when a network is available; a 201 reply makes it
			// clickable again.
			if (SystemTool.checkNet(aty)) {
				// 设置按钮不可点击
				btSubmit.setClickable(false);
			}
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("amount", cash);
			ipUtil.put("trade_pwd", trade_pwd);
			ipUtil.put("channel_code","MOBILE");
			
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			//拼接URL
		   String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_PREPAY_PREPAID_INTEGRAL));
		    AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					switch (msg.what) {
					case 200:
						ResultData data = (ResultData) msg.obj;
						String resultCode=data.getResultCode();
						showDialoga(resultCode);
						
						break;
					case 201:
						btSubmit.setClickable(true);
						break;
					}
				}
					
			
			}, ResultData.class);
		}
	}


	@SuppressLint("NewApi")
	private void showDialoga(String resultCode) {
		
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only "0" counts as success; null or any other code gives the failure dialog.
		if (resultCode!=null&&resultCode.equals("0")) {
			dialog.setSubMessage("预缴积分预付款成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On success this screen and the earlier PointPrepayActivity are both closed.
					PointPrepayNextActivity.this.finish();
					HSActivityManager.create().finishActivity(PointPrepayActivity.class);
				}
			}
				);
		}else {
			dialog.setSubMessage("预缴积分预付款失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On failure the screen stays open and submit is re-enabled so the
							// user can retry.
							btSubmit.setClickable(true);
						}
					}
					);
		}
		dialog.show();
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断结果是否为null
		if (data != null) {
			// "success" maps to PAY_SUCCESS, while "fail" and "cancel" both map to PAY_FAILURE;
			// any other value shows no dialog.
			String payResult= data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				showDialoga(PAY_SUCCESS);
			}else if (payResult.equalsIgnoreCase("fail")) {
				showDialoga(PAY_FAILURE);
			}
			else if (payResult.equalsIgnoreCase("cancel")) {
				showDialoga(PAY_FAILURE);
			}
		}
	}

	

}
