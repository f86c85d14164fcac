/*
 * Phone variant of password recovery, done in two requests. The user fills in the company
 * management number, user name and mobile, then taps the row-3 button to have a code sent through
 * sendCode. The title bar confirm button then checks the code through checkCode and, on success,
 * opens PwdRecResettingActivity with the number and user name. The isReqCode flag links the two
 * steps: it turns true only after sendCode returns 200, and the check refuses to run until then. A
 * successful send also starts a 120-second TimeCount that disables the code button and shows the
 * seconds left, and onDestroy cancels it.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * [通过手机找回密码-界面]<br>
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PwdRecByPhoneFragment extends PwdRecFragment {

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	/**
	 * Holds the current countdown; startCount replaces it and onDestroy clears it.
	 */
	private TimeCount time;
	private Button btGetVerifyCode;
	int count = 120;
	private String resource_no;
	private String user_name;
	private String mobile;
	/**
	 * Set only by a successful send; nothing in this class sets it back to false.
	 */
	private boolean isReqCode = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone,
				null);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		hsTableView.addTableItem(0, -1, getActivity().getResources()
				.getString(R.string.company_manage_number), getActivity()
				.getResources().getString(
						R.string.input_company_manage_number), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources()
				.getString(R.string.user_name), getActivity().getResources()
				.getString(R.string.input_user_name), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(2, -1, getActivity().getResources()
				.getString(R.string.phone_number), getActivity()
				.getResources().getString(R.string.input_phone_number), true,
				InputType.TYPE_CLASS_NUMBER);
		// Row 3 is the only row added with a drawable and the extra true argument, and
		// getButtonObject(3) below fetches the button it supplies.
		hsTableView.addTableItem(3, R.drawable.get_verfity_bnt, getActivity()
				.getResources().getString(R.string.verification_code),
				getActivity().getResources().getString(
						R.string.input_Verification_code), true,
				InputType.TYPE_CLASS_NUMBER, true);

		hsTableView.commit();

		hsTableView.getEditObject(0).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						11) });
		hsTableView.getEditObject(1).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						4) });
		hsTableView.getEditObject(2).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						11) });
		
		btGetVerifyCode = hsTableView.getButtonObject(3);
		
		hsTableView.getEditObject(0).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						11) });
		hsTableView.getEditObject(1).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						4) });
		hsTableView.getEditObject(2).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						11) });
		// The verification code row accepts at most 6 characters; rows 0 to 2 keep the 11, 4 and
		// 11 limits.
		hsTableView.getEditObject(3).setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(
						6) });

		LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pams.setMargins(0, 0, 10, 0);
		btGetVerifyCode.setLayoutParams(pams);
		btGetVerifyCode.setTextColor(getActivity().getResources().getInteger(
				R.color.blue));

		
		btGetVerifyCode.setText(getActivity().getResources().getString(R.string.get_verification_code));
		
		// Tapping requests a new code; while a countdown runs, onTick keeps the button
		// unclickable.
		btGetVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getMobileVerificationCode();
			}
		});

		TitleBar titleBar = (TitleBar) getActivity().findViewById(
				R.id.title_bar);
		// Replaces the listener on the activity's shared confirm button, so confirm runs the code
		// check for as long as this fragment was the last to set it.
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkMobileAndVerificationCode();
			}
		});
	}

	/**
	 * Cancels any running countdown first, so a second successful send restarts at 120 seconds
	 * instead of leaving two timers writing to the button.
	 */
	public void startCount() {
		if (time != null) {
			time.cancel();
		}
		time = new TimeCount(120000, 1000);
		time.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further onTick and onFinish calls, which would otherwise keep updating the button
		// after the fragment is destroyed.
		if (time != null) {
			time.cancel();

		}

		time = null;
	}

	private void getMobileVerificationCode() {
		// These locals shadow the fields of the same names; only checkMobileAndVerificationCode
		// stores into the fields.
		String resource_no = hsTableView.getText(R.id.et_right, 0);
		String user_name = hsTableView.getText(R.id.et_right, 1);
		String mobile = hsTableView.getText(R.id.et_right, 2);

		if (StringUtils.isEmpty(resource_no)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_company_res_no));
			return;
		}
		if (StringUtils.isEmpty(user_name)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_user_name));
			return;
		}
		if (StringUtils.isEmpty(mobile)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_user_mobile_number));
			return;
		}
		// The base address depends on PersonHsxtConfig.loginType. If it matches none of open, test
		// or prod, url stays empty and the request goes to the bare path /userc/sendCode.
		String url = "";
		if (PersonHsxtConfig.loginType.equals("open")) {
			url = "http://192.168.229.72:7979/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("test")) {
			url = "http://192.168.228.83:8080/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("prod")) {
			url = "http://userc.example:9002/hsim-userc";
		}
		url += "/userc/sendCode";
		StringParams params = new StringParams();
		params.put("enterpriseResourceNo", resource_no);
		params.put("accountNo", user_name);
		params.put("userType", "android");
		params.put("mobile", mobile);
		UserService service = new UserService();
		service.getJsonFromPost(getActivity(), url, params,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						super.onSuccessJson(json);
						// parseObject throws if the body is not a JSON object. A missing retCode
						// yields null, which matches neither branch.
						String retCode = JSON.parseObject(json).getString(
								"retCode");
						// A 200 starts the countdown and unlocks the check step, and an 816
						// reports a bad mobile number. Any other code shows nothing.
						if ("200".equals(retCode)) {
							startCount();
							isReqCode = true;
							ViewInject.toast("验证码已发送至您的手机，请及时查收");
						} else if ("816".equals(retCode)) {
							ViewInject.toast("手机号码校验错误，请核对后重新输入");
						}
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
					}
				});
	}

	private void checkMobileAndVerificationCode() {
		// Stored in fields because the success callback later reads resource_no and user_name to
		// pass them to PwdRecResettingActivity.
		resource_no = hsTableView.getText(R.id.et_right, 0);
		user_name = hsTableView.getText(R.id.et_right, 1);
		mobile = hsTableView.getText(R.id.et_right, 2);
		String verificationCode = hsTableView.getText(R.id.et_right, 3);

		if (StringUtils.isEmpty(resource_no)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_company_res_no));
			return;
		}
		if (StringUtils.isEmpty(user_name)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_user_name));
			return;
		}
		if (StringUtils.isEmpty(mobile)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_user_mobile_number));
			return;
		}
		// Runs before the empty-code check, so without a successful send the user is told to get a
		// code first even if one was typed.
		if (!isReqCode){
			ViewInject.toast("请先获取验证码");
			return;
		}
		if (StringUtils.isEmpty(verificationCode)) {
			ViewInject.toast(getResources().getString(
					R.string.please_input_verification_code));
			return;
		}

		String url = "";
		if (PersonHsxtConfig.loginType.equals("open")) {
			url = "http://192.168.229.72:7979/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("test")) {
			url = "http://192.168.228.83:8080/hsim-userc";
		} else if (PersonHsxtConfig.loginType.equals("prod")) {
			url = "http://userc.example:9002/hsim-userc";
		}
		url += "/userc/checkCode";
		StringParams params = new StringParams();
		// Only the mobile and code are sent; the company number and user name are not part of this
		// request.
		params.put("mobile", mobile);
		params.put("code", verificationCode);
		UserService service = new UserService();
		service.getJsonFromPost(getActivity(), url, params,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						super.onSuccessJson(json);
						String retCode = JSON.parseObject(json).getString(
								"retCode");
						// A 200 opens the reset screen with the extras resource_no and user_name.
						// Every other code, 209 included, shows the same invalid-or-expired
						// message.
						if ("200".equals(retCode)) {
							Intent intent = new Intent(getActivity(),
									PwdRecResettingActivity.class);
							intent.putExtra("resource_no", resource_no);
							intent.putExtra("user_name", user_name);
							startActivity(intent);

						} else if ("209".equals(retCode)) {
							ViewInject.toast("验证码不正确或已失效");
						}else{
							ViewInject.toast("验证码不正确或已失效");
						}
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
					}
				});
	}

	/**
	 * 界面点击提交验证
	 */
	@Override
	public boolean submitPwdRec() {
		return false;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// startCount passes 120000 and 1000, giving 120 seconds with one tick per second.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full 120 seconds the button shows the regain text and accepts clicks
			// again.
			btGetVerifyCode.setText(getResources().getString(
					R.string.get_code_regain));
			btGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: with 119500 ms left the button reads 119秒, since the division truncates.
			btGetVerifyCode.setClickable(false);
			btGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
