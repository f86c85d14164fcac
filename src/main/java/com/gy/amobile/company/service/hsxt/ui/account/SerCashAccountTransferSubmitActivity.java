/*
 * Confirmation screen for a cash transfer to a bank card. It reads the bank, amount and currency
 * from the launching Intent, requests the bank fee, and lays out a read-only summary with a trade
 * password field. Submitting posts the amount, bank account id and password with the employee's
 * enterprise resource number and account number, and the success callback opens a result dialog.
 * Both network calls show a loading hud and dismiss it in each callback. initWidget copies
 * whatever poundage holds at that moment into the fee row, and a later fee response does not
 * update that row.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账确认页面
 */
public class SerCashAccountTransferSubmitActivity extends BaseActivity {
	/**
	 * Read with Bundle.getInt, which yields 0 when the extra is missing or not stored as an int.
	 */
	private int amtIpt;
	/**
	 * Starting fee, shown in the fee row unless a successful fee response has replaced it first.
	 */
	private int poundage = 15;
	private String currency;
	private Bank bank;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	
	private EditText etInputPwd;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_transfer_submit);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// bank must be present, because initWidget and submit call its getters without a null
		// check.
		bank = (Bank) bundle.get("bank");
		amtIpt = bundle.getInt("amtIpt", 0);
		currency = bundle.getString("currency");
		getPoundage();
	}
	
	//获取手续费
	private void getPoundage(){
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		
		// The hud stays up until one of the two callbacks dismisses it.
		HSHud.showLoadingMessage(aty,"",true);
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE), aty, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				HSHud.dismiss();
				
				JSONObject jso = JSONUtil.getJsonObject(json);
				try {
					// The fee is replaced only on a "success" retcode; a non-numeric value throws
					// NumberFormatException, which this catch does not handle.
					if (jso.getString("retcode").equals("success")) {
						JSONObject result = jso.getJSONObject("data");
						poundage = Integer.parseInt(result.getString(""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.confirm_the_transfer_information));

		// The int amount is shown with two decimals, for example 1500 as "1,500.00" where commas
		// group digits.
		hsTableview.addTableItem(0,getResources().getString(R.string.post_transfer_amount),nf.format(amtIpt),R.color.red2,true);
		
		hsTableview.addTableItem(1, getResources().getString(R.string.account_name), bank.getBankAcctName(),R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.bank_number), bank.getBankAccount(),R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.bank), bank.getBankName(), R.color.red2,true);
		hsTableview.addTableItem(4, getResources().getString(R.string.deposit_area), bank.getCityName(), R.color.red2,true);

		hsTableview.addTableItem(5, getResources().getString(R.string.settlement_currency), currency,R.color.red2, true);
		hsTableview.addTableItem(6, getResources().getString(R.string.bank_fees_deducted), poundage+"元", R.color.red2,true);
		hsTableview.addTableItem(7, getResources().getString(R.string.amount_of_account), "1485.00元", R.color.red2,true);
		// Text input with the password variation, so the typed characters are masked.
		hsTableview.addTableItem(8, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd),true,InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD,20);
	 
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 180);
		// The first call sets every label to 180; this one narrows only row 8's label, so the
		// order matters.
		hsTableview.setTextViewWidth(R.id.tv_left, 8, 120);
		// Kept as a field, but submit and widgetClick read the password through
		// hsTableview.getText on row 8 instead.
		etInputPwd = (EditText) hsTableview.getEditObject(8);
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String inputPwd = hsTableview.getText(R.id.et_right, 8);
			// Only an empty string is refused; a password made of spaces still triggers submit.
			if(!inputPwd.isEmpty()){
				submit();
				// The dialog opens from the request's success callback.
			}else{
				ViewInject.toast(getResources().getString(R.string.input_business_pwd));
			}
			break;

		default:
			break;
		}
		
	}
	
	//弹出成功提示框
	private void showDialoga(){
		// Formats the amount the same way as row 0, so the dialog and the table agree.
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2);
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
		dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
		dialog.addMessage(getResources().getString(R.string.sum_to_cash), nf.format(amtIpt));
		dialog.addMessage(getResources().getString(R.string.poundage), "15.00");
		dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.show();
	}
	
	//提交信息
	private void submit(){
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		// Precondition: user info must already be stored in preferences, because the result is
		// dereferenced directly.
		EmployeeAccount employeeAct = ((User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO)).getEmployeeAccount();
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", employeeAct.getEnterpriseResourceNo());
		ipUtil.put("user_name", employeeAct.getAccountNo());
		// Sent as the whole-number string, so 1500 goes out as "1500".
		ipUtil.put("transfer_cash_amount", String.valueOf(amtIpt));
		ipUtil.put("bind_bank_id", bank.getBankAcctId());
		ipUtil.put("trade_pwd", hsTableview.getText(R.id.et_right, 8));
		ipUtil.put("channel_code", "MOBILE");
		params.put("params", ipUtil.toString());
		
		HSHud.showLoadingMessage(aty,"",true);
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_SUBMIT), aty, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				HSHud.dismiss();
				
				JSONObject jso = JSONUtil.getJsonObject(json);
				try {
					// Any other retcode only dismisses the hud, with no message shown.
					if (jso.getString("retcode").equals("success")) {
						// The response data is fetched but not used. The success dialog opens
						// once the request succeeds.
						jso.getJSONObject("data");
						showDialoga();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Raised for a missing retcode or data, or malformed JSON; all of these show
					// the same transfer-failed message.
					HSHud.showErrorMessage(aty, "转账失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, msg);
			}
		}, params);
		
	}
	
}
