/*
 * Lets the user change the enterprise's bound bank account and submit it to the server. initData
 * reads the global parameters from preferences, the deposit-area names from resources and the Bank
 * passed in the intent extras under "bank", and initWidget then builds six table rows and fills
 * them through refreshView. Row 2 opens BankTypeChooseActivity, and onActivityResult writes the
 * returned bank name back into that row. The default-bank checkbox is mirrored in
 * isDefaultBinkBank as "Y" or "N". The save button validates the rows and posts them; the screen
 * closes only when the server answers with result code "0".
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/**
 * 变更绑定银行
 * 
 * **/
public class BankModifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private String[] banks;
	private String[] branchs;
	/**
	 * Holds the default flag sent on save; refreshView overwrites it with the Bank's own flag, and
	 * the checkbox listener keeps it in step afterwards.
	 */
	private String isDefaultBinkBank = "N";
	private Bank bank;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id=R.id.cb_default_bank,click=true)
	private CheckBox cbDefaultBank;
	@BindView(id = R.id.bt_save, click = true)
	private Button btSave;
	private GlobalParams globalParams = null;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_person_bank_modify);
	}

	@Override
	protected void initData() {
		super.initData();
		globalParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		branchs = getResources().getStringArray(R.array.hsxt_bank_open_area);
		// Requires the launching intent to carry extras; the Bank read here is the only source of
		// the prefilled values.
		bank = (Bank) getIntent().getExtras().getSerializable("bank");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		cbDefaultBank.setClickable(true);
		titleBar.setTitleText(getString(R.string.bank_account_modify));
		// Row indexes 0 to 5 are fixed here, and refreshView, onActivityResult and
		// submitUpdateBindBank address rows by the same numbers.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.company_name),"", true);
		
		hsTableview.addTableItem(1, -1, getResources().getString(R.string.settlement_money),"", true);
		
		hsTableview.addTableItem(2, getResources().getString(R.string.bank),
				getResources().getString(R.string.choose_bank_type), R.color.hint_font_color, false,
				R.drawable.person_account_card_binded, true);
		
		hsTableview.addTableItem(3, R.drawable.next_down, -1,
			  getResources().getString(R.string.deposit_area), getResources().getString(R.string.choose_open_bank_of_deposit),
			  Arrays.asList(branchs));
		
		hsTableview.addTableItem(4, -1, getResources().getString(R.string.bank_account),"", true);
		
		hsTableview.addTableItem(5, -1, getResources().getString(R.string.confirm_bank_card),"", true);
		hsTableview.commit();
		btSave.setText(getResources().getString(R.string.save_now));
		// The listener is attached before refreshView runs, so the setChecked calls there pass
		// through onCheckedChanged and leave the flag matching the checkbox.
		cbDefaultBank.setOnCheckedChangeListener(this);
		
		hsTableview.setClickListener(2, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, BankTypeChooseActivity.class);
				// onActivityResult switches on the result code, not on this request code 11.
				startActivityForResult(intent, 11);
			}
		});
		refreshView();
	}
	
	/**
	 * 更新视图列表显示的值
	 */
	private void refreshView() {		
		// Does nothing unless both the passed Bank and the global parameters were loaded, so the
		// rows keep their empty or hint text.
		if (bank != null && globalParams != null) {
			hsTableview.setText(R.id.et_right, 0, bank.getBankAcctName());
			hsTableview.setText(R.id.et_right, 1, globalParams.getCurrencyName());
			hsTableview.setText(R.id.tv_middle, 2, bank.getBankName());
			hsTableview.setText(R.id.et_right, 4, bank.getBankAccount());
			// Clears the confirmation row so the account number must be typed again before saving.
			hsTableview.setText(R.id.et_right, 5, "");
			isDefaultBinkBank = bank.getDefaultFlag();
			if(isDefaultBinkBank.equals("Y")){
				cbDefaultBank.setChecked(true);
			}else{
				cbDefaultBank.setChecked(false);
			}
			
		}
	}
	
	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_save:
			submitUpdateBindBank();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_default_bank:
			// Maps the checkbox to the two flag values the request uses: checked gives "Y",
			// unchecked gives "N".
			if (isChecked) {
				isDefaultBinkBank = "Y";
			} else {
				isDefaultBinkBank = "N";
			}
			break;
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Only a non-null name replaces the row text; the colour change turns the row from
			// hint colour to content colour.
			String bank = data.getStringExtra("bankName");
			if (bank != null) {
				hsTableview.setText(R.id.tv_middle, 2,
						bank);
				hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
			}
			break;
		}
	}
	
	
	
	
	private void submitUpdateBindBank(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		// Without a stored user or employee account the method returns without a message and
		// nothing is sent.
		if(employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();

			String user_name = employeeAct.getAccountNo();
			
			String bankAcctName = hsTableview.getText(R.id.et_right, 0);

			String bankAccount = hsTableview.getText(R.id.et_right, 4);

			String bankAccount_confirm = hsTableview.getText(R.id.et_right, 5);

			// These values are fixed literals and are sent as they are, whatever bank or area the
			// screen shows.
			String bankAcctId = "111";
			
			String acctType = "DR_CARD";

			String bankCode = "116";

			String bankBranch = "0001";

			String bankAreaNo = "04412";

			String provinceCode = "44";

			String cityName ="xxx";

			String defaultFlag = isDefaultBinkBank;
			
			String bankNo = "111";
			
			// Checks run in order and stop at the first failure, so only one toast appears per
			// tap, and the two account numbers are compared last.
			if(StringUtils.isEmpty(bankAcctName)){
				ViewInject.toast("企业名称不能为空");
				return;
			}
			if(StringUtils.isEmpty(bankAccount)){
				ViewInject.toast("银行账号不能为空");
				return;
			}
			if(StringUtils.isEmpty(bankAccount_confirm)){
				ViewInject.toast("确认账号不能为空");
				return;
			}
			
			if(!bankAccount.equals(bankAccount_confirm)){
				ViewInject.toast("两次输入的银行账号不同，请重新输入");
				return;
			}
			
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);

			ipUtil.put("user_name", user_name);

			ipUtil.put("bankAcctId", bankAcctId);

			ipUtil.put("bankAcctName", bankAcctName);

			ipUtil.put("bankAccount", bankAccount);

			ipUtil.put("acctType", acctType);

			ipUtil.put("bankCode", bankCode);

			ipUtil.put("bankBranch", bankBranch);

			ipUtil.put("bankAreaNo", bankAreaNo);

			ipUtil.put("provinceCode", provinceCode);

			ipUtil.put("cityName", cityName);

			ipUtil.put("bankNo", bankNo);

			ipUtil.put("defaultFlag", defaultFlag);
			StringParams params = new StringParams();
			// All fields go to the server as one serialized string under the single key "params".
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_UPDATE_BIND_BANK));
			AnalyzeUtils.getSingleBean(aty, url, params,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							// Only message code 200 is handled; the server message is shown
							// whether or not the update succeeded, and the screen closes only on
							// result code "0".
							case 200:
								ResultData data = (ResultData) msg.obj;
								if (data.getResultCode().equals("0")) {
									finish();
								}
								ViewInject.toast(data.getResultMsg());
								break;
							default:
								break;
							}
						}
					}, ResultData.class);
		}
	}
	
}
