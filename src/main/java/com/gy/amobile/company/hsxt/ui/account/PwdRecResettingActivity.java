/*
 * Sets a new six-digit password for the company account that passed security-question checks,
 * using the company number and user name received as intent extras. Those extras also set the
 * application's API key before anything is sent. The submit button stays disabled until both
 * password fields hold text. A click compares the two entries and, only when they match, posts the
 * encrypted password, returning to the login screen on success.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 重设密码
 */
public class PwdRecResettingActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	
	/**
	 * Rows 0 and 1 of the table, read in widgetClick and watched by submitWatcher.
	 */
	private EditText etPwdNew;
	private EditText etPwdNewConfirm;
	/**
	 * Written in widgetClick just before resetAdminPassword, which sends this value encrypted.
	 */
	private String pwdConfirm;
	private String resource_no;
	private String user_name;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_login_pwd_modify);
	}

	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		resource_no = intent.getStringExtra("resource_no");
		// The API key set next joins these two strings, so "123" and "0000" give "1230000"; a
		// missing extra is joined as the text "null".
		user_name = intent.getStringExtra("user_name");
		
		// 设置api key
		ApplicationHelper.instance.setPhapiKey(resource_no + user_name);
	}

	@SuppressLint("InlinedApi") 
	@Override
	protected void initWidget() {
		super.initWidget();
		// 标题栏
		titleBar.setTitleText(getResources().getString(R.string.password_resetting));
		
		// A numeric class with the password variation gives a digit keyboard and masked entry.
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.new_pwd), getResources().getString(R.string.input_new_pwd), true, InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD); 

		hsTableView.addTableItem(1, -1, getResources().getString(R.string.confirm_pwd), getResources().getString(R.string.input_new_pwd_again), true, InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		
		hsTableView.commit();
		
		etPwdNew = hsTableView.getEditObject(0);
		etPwdNewConfirm = hsTableView.getEditObject(1);
		// Both fields are limited to 6 characters, so a matching pair is at most six digits.
		etPwdNew.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPwdNewConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		
		// 按钮
		btSubmit.setClickable(false);
		// Starts unclickable and grey, and submitWatcher enables it once both fields have text.
		btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
		
		// 监听
		etPwdNew.addTextChangedListener(submitWatcher);
		// The same watcher is on both fields, so editing either one re-checks both.
		etPwdNewConfirm.addTextChangedListener(submitWatcher);
		
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit: // 提交

			final String strPwdNew = etPwdNew.getText().toString();
			pwdConfirm = etPwdNewConfirm.getText().toString();
			// 密码一致性检查
			if (!strPwdNew.equals(pwdConfirm)) {
				// On mismatch the break skips the request, and the fields keep their text for
				// correction.
				ViewInject.longToast(getResources().getString(R.string.two_input_is_differ));
				break;
			}

			// At this point pwdConfirm equals the new password, so either value could be sent.
			resetAdminPassword();
			
			break;
		}
	}
	
	/**
	 * 重置管理员密码
	 */
	private void resetAdminPassword() {						
		String url = "";
		// The base address is chosen by loginType among "open", "test" and "prod" before the reset
		// path is appended.
		if (PersonHsxtConfig.loginType.equals("open")) {
			url = "http://203.0.113.10:7979/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("test")) {
			url = "http://203.0.113.11:8080/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("prod")) {
			url = "http://userc.example:9002/hsim-userc";
		}

		url = url + "/userc/resetAdminPassword";
		StringParams params = new StringParams();
		params.put("enterpriseResourceNo", resource_no);
		params.put("accountNo", user_name);	
		// Only the password goes through encryptionParamsForPhapi; the company number and user
		// name are sent as received.
		params.put("accountPwd", AnalyzeUtils.encryptionParamsForPhapi(pwdConfirm));

		UserService service = new UserService();
		service.getJsonFromPost(aty, url, params, new ServiceCallback() {

			@Override
			public void onSuccessJson(String data) {
				super.onSuccessJson(data);
								
				JSONObject jso = JSON.parseObject(data);
				String resultCode = jso.getString("retCode");
				// Only retCode "200" counts as success and moves to the company login screen; any
				// other code shows a failure toast and stays here.
				if ("200".equals(resultCode)) {
					ViewInject.toast("重置密码成功");
					skipActivity(aty, MemberCompanyLoginActivity.class);
				} else {
					ViewInject.toast("重置密码失败");
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				super.onFailure(errorMsg);
			}
		});
		
	}
	
	/**
	 * 确认按钮是否可以点击的监听
	 */
	TextWatcher submitWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both fields are checked whichever one changed: "123" with an empty confirmation
			// keeps the button disabled.
			if (!StringUtils.isEmpty(etPwdNew.getText()) && !StringUtils.isEmpty(etPwdNewConfirm.getText())) {
				btSubmit.setClickable(true);
				btSubmit.setTextColor(getResources().getColor(R.color.white));
			} else {
				btSubmit.setClickable(false);
				btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
