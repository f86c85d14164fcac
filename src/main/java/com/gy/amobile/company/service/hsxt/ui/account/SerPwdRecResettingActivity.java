/*
 * Lets the user set a new login password in two numeric rows, enabling the submit button only
 * while both rows hold text. widgetClick compares the two entries and, when they match, sumbit
 * posts the new password through BusinessService for the employee account stored in preferences.
 * Success closes the screen; failure leaves it open with a toast.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class SerPwdRecResettingActivity extends BaseActivity
{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	private EditText etPwdNew;// 新密码

	private EditText etPwdNewConfirm;// 确认新密码

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_profile_login_pwd_modify);
	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.password_resetting));
		// 第一行数据
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.new_pwd),
				getResources().getString(R.string.input_new_pwd), true, InputType.TYPE_CLASS_NUMBER);
		// 第二行数据
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.confirm_pwd),
				getResources().getString(R.string.input_new_pwd_again), true, InputType.TYPE_CLASS_NUMBER);
		hsTableView.commit();
		// The edit fields are taken after commit, from the same indices 0 and 1 used when the rows
		// were added.
		etPwdNew = this.hsTableView.getEditObject(0);
		etPwdNewConfirm = this.hsTableView.getEditObject(1);
		// Starts disabled and greyed because the watcher only runs on later text changes, and both
		// fields are empty at this point.
		btSubmit.setClickable(false);
		btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
		etPwdNew.addTextChangedListener(tw);
		etPwdNewConfirm.addTextChangedListener(tw);
	}

	TextWatcher tw = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Checks both fields on every change to either one, since the same watcher is attached
			// to both; clearing either field disables the button again.
			if (StringUtils.isEmpty(etPwdNew.getText()) || StringUtils.isEmpty(etPwdNewConfirm.getText()))
			{
				btSubmit.setClickable(false);
				btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
			}
			else
			{
				btSubmit.setClickable(true);
				btSubmit.setTextColor(getResources().getColor(R.color.white));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			case R.id.bt_submit:
				String strPwdNew = etPwdNew.getText().toString();
				String strPwdNewConfirm = etPwdNewConfirm.getText().toString();
				// Compares the exact text, so entries 1234 and 1243 produce the mismatch toast and
				// return before any request.
				if (!strPwdNew.equals(strPwdNewConfirm))
				{
					ViewInject.longToast(getResources().getString(R.string.two_input_is_differ));
					return;
				}
				sumbit();
				break;
			default:
				break;
		}

	}

	private void sumbit()
	{
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		Editable pwdNew = etPwdNew.getText();
		EmployeeAccount employeeAct = null;
		// Both the stored user and its employee account may be absent; in that case the method
		// ends without a request or any message to the user.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null)
		{
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null)
		{
			String entResNo = employeeAct.getEnterpriseResourceNo();
			String cardNo = employeeAct.getAccountNo();
			// Only new_pwd is put into the parameters sent to the save-login-password URL.
			params.put("new_pwd", pwdNew.toString());
			// The hud is shown before posting and dismissed in both callbacks below, so success
			// and failure each clear it.
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_LOGIN_PWD), aty,
					new ServiceCallback()
					{
						@Override
						public void onSuccess()
						{
							ViewInject.longToast(getResources().getString(R.string.change_pwd_success));
							HSHud.dismiss();
							aty.finish();
						}

						@Override
						public void onFailure(String msg)
						{
							// On failure the activity stays open with the entered passwords, so
							// the user can submit again.
							ViewInject.longToast(getResources().getString(R.string.change_pwd_failed));
							HSHud.dismiss();
						}
					}, params);
		}

	}

}
