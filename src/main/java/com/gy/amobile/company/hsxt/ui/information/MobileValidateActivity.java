/*
 * Screen where the user enters a verification code before moving on to change the login password.
 * A text watcher on the code field enables or disables the submit button. The code button starts a
 * 60-second countdown that keeps it unclickable. Submit opens the password change screen.
 * submitVerifyCode posts the code for the cached user's account and opens the same screen once its
 * success message is dismissed.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.gy.mobile.gyaf.ui.widget.HSHudDismissCallback;

/**
 * 找回登录密码
 * 
 */
public class MobileValidateActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.et_loss_mobile)
	private EditText etVerifyCode;
	@BindView(id = R.id.bt_loss_verify_code, click = true)
	private Button btGetVerifyCode;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	/**
	 * Latest countdown started by startCount; it stays null until the code button is first
	 * pressed, which onDestroy checks.
	 */
	private TimeCount time;
	int count = 60;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_mobile_validate);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.pwd_change));
		// Submit starts unclickable and greyed out because the code field is empty; the watcher
		// below switches both together.
		btSubmit.setClickable(false);
		btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
		etVerifyCode.addTextChangedListener(tw);
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			// Goes straight to the password change screen without calling submitVerifyCode.
			skipActivity(aty, LoginPwdModifyActivity.class);
			break;
		case R.id.bt_loss_verify_code:
			// Restyles the button, then starts the countdown whose ticks keep the button
			// unclickable until it finishes.
			btGetVerifyCode.setBackgroundResource(R.drawable.button_style);
			startCount();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the button gets its retry label back and becomes clickable
			// again.
			btGetVerifyCode.setText(getResources().getString(R.string.get_code_regain));
			btGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btGetVerifyCode.setClickable(false);
			// Whole seconds left, truncated by integer division: 42500 ms remaining shows 42秒.
			btGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public void startCount() {
		// A total of 60000 ms ticking every 1000 ms, so the label counts down about once a second.
		time = new TimeCount(60000, 1000);
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks and onFinish from touching the button after the activity
		// is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Checks the field's whole text rather than the count argument, so any non-empty
			// content enables submit and clearing the field disables it again.
			if (!StringUtils.isEmpty(etVerifyCode.getText())) {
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

	/**
	 * 提交验证码
	 */
	public void submitVerifyCode() {
		// Posts only when the cached User has an EmployeeAccount; otherwise nothing is sent and no
		// loading message appears.
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		Editable verifyCode = etVerifyCode.getText();
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();
			params.put("verify_code", verifyCode.toString());
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			// The only request parameter is the typed code under the key verify_code; the loading
			// message shown above stays until one of the callbacks runs.
			businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BANK_BIND), this,
					new ServiceCallback() {

						@Override
						public void onSuccess() {
							HSHud.showSuccessMessage(aty, getResources().getString(R.string.verify_success),
									new HSHudDismissCallback() {

										@Override
										public void onDismiss() {
											// The password change screen opens only when the
											// success message is dismissed, not as soon as the
											// request succeeds.
											showActivity(aty, LoginPwdModifyActivity.class);
										}
									});
							HSHud.dismiss();
						}

						@Override
						public void onFailure(String msg) {
							// On failure the loading message is removed and a long toast reports
							// the failed verification, leaving the user on this screen.
							HSHud.dismiss();
							ViewInject.longToast(getResources().getString(R.string.verify_failed));
						}
					}, params);
		}
	}
}
