/*
 * Collects a company's settlement bank account and submits it to either the bind endpoint or the
 * update endpoint, chosen by the isModify intent extra. The account details are the bank, the
 * opening area, an account number typed twice and a default flag. initData loads the cached global
 * params, company and intent extras, and initWidget builds a six-row table that is prefilled in
 * modify mode. The bank comes back through onActivityResult, while the area is read from shared
 * preferences by setChooseAdress on every onResume. On submit the form is validated and posted
 * with AnalyzeUtils.getSingleBean, and its handler reports the outcome through showProcessDialog.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the checked-change listener so that toggling cbDefaultBank keeps isDefaultBinkBank in
 * step with the checkbox.
 */
public class BankAddBindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/** 标题栏 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	private HsxtDBManager manager;

	/** 银行账户信息表格 **/
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	/** 提交或提交保存 **/
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;

	/** 银行编码 */
	private String bankCode;

	/** 银行名称 **/
	private String bankName;

	/**是否是默认绑定的银行卡**/
	private String isDefaultBinkBank = "N";

	/**设为当前结算银行账户布局**/
	@BindView(id = R.id.cb_default_bank,click = true)
	private CheckBox cbDefaultBank;

	/**
	 * Both cached objects may be null; initWidget fills rows 0 and 1 only when globalParams,
	 * company and its ext info are all present.
	 */
	private GlobalParams globalParams = null;
	private CompanyBean company;

	/**
	 * Edit fields of table rows 4 and 5, fetched from the table after commit; both are stripped of
	 * spaces and compared at submit time.
	 */
	private EditText etBBankNo, etConfirmNo;

	/** 开户地区拼接 */
	private String address = "";

	// 是否申请修改
	private boolean isModify = false;

	// 控制加载地址三级联动加载
	private boolean isFirst = true;

	/**
	 * Record being edited, passed as the "bank" extra; initWidget, setChooseAdress and
	 * submitUpdateBindBank read it without a null check whenever isModify is true.
	 */
	private Bank bank = null;

	private List<Object> bankList = new ArrayList<Object>();

	private List<Bank> banks = new ArrayList<Bank>();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infomation_bank_add_bind);
	}

	@Override
	protected void initData() {
		super.initData();

		globalParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);

		company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);

		// 获取传过来的参数
		Intent intent = getIntent();
		// A missing extra defaults to false, which means add mode and the bind endpoint.
		isModify = intent.getBooleanExtra("isModify", false);

		// 获取银行选择界面参数
		bankName = intent.getStringExtra("bankName");
		try {
			// If the extras or the cast fail, the exception is printed and bank stays null.
			bank = (Bank) intent.getExtras().getSerializable("bank");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		// 标题栏
		if (isModify) {
			titleBar.setTitleText(getResources().getString(R.string.bank_modify));
		} else {
			titleBar.setTitleText(getResources().getString(R.string.bank_bind));
		}

		// 添加表格各行
		hsTableview.addTableItem(0, getResources().getString(R.string.company_name), "", -1, false);
		// Row indices 0 to 5 are the same indices the later setText/getText calls use: 0 company
		// name, 1 currency, 2 bank, 3 area, 4 and 5 the account number and its confirmation.
		hsTableview.addTableItem(1, getResources().getString(R.string.settlement_money), "", -1, false);
		hsTableview.addTableItem(2, getResources().getString(R.string.bank), getResources().getString(R.string.choose_bank_type), R.color.hint_font_color, false, R.drawable.person_account_card_binded, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.deposit_area), getResources().getString(R.string.choose_deposit_area), R.color.hint_font_color, false, R.drawable.next, true);
		hsTableview.addTableItem(4, -1, getResources().getString(R.string.bank_account), getResources().getString(R.string.input_bank_number), true, 2);
		hsTableview.addTableItem(5, -1, getResources().getString(R.string.confirm_bank_card), getResources().getString(R.string.input_bank_number_again), true, 2);
		hsTableview.commit();

		// 设置表格左侧字体颜色
		hsTableview.setTextColor(R.id.tv_left, R.color.left_font_color);
		etBBankNo = hsTableview.getEditObject(4);
		etConfirmNo = hsTableview.getEditObject(5);

		// 27 characters leave room for the longest accepted account: 22 digits grouped 4-4-4-4-4-2
		// need 5 inserted spaces, and 22 + 5 = 27.
		etBBankNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(27) });
		etConfirmNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(27) });

		//布局开关控件监听
        cbDefaultBank.setOnCheckedChangeListener(this);

		// 银行账号每4位插入空格
		etBBankNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Groups only when exactly one character was typed and the new length is 4, 9, 14
				// and so on. For example, typing the fourth digit gives length 4, (4 + 1) % 5 ==
				// 0, so the text becomes "1234 " with the cursor at 5. The setText call re-enters
				// with count equal to the whole text length, so it does not recurse. Deletions
				// (count 0) and multi-character pastes are not regrouped.
				if (count == 1 && (s.length() + 1) % 5 == 0) {
					etBBankNo.setText(s + " ");
					etBBankNo.setSelection(s.length() + 1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 确认银行账号
		etConfirmNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Same four-digit grouping rule as the first account field, so both values compare
				// equal once spaces are removed.
				if (count == 1 && (s.length() + 1) % 5 == 0) {
					etConfirmNo.setText(s + " ");
					etConfirmNo.setSelection(s.length() + 1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 银行类型
		hsTableview.setClickListener(2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转银行列表选择界面
				Intent intent = new Intent(aty, BankTypeChooseActivity.class);
				intent.putExtra("from", "BankAddBindActivity"); // 从哪个界面跳过去的
				// onActivityResult checks only the result code, not this request code 11.
				startActivityForResult(intent, 11);
			}
		});

		// 开户行地区选择
		hsTableview.setClickListener(3, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks this screen as the requester before opening the area picker. Clearing
				// isFirst stops setChooseAdress from restoring the stored bank's city once the
				// user has picked an area.
				PreferenceHelper.write(aty, "address", "requestClass", "BankAddBindActivity");
				// 跳转地址选择页面
				Intent intent = new Intent(aty, ChooseCountryActivity.class);
				intent.putExtra("from", "BankAddBindActivity"); // 从哪个界面跳过来的
				isFirst = false;
				// Started without a result; the chosen area is picked up from preferences when
				// onResume runs on return.
				startActivity(intent);
			}
		});

		// If any of these objects is missing, row 0 stays empty and submitAddBindBank stops with
		// the company-name toast.
		if (globalParams != null && company != null && company.getExtInfo() != null) {
			hsTableview.setText(R.id.tv_middle, 0, company.getExtInfo().getCompanyNameCN());
			hsTableview.setText(R.id.tv_middle, 1, globalParams.getCurrencyName());

		}

		///修改银行卡信息跳转时
		if (isModify) {
			btSubmit.setText(getResources().getString(R.string.submit_save));
			hsTableview.setText(R.id.tv_middle, 2, bankName);
			hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
			// In modify mode the area starts as the stored city name; the first onResume shows it
			// because isFirst is still true.
			address = bank.getCityName();
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
			hsTableview.setText(R.id.et_right, 4, bank.getBankAccount());
			hsTableview.setText(R.id.et_right, 5, bank.getBankAccount());
			isDefaultBinkBank = bank.getDefaultFlag();
			// The checkbox is set only for "Y". Checking it fires onCheckedChanged, which writes
			// the same "Y" back.
			if(isDefaultBinkBank.equals("Y")){
				cbDefaultBank.setChecked(true);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();

		// 设置开户行地址
		setChooseAdress();
	}

	/**
	 * Builds the area text for row 3 from the country, privince and city preference values. A
	 * non-empty country other than 中国 or 中国台湾 is shown alone. Otherwise country + privince + city
	 * is used, except for the four listed municipalities, where province equals city: 中国 + 北京
	 * gives "中国北京". For 中国台湾 with a province, country + city is used. If privince and city are
	 * both empty, address keeps its earlier value.
	 */
	@SuppressLint("ResourceAsColor")
	private void setChooseAdress() {
		// 地址选择
		String country = PreferenceHelper.readString(aty, "country", "country");
		String privince = PreferenceHelper.readString(aty, "privince", "privince");
		String city = PreferenceHelper.readString(aty, "city", "city");
		if (!"中国".equals(country) && !"中国台湾".equals(country) && !StringUtils.isEmpty(country)) {
			address = country;
		} else {
			if (!StringUtils.isEmpty(privince) || !StringUtils.isEmpty(city)) {
				if (privince.equals(city)) {
					if ("北京".equals(city) || "上海".equals(city) || "重庆".equals(city) || "天津".equals(city)) {
						address = country + privince;
					} else {
						address = country + privince + city;
					}
				} else {
					address = country + privince + city;
				}
			}

			if (!StringUtils.isEmpty(privince)) {
				if ("中国台湾".equals(country)) {
					address = country + city;
				}
			}
		}

		// Until the user opens the area picker in modify mode, the stored bank's city overrides
		// whatever is in preferences.
		if (isModify && isFirst) {
			address = bank.getCityName();
		}
		// An empty result falls back to the hint string in hint colour; the submit methods treat
		// that hint as "not chosen".
		if (!StringUtils.isEmpty(address)) {
			hsTableview.setText(R.id.tv_middle, 3, address);
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
		} else {
			hsTableview.setText(R.id.tv_middle, 3, getResources().getString(R.string.choose_deposit_area));
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.hint_font_color);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the "address" key of the "address" preference file is cleared; the country,
		// province and city values read by setChooseAdress remain.
		PreferenceHelper.write(aty, "address", "address", "");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:

			// The mode fixed in initData decides which endpoint and which validation path are
			// used.
			if (isModify) {
				// 提交其注册id，保存银行信息
				this.submitUpdateBindBank();
			} else {
				this.submitAddBindBank();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * @description 提交数据进行保存
	 * @Content 包含保存结果
	 */
	@SuppressLint("HandlerLeak")
	private void submitAddBindBank() {
		// Does nothing, with no message, if the cached user or its employee account is missing.
		// The area codes are the "area_no" values from the province and city preference files.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount account = userinfo != null ? userinfo.getEmployeeAccount() : null;
		if (userinfo != null && account != null) {
			String provinceCode = PreferenceHelper.readString(aty, "privince", "area_no");
			String bankAreaNo = PreferenceHelper.readString(aty, "city", "area_no");

			String resource_no = account.getEnterpriseResourceNo();
			String user_name = account.getAccountNo();
			String bankAcctName = hsTableview.getText(R.id.tv_middle, 0);
			String bankName = hsTableview.getText(R.id.tv_middle, 2);
			String areaName = hsTableview.getText(R.id.tv_middle, 3);
			// Spaces inserted by the watchers are removed before validation, so "1234 5678 9" is
			// checked as 9 characters.
			String bankAccount = hsTableview.getText(R.id.et_right, 4).replace(" ", "");
			String bankAccount_confirm = hsTableview.getText(R.id.et_right, 5).replace(" ", "");
			String acctType = "DR_CARD";
			// The full display text of row 3, such as a country plus province plus city, is sent
			// as the city name.
			String cityName = areaName;
			String defaultFlag = isDefaultBinkBank;
			String bankBranch ="";

			// Checks run in order and only the first failing one shows a toast; the request is
			// sent only when every check passes. A row still showing its hint text counts as
			// empty.
			if (StringUtils.isEmpty(bankAcctName)) {
				ViewInject.toast("企业名称不能为空");
			} else if (StringUtils.isEmpty(bankName) || bankName.equals(getResources().getString(R.string.choose_bank_type))) {
				ViewInject.toast("请选择开户银行");
			} else if (StringUtils.isEmpty(areaName) || areaName.equals(getResources().getString(R.string.choose_deposit_area))) {
				ViewInject.toast("请选择开户地区");
			} else if (StringUtils.isEmpty(bankAccount)) {
				ViewInject.toast("银行账号不能为空");
			} else if (bankAccount.length() < 5 || bankAccount.length() > 22) {
				ViewInject.toast("银行对公账号由5-22位数字组成");
			} else if (StringUtils.isEmpty(bankAccount_confirm)) {
				ViewInject.toast("确认账号不能为空");
			} else if (!bankAccount.equals(bankAccount_confirm)) {
				ViewInject.toast("两次输入的银行账号不同，请重新输入");
			} else {
				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("bankAcctName", bankAcctName);
				ipUtil.put("bankAccount", bankAccount);
				ipUtil.put("acctType", acctType);
				// bankCode is set only by onActivityResult; a bank chosen there is required,
				// because row 2 otherwise keeps the hint and is rejected.
				ipUtil.put("bankCode", bankCode);
				ipUtil.put("bankBranch", bankBranch);
				ipUtil.put("bankAreaNo", bankAreaNo);
				ipUtil.put("provinceCode", provinceCode);
				ipUtil.put("cityName", cityName);
				ipUtil.put("defaultFlag", defaultFlag);

				StringParams params = new StringParams();
				params.put("params", ipUtil.toString());

				String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_BIND_BANK));

				// The button is disabled only when the network check passes, but the request is
				// sent either way; the handler re-enables the button for every message it
				// receives.
				if (SystemTool.checkNet(aty)) {
					btSubmit.setClickable(false);
				}
				// The handler is created on the thread running this click, so its callbacks run
				// there. what 200 carries a ResultData object; 201 is only logged.
				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						btSubmit.setClickable(true);
						switch (msg.what) {

						case 200:
							ResultData data = (ResultData) msg.obj;
							String resultCode = data.getResultCode();
							showProcessDialog(resultCode);
							break;

						case 201:
							Log.i("", "---getSingleBean-->" + msg.toString());
							break;
						}
					}

				}, ResultData.class);

			}
		}
	}


	/**
	 * A result code of exactly "0" counts as success; null or any other code shows the failure
	 * message for the current mode. Confirming a success moves to BankBindListActivity, while the
	 * failure button's listener does nothing.
	 */
	public void showProcessDialog(String resultCode) {
		// 弹出对话框！
		HSDialog dialog = new HSDialog(aty).buildSub();
		if (resultCode != null && resultCode.equals("0")) {
			if (isModify) {
				dialog.setSubMessage("银行账号修改成功");
			} else {
				dialog.setSubMessage("银行账号绑定成功");
			}
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					skipActivity(aty, BankBindListActivity.class);

				}
			});

		} else {
			if (isModify) {
				dialog.setSubMessage("银行账号修改失败");
			} else {

				dialog.setSubMessage("银行账号绑定失败");
			}
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		dialog.show();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child returning RESULT_OK updates the bank, whatever its request code. bankCode is
		// overwritten even when no bankName comes back.
		switch (resultCode) {
		case RESULT_OK:
			// 银行名称
			bankName = data.getStringExtra("bankName");
			bankCode = data.getStringExtra("bankCode");
			if (bankName != null) {
				hsTableview.setText(R.id.tv_middle, 2, bankName);
				hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The "Y"/"N" flag is read when the form is submitted, not at the moment of toggling.
		switch (buttonView.getId()) {
			case R.id.cb_default_bank:
				if(isChecked){
					isDefaultBinkBank = "Y";
				} else {
					isDefaultBinkBank = "N";
				}
				break;
		}
	}

	/**
	 * Modify path: unlike the add path, it does not check the company, bank or area rows, and it
	 * reuses the stored record's codes for any field the user left unchanged.
	 */
	private void submitUpdateBindBank() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

		if (userinfo != null) {
			String provinceCode = PreferenceHelper.readString(aty, "privince", "area_no");
			String bankAreaNo = PreferenceHelper.readString(aty, "city", "area_no");

			String bankAcctName = hsTableview.getText(R.id.tv_middle, 0);
			String bkName = hsTableview.getText(R.id.tv_middle, 2);
			String areaName = hsTableview.getText(R.id.tv_middle, 3);
			String bankAccount = hsTableview.getText(R.id.et_right, 4).replace(" ", "");
			String bankAccount_confirm = hsTableview.getText(R.id.et_right, 5).replace(" ", "");
			String acctType = "DR_CARD";
			String cityName = areaName;
			String defaultFlag = isDefaultBinkBank;
			String bankBranch = "";

			// The stored branch is kept when it is present; otherwise the fixed literal below is
			// sent.
			if (!StringUtils.isEmpty(bank.getBankBranch())) {
				bankBranch = bank.getBankBranch();
			} else {
				bankBranch = "1234567";
			}

			// If row 2 still shows the name passed in, the stored bank code is used. Otherwise the
			// code comes from the bank chooser's result.
			if (bkName.equals(getIntent().getStringExtra("bankName"))) {// 开户银行没有变
				bankCode = bank.getBankCode();
			}
			// If the area text equals the stored city name, the stored province code and area
			// number replace the preference values.
			if (cityName.equals(bank.getCityName())) {// 开户地区没有变
				provinceCode = bank.getProvinceCode();
				bankAreaNo = bank.getBankAreaNo();
			}

			if (StringUtils.isEmpty(bankAccount)) {
				ViewInject.toast("银行账号不能为空");
			} else if (bankAccount.length() < 5 || bankAccount.length() > 22) {
				ViewInject.toast("银行对公账号由5-22位数字组成");
			} else if (StringUtils.isEmpty(bankAccount_confirm)) {
				ViewInject.toast("确认账号不能为空");
			} else if (!bankAccount.equals(bankAccount_confirm)) {
				ViewInject.toast("两次输入的银行账号不同，请重新输入");
			} else {

				String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
				String user_name = userinfo.getEmployeeAccount().getAccountNo();

				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("bankAcctName", bankAcctName);
				// The stored account id identifies which binding the update applies to.
				ipUtil.put("bankAcctId", bank.getBankAcctId());
				ipUtil.put("bankAccount", bankAccount);
				ipUtil.put("acctType", acctType);
				ipUtil.put("bankCode", bankCode);
				ipUtil.put("bankBranch", bankBranch);
				ipUtil.put("bankAreaNo", bankAreaNo);
				ipUtil.put("provinceCode", provinceCode);
				ipUtil.put("cityName", cityName);
				ipUtil.put("defaultFlag", defaultFlag);

				StringParams params = new StringParams();
				params.put("params", ipUtil.toString());

				String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_UPDATE_BIND_BANK));
				// The loading indicator is dismissed on every handler message. Code 200 shows the
				// result dialog, 241 shows a network-failure toast, and any other code only
				// dismisses the indicator.
				HSHud.showLoadingMessage(aty, "", true);
				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						HSHud.dismiss();
						switch (msg.what) {

						case 200:
							ResultData data = (ResultData) msg.obj;
							String resultCode = data.getResultCode();
							showProcessDialog(resultCode);
							break;

						case 241:
							ViewInject.toast("网络请求失败");
							break;
						}
					}

				}, ResultData.class);
			}
		}
	}
}
