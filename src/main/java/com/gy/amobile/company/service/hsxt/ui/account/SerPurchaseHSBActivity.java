/*
 * Lets the logged-in employee account enter an amount to buy and pick a payment method, then
 * forwards both to SerPurchaseHSBNextActivity. On start it loads cached global parameters and
 * requests the account's transferable balance, which the response handler stores in actBalance and
 * displays. The method row opens PaymentTypeChooseActivity for a result, and onActivityResult
 * keeps the choice in payMethod. Submitting checks the amount against actBalance and requires a
 * chosen method.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.gy.amobile.company.hsxt.ui.account.PaymentTypeChooseActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

public class SerPurchaseHSBActivity extends BaseActivity{

	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.tableView)
	private UITableView uiTableView;
	@BindView(id=R.id.hsTableView)
	private HSTableView  hsTableView;
	@BindView(id=R.id.btSubmit,click=true)
	private Button  btSubmit;
	@BindView(id=R.id.tv_title)
	private TextView tvTitle;
	/**
	 * Read from preferences and may be null, in which case the currency row stays blank.
	 */
	private GlobalParams gParams = null;
	private HsbAccount act;
	private EditText etAmtIpt;
	/**
	 * Stays 0.0 until the balance response arrives, so before that any positive amount fails the
	 * balance check on submit.
	 */
	private double actBalance;
	/**
	 * Null until a method comes back from PaymentTypeChooseActivity; submit refuses to continue
	 * while it is empty.
	 */
	private String payMethod;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2consume_acc);
	}
	
	@Override
	protected void initData() {
		super.initData();
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		getHsbTransferCash();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.buy_hsb));
		
		//经营收入账户余额
		uiTableView.addBasicItem(R.drawable.img_account_management_income, getResources().getString(R.string.operating_income_account_balance), null, "");
		uiTableView.commit();
		uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
		uiTableView.setupChevronImageViewGone();
		//购互生币
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.buy_hsb_account), getResources().getString(R.string.input_amount), true,2);
		hsTableView.addTableItem(1, getResources().getString(R.string.monetary_unit), "",R.color.red2,false);
		hsTableView.addTableItem(2,getResources().getString(R.string.payment_method),getResources().getString(R.string.chose_payment_method),R.color.hint_font_color,false,R.drawable.next,true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 250);
		etAmtIpt = hsTableView.getEditObject(0);
		hsTableView.setClickListener(2, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SerPurchaseHSBActivity.this,PaymentTypeChooseActivity.class);
				// Passes "PurchaseHSBActivity" under the "activity" key. The returned result is
				// handled by resultCode alone, without checking request code 0.
				i.putExtra("activity", "PurchaseHSBActivity");
				startActivityForResult(i, 0);
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.btSubmit:
			String amtInput = etAmtIpt.getText().toString();		
			if(StringUtils.isEmpty(amtInput)){
				ViewInject.toast("请输入转账币账户金额");
			}else{
				// Checks run in order: empty amount, then amount above balance, then missing
				// method. Example: with actBalance 150.5, input "200" gives 150.5 < 200 and is
				// rejected, while "100" moves on to the method check.
				if(actBalance < Double.parseDouble(amtInput))
					ViewInject.toast("转账币账户金额不能大于账户余额");
				else if(StringUtils.isEmpty(payMethod)){
					ViewInject.toast(getResources().getString(R.string.chose_payment_method));
				}else{
					Intent intent = new Intent(aty, SerPurchaseHSBNextActivity.class);
					// Both values travel as strings; the next screen formats the amount and uses
					// payMethod to pick its layout.
					intent.putExtra("amtInput", amtInput);
					intent.putExtra("payMethod", payMethod);
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * 功能：请求获取互生币转向现金积分账户余额信息
	 */
	private void getHsbTransferCash(){
		// Without a cached user or employee account no request is sent, and the balance shown
		// stays empty.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo!=null){  
			employeeAct = userinfo.getEmployeeAccount();
		}
		if(employeeAct!=null){
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name=employeeAct.getAccountNo();
			InputParamsUtil ipUtil=new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params=new StringParams();
			// The resource number and account number are serialized by InputParamsUtil into the
			// single "params" request field.
			params.put("params", ipUtil.toString());
			String url=AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRANSFER_CASH));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only message code 200 is acted on. Any other code is dropped without
					// feedback, leaving actBalance at its previous value.
					case 200:
						act= (HsbAccount) msg.obj;
						refreshView();
						break;
					default:
						break;
					}
				}
			}, HsbAccount.class);
		}
	}
	
	private void refreshView(){
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		String hsbTransferCash = act.getHsbTransferCash();
		// An empty hsbTransferCash leaves actBalance and both tables unchanged.
		if(!StringUtils.isEmpty(hsbTransferCash)){
			actBalance = Double.parseDouble(hsbTransferCash);
			// The formatter keeps at least two fraction digits and by default at most three. So
			// 150.5 displays as 150.50 and 12.3456 as 12.346, with grouping from the default
			// locale.
			uiTableView.setText(0, R.id.itemCount, nf.format(actBalance));
			if(gParams != null){
				hsTableView.setText(R.id.tv_middle, 1, gParams.getCurrencyName());
			}
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK return updates the method. A null "method" extra leaves payMethod null and
		// the row keeps its placeholder text.
		switch(resultCode){
			case Activity.RESULT_OK:
				payMethod = data.getStringExtra("method");
				if(payMethod!=null){
					hsTableView.setText(R.id.tv_middle, 2, payMethod);
					hsTableView.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
				}
				break;
		}
	}
	
}
