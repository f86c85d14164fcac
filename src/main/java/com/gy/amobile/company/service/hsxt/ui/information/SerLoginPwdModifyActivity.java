/*
 * Lets the user change the login password. initWidget builds three password rows in an HSTableView
 * and keeps their EditTexts. One shared TextWatcher makes the submit button clickable only while
 * all three fields are non-empty. On click, widgetClick compares the new and confirmation text and
 * calls sumbit only when they match. sumbit sends the old and new passwords through
 * BusinessService if a stored user account exists, and finishes the screen on success.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 *
* 类说明:修改登录密码
 */
public class SerLoginPwdModifyActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	
	private EditText etPwdOld;
	private EditText etPwdNew;
	private EditText etPwdNewConfirm;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_login_pwd_modify);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		this.titleBar.setTitleText(super.getResources().getString(R.string.pwd_change));
		
		// The first argument is the key that getEditObject uses below to fetch each row's
		// EditText: 0 old, 1 new, 2 confirm.
		this.hsTableView.addTableItem(0, -1, super.getResources().getString(R.string.old_pwd), super.getResources().getString(R.string.input_old_pwd), true);
		
		this.hsTableView.addTableItem(1, -1, super.getResources().getString(R.string.new_pwd), super.getResources().getString(R.string.input_new_pwd), true);
		
		this.hsTableView.addTableItem(2, -1, super.getResources().getString(R.string.confirm_pwd), super.getResources().getString(R.string.input_new_pwd_again), true);
		
		this.hsTableView.commit();
		
		this.etPwdOld = this.hsTableView.getEditObject(0);
		this.etPwdNew = this.hsTableView.getEditObject(1);
		this.etPwdNewConfirm = this.hsTableView.getEditObject(2);
		// showPwd(false) sets the password transformation on the new and confirmation fields only.
		// The old-password field is not passed to it.
		this.showPwd(false);
		
		/* 设置监听 */
		this.btSubmit.setClickable(false);
		this.btSubmit.setTextColor(this.getResources().getColor(R.color.hint_font_color));
		
		this.etPwdOld.addTextChangedListener(this.tw);
		this.etPwdNew.addTextChangedListener(this.tw);
		this.etPwdNewConfirm.addTextChangedListener(this.tw);
	}
	
	private void showPwd(boolean isChecked) {
		if (isChecked) {
			this.etPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.etPwdNewConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			this.etPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.etPwdNewConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.bt_submit:
			String strPwdNew = this.etPwdNew.getText().toString();
			String strPwdNewConfirm = this.etPwdNewConfirm.getText().toString();
			// This is an exact string comparison, so "abc1" and "abc1 " count as different and
			// produce the mismatch toast.
			if (!strPwdNew.equals(strPwdNewConfirm)) {
				ViewInject.longToast(this.getResources().getString(R.string.two_input_is_differ));
			} else {
				// 提交
				sumbit();
			}
			break;
		
		default:
			break;
		}
		
	}
	
	private void sumbit() {
		// 业务提交
		IBusinessService  iBusinessService = new BusinessService();
		StringParams params = new StringParams();
		
		Editable pwdOld = this.etPwdOld.getText();
		Editable pwdNew = this.etPwdNew.getText();
		
		// 用户资料
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		
		if (employeeAct != null) {
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();
			
			// Only the old and new passwords go into the parameters. The confirmation text was
			// already checked in widgetClick and is not sent.
			params.put("old_pwd", pwdOld.toString());
			params.put("new_pwd", pwdNew.toString());
			
			/** 提交动作 */
			HSHud.showLoadingMessage(aty, this.getResources().getString(R.string.submitting), true);
			iBusinessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_LOGIN_PWD), this, new ServiceCallback() {
				
				@Override
				public void onSuccess() {
					ViewInject.longToast(SerLoginPwdModifyActivity.this.getResources().getString(R.string.change_pwd_success));
					HSHud.dismiss();
					SerLoginPwdModifyActivity.this.aty.finish();
				}
				
				@Override
				public void onFailure(String strMsg) {
					ViewInject.longToast(SerLoginPwdModifyActivity.this.getResources().getString(R.string.change_pwd_failed));
					HSHud.dismiss();
				}
			}, params);
		}
	}
	
	TextWatcher tw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The same watcher is attached to all three fields, so this check runs on any edit.
			// For example, clearing the confirmation field makes the button unclickable and grey
			// again.
			if (StringUtils.isEmpty(SerLoginPwdModifyActivity.this.etPwdOld.getText()) || StringUtils.isEmpty(SerLoginPwdModifyActivity.this.etPwdNew.getText())
					|| StringUtils.isEmpty(SerLoginPwdModifyActivity.this.etPwdNewConfirm.getText())) {
				SerLoginPwdModifyActivity.this.btSubmit.setClickable(false);
				SerLoginPwdModifyActivity.this.btSubmit.setTextColor(SerLoginPwdModifyActivity.this.getResources().getColor(R.color.hint_font_color));
			} else {
				SerLoginPwdModifyActivity.this.btSubmit.setClickable(true);
				SerLoginPwdModifyActivity.this.btSubmit.setTextColor(SerLoginPwdModifyActivity.this.getResources().getColor(R.color.white));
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
