/*
 * Lets the user change the login password through three masked fields, each capped at six
 * characters. initWidget builds the rows and keeps the submit button unclickable and grey until
 * the shared TextWatcher sees all three fields non-empty. On submit, the cached user's resType
 * picks the path. With "S", the old and new passwords are sent through AnalyzeUtils; result "0"
 * means success and "2" means a wrong old password. With any other resType, the encrypted
 * passwords are posted with account and key fields to a URL built from the cached user; retCode
 * "200" means success and "204" means a wrong old password. Both paths end in showProcessDialog,
 * whose success button sends the user back to login.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/**
 * 
 * @ClassName: LoginPwdModifyActivity
 * @Description:修改登陆密码
 */
public class LoginPwdModifyActivity extends BaseActivity{
	//输入密码
	private EditText etPwdOld, etPwdNew, etPwdNewConfirm;
	/**
	 * click = true routes taps to widgetClick, which switches on this id.
	 */
	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_login_pwd_modify);
	}
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.pwd_change));
		// 初始化ui
		hsTableView.addTableItem(0, -1, getResources().getString(
				R.string.old_pwd), getResources().getString(R.string.input_old_pwd            
				), true, 2);
		hsTableView.addTableItem(
				1,
				-1,
				getResources().getString(
						R.string.new_pwd),
				getResources().getString(
						R.string.input_new_pwd
								), true, 2);
		hsTableView.addTableItem(
				2,
				-1,
				getResources().getString(
						R.string.confirm_pwd),
				getResources().getString(
						R.string.input_new_pwd_again),
				true, 2);

		// 提交
		hsTableView.commit();

		// 保存输入对像
		etPwdOld = hsTableView.getEditObject(0);
		etPwdNew= hsTableView.getEditObject(1);
		etPwdNewConfirm = hsTableView.getEditObject(2); 
		// Replaces each field's filters with a single 6-character length cap, so the submit checks
		// only need to catch entries shorter than six.
		setPwdLength(6);
		showPwd(false);
		// Starts unclickable and grey because all fields are empty; from then on the TextWatcher
		// toggles both.
		btSubmit.setClickable(false);
		btSubmit.setTextColor(getResources()
				.getColor(R.color.hint_font_color));
		etPwdOld.addTextChangedListener(tw);
		etPwdNew.addTextChangedListener(tw);
		etPwdNewConfirm.addTextChangedListener(tw);
	}

	private void showPwd(boolean isChecked) {
		if (isChecked) {// 选中密码
			etPwdOld.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			etPwdNew.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			etPwdNewConfirm.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {// 隐藏密码
			etPwdOld.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			etPwdNew.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			etPwdNewConfirm.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	private void setPwdLength(int length) {
		etPwdOld.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
		etPwdNew.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				length) });
		etPwdNewConfirm
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						length) });
	}

	/**
	 * One watcher is shared by all three fields, and every change rechecks all three, so clearing
	 * any field disables submit again.
	 */
	TextWatcher tw = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only non-emptiness is checked here; the six-character rules are checked later in the
			// submit methods.
			if (!StringUtils.isEmpty(etPwdOld.getText())
					&& !StringUtils.isEmpty(etPwdNew.getText())
					&& !StringUtils.isEmpty(etPwdNewConfirm.getText())) {
				btSubmit.setClickable(true);
				btSubmit.setTextColor(getResources()
						.getColor(R.color.white));
			} else {
				btSubmit.setClickable(false);
				btSubmit.setTextColor(getResources()
						.getColor(R.color.hint_font_color));
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			// resType "S" takes the AnalyzeUtils request path; any other value takes the posted
			// user-center path.
			if(userinfo.getBaseInfo().getResType().equals("S")){
				resetLoginPassword();
			}else{
				changeLoginPassword();
			}
			break;
		}
	}
	
	/**
	 * 
	 * @Title: resetLoginPassword
	 * @Description:修改企业账号的登陆密码
	 */
	private void resetLoginPassword(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		// Nothing happens, and no message is shown, when no employee account is cached.
		if(employeeAct != null){
			String old_pwd = etPwdOld.getText().toString();// 旧密码
			String new_pwd = etPwdNew.getText().toString();// 新密码
			String confirm_new_pwd = etPwdNewConfirm.getText().toString();// 确认新密码
			// Checks run in order and stop at the first failure with a toast; for example, a
			// 4-character old password stops here before the new password is looked at.
			if (old_pwd.length() != 6) {
				ViewInject.toast("请输入6位旧密码");
				return;
			}  
			if (new_pwd.length() != 6) {
				ViewInject.toast("请输入6位的新密码");
				return;
			}  
			if (confirm_new_pwd.length() != 6) {
				ViewInject.toast("请输入6位的确认密码");
				return;
			}  
			if (!new_pwd.equals(confirm_new_pwd)) {
				ViewInject.toast(getResources().getString(R.string.two_input_is_differ));
				return;
			}
			String cmd = ApiUrl.HSXT_COMPANY_CHANGE_LOGIN_PASSWORD.getApiUrl();
			HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
			// The old and new passwords are added to the resource-number and user-name map, which
			// is passed with the command to getResUrl to build the request URL.
			map.put("old_pwd", old_pwd);
			map.put("new_pwd", new_pwd);
			String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
			AnalyzeUtils.getSingleBean(this, url, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 200:
						Operator data = (Operator) msg.obj;
						String resultCode = data.getResultCode();
						//resultCode为2 表示密码错误
						if("2".equals(resultCode)){
							ViewInject.toast(getString(R.string.old_pwd_check_wrong));
						}else{
							showProcessDialog(resultCode, "S");
						}
						break;
					// what 241 reports a failed request; any other what value is ignored.
					case 241:
						ViewInject.toast("修改密码失败");
						break;
					}
				}
			}, Operator.class);
			
		}
	}
	
	
	/**
	 * 
	 * @Title: changeLoginPassword
	 * @Description:修改登陆密码
	 */
	private void changeLoginPassword(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		if(employeeAct != null){
			
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			
			String old_pwd = etPwdOld.getText().toString();// 旧密码
			String new_pwd = etPwdNew.getText().toString();// 新密码
			String confirm_new_pwd = etPwdNewConfirm.getText().toString();// 确认新密码
			if (old_pwd.length() != 6) {
				ViewInject.toast("请输入6位旧密码");
				return;
			}  
			if (StringUtils.isEmpty(new_pwd)) {
				ViewInject.toast(getResources().getString(R.string.please_input_new_pwd));
				return;
			}  
			if (confirm_new_pwd.length() != 6) {
				ViewInject.toast("请输入6位的确认密码");
				return;
			}
			if (!new_pwd.equals(confirm_new_pwd)) {
				ViewInject.toast(getResources().getString(R.string.two_input_is_differ));
				return;
			}
			// The base URL comes from the cached user object and has a fixed path appended.
			String url = userinfo.getHdimPersonInfo() + "/userc/updateAdminPassword";
			StringParams params = new StringParams();
			// Both passwords pass through encryptionParamsForPhapi before posting; key and mid are
			// taken from the cached user, and from is fixed.
			params.put("accountPwd", AnalyzeUtils.encryptionParamsForPhapi(old_pwd));
			params.put("newPwd", AnalyzeUtils.encryptionParamsForPhapi(new_pwd));
			params.put("enterpriseResourceNo", resource_no);
			params.put("accountNo", user_name);
			params.put("key", userinfo.getEcKey());
			params.put("mid", userinfo.getSign());
			params.put("from", "hdbiz");
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			UserService service = new UserService();
			service.getJsonFromPost(aty,url, params, new ServiceCallback(){
				@Override
				public void onSuccessJson(String json) {
					super.onSuccessJson(json);
					// retCode "204" means a wrong old password; any other code goes to
					// showProcessDialog with type "T", where "200" counts as success.
					String retCode = JSON.parseObject(json).getString("retCode");
					//retCode为204表示密码错误
					if("204".equals(retCode)){
						ViewInject.toast(LoginPwdModifyActivity.this.getString(R.string.old_pwd_check_wrong));
					}else{
						LoginPwdModifyActivity.this.showProcessDialog(retCode, "T");
					}
				}
				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
				}
			});
			
		}
		
	}
	
	/**
	 * The success code depends on the path: "0" for type "S" and "200" for type "T". For example,
	 * resultCode "200" with type "S" shows the failure dialog, and a null resultCode always does.
	 */
	public void showProcessDialog(String resultCode, String type) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		String successCode="0";
		if(type.equals("T")){
			successCode = "200";
		}
		if(resultCode != null && resultCode.equals(successCode)){
			dialog.setSubMessage("修改登录密码成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			// Confirming the success dialog starts the login activity; the failure dialog's button
			// listener does nothing further.
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//重新登陆
							AnalyzeUtils.startLoginActivity(LoginPwdModifyActivity.this);
						}
					});
		}else{
			dialog.setSubMessage("修改登陆密码失败!");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
		}
		dialog.show();
	}
	
}
