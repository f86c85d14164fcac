/*
 * Shows the cash account balance fetched from the server and lets the user enter a transfer amount
 * and pick a bound bank card before going on to a confirmation screen. initData starts the balance
 * request, loads the locally stored bank list and reads the global parameters from preferences.
 * The request's Handler stores the CashAccount, and refreshView then fills in the balance and
 * currency. Tapping the bank row opens a picker for a result, and onActivityResult keeps the
 * returned Bank in the bank field. On submit, widgetClick checks the amount against accBal and
 * requires a bank. It then looks up the bank's name in the stored list and passes everything on in
 * a Bundle.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.BankBindChooseActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferSubmitActivity;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SerCashAccountTransferActivity extends BaseActivity {
	private HsxtDBManager manager;
	
	private GlobalParams gParams = null;
	
	/** 标题栏 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_turn);
	}

	/** 
	 ** 现金账户详情
	 **/
	@BindView(id=R.id.ui_tableview)
	private UITableView uiTableview;//现金账户余额
	
	@BindView(id=R.id.tv_tip)
	private TextView tvTip;
	
	@BindView(id=R.id.hs_tableview)
	private HSTableView hsTableview;//转账金额
	
	@BindView(id=R.id.btSubmit,click=true)
	private Button btNext;
	
	private EditText etAmtIpt;
	
	private CashAccount act;
	
	private double accBal;//现金账户余额
	private double amtIpt;//转账金额
	
	private Bank bank;
	
	
	/**
	 * Replaced in initData by the rows read from HsxtDBManager; widgetClick casts each entry to
	 * Bank, so every stored object must be a Bank.
	 */
	private List<Object> bankList = new ArrayList<Object>();
	
	@Override
	protected void initData() {
		super.initData();
		// Only starts the balance request, and refreshView runs from its callback; until then
		// accBal stays 0, so any positive amount fails the balance check in widgetClick.
		getCashActInfo();
		manager = new HsxtDBManager(aty);
		bankList = manager.readAllObject();
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.currency_transfer_bank));
		tvTip.setText("提示：每次转账需要向银行支付相应的手续费");
		tvTip.setVisibility(View.VISIBLE);
		
		//初始化现金账户余额
		uiTableview.addBasicItem(R.drawable.person_account_cash_acc,
				getResources().getString(R.string.cash_remaining_sum), null,"");
		uiTableview.commit();
		// Row 0's itemCount text starts as an empty string and is where refreshView later writes
		// the formatted balance.
		uiTableview.setTextColor(0,R.id.itemCount,R.color.red2);
		uiTableview.setupChevronImageViewGone();
		
		//初始化账户信息
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.post_transfer_amount), getResources().getString(R.string.input_transfer_amount),true,2);
		hsTableview.addTableItem(1, getResources().getString(R.string.bank_account), getResources().getString(R.string.choose_bind_bank),R.color.hint_font_color,false,R.drawable.next,true);
		hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency), "",R.color.red2,false);
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 300);
		
		// Kept as a field so that widgetClick reads the typed amount straight from this editor.
		etAmtIpt = (EditText) hsTableview.getEditObject(0);
		
		hsTableview.setClickListener(1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, BankBindChooseActivity.class);
				// The picker is told it is choosing for the cash account; onActivityResult
				// branches only on resultCode, so the request code 0 is not checked.
				intent.putExtra("isCashAct", true);
				startActivityForResult(intent, 0);
			}
		});
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String input = etAmtIpt.getText().toString();
			// An empty string skips to the else branch's prompt toast.
			if(!input.equals("") && input != null){
				try {
					// For example "100.5" parses to 100.5, while "abc" throws and shows the
					// invalid-amount toast.
					amtIpt = Double.parseDouble(input);
				} catch (NumberFormatException e) {
					ViewInject.toast(getResources().getString(R.string.trans_to_invalid));
					break;
				}
				// Worked case: with a balance of 550.00, an input of 600 is rejected and 550
				// passes, since only a strictly larger amount fails.
				if(accBal < amtIpt){
					ViewInject.toast(getResources().getString(R.string.trans_to_invalid));
					break;
				}
				if(bank == null){
					ViewInject.toast(getResources().getString(R.string.choose_bind_bank));
					break;
				}
				String bankCode = bank.getBankCode();
				String bankName = "";
				// Scans the whole list without stopping, so if several entries share a code the
				// last match's name wins; no match leaves bankName empty.
				for (int i = 0; i < bankList.size(); i++) {
					Bank b = (Bank) bankList.get(i);
					if(bankCode.equals(b.getBankCode())){
						bankName = b.getBankName();
					}
				}
				
				Intent intent = new Intent(aty, CashAccountTransferSubmitActivity.class);
				Bundle bundle = new Bundle();
				// The amount travels as a String, so 100.5 is sent as "100.5".
				bundle.putString("amtIpt",Double.toString(amtIpt));
				bundle.putString("currency",gParams.getCurrencyName());
				bundle.putString("bankName", bankName);
				bundle.putSerializable("bank", bank);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				ViewInject.toast("请输入申请转账金额");
				break;
			}
			
			break;

		default:
			break;
		}
		
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled picker leaves the earlier selection as it was.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// If the result carries no bank, the field becomes null while the row keeps its old
			// text, and submit asks for a bank again.
			bank = (Bank) data.getExtras().get("bank");
			if(bank != null){
				hsTableview.setText(R.id.tv_middle,1,bank.getBankAccount());
				hsTableview.setTextColor(R.id.tv_middle, 1, R.color.red2);
			}
			break;

		default:
			break;
		}
	}
	
	private void refreshView(){
		// Locale-based format with at least two decimals, so 1234.5 shows as "1,234.50" where
		// commas group digits.
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2);
		accBal = act.getCash();
		uiTableview.setText(0, R.id.itemCount, nf.format(accBal));
		hsTableview.setText(R.id.tv_middle, 2, gParams.getCurrencyName());
	}
	
	/**
	 * 获取现金账户信息
	 */
		private void getCashActInfo(){
		// The request is only sent when both the stored user and its employee account are present;
		// otherwise the balance stays 0.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		if(employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params = new StringParams();
			// Both fields are packed by InputParamsUtil into a single "params" value.
			params.put("params", ipUtil.toString());
			
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only code 200 is handled; any other code leaves the balance as it was, and a
					// failed cast or refresh is printed and ignored.
					case 200://处理正常
						try {
							act = (CashAccount) msg.obj;
							refreshView();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			}, CashAccount.class);
		}
	}
}
