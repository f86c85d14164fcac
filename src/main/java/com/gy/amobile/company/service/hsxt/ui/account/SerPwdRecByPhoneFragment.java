/*
 * Builds the phone-recovery form: company manage number, user name, phone number and a
 * verification-code row whose button starts a 60-second countdown. TimeCount drives the button:
 * each tick disables it and shows the remaining seconds, and finishing re-enables it with the
 * regain text. startCount creates and starts the timer, and onDestroy cancels it. submitPwdRec
 * always reports true.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 通过电话找回密码
 */
@TargetApi(11)
public class SerPwdRecByPhoneFragment extends SerPwdRecFragment
{
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	private Button btGetVerifyCode;

	private TimeCount time;

	int count = 60;

	/**
	 * Android CountDownTimer started from the button's click handler on the UI thread, so onTick
	 * and onFinish can change the button directly.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			btGetVerifyCode.setText(getResources().getString(R.string.get_code_regain));
			btGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			btGetVerifyCode.setClickable(false);
			// Integer division truncates: with 45300 ms left the button reads 45秒.
			btGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone, null);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget(View parentView)
	{
		super.initWidget(parentView);
		hsTableView.addTableItem(0, -1, getActivity().getResources().getString(R.string.company_manage_number),
				getActivity().getResources().getString(R.string.input_company_manage_number), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources().getString(R.string.user_name),
				getActivity().getResources().getString(R.string.input_user_name), true, InputType.TYPE_CLASS_TEXT);
		hsTableView.addTableItem(2, -1, getActivity().getResources().getString(R.string.phone_number),
				getActivity().getResources().getString(R.string.input_phone_number), true,
				InputType.TYPE_CLASS_NUMBER);
		// Unlike the other rows, row 3 gets a drawable id and an extra true argument;
		// getButtonObject(3) below reads the button from this row.
		hsTableView.addTableItem(3, R.drawable.get_verfity_bnt, getActivity().getResources().getString(
				R.string.verification_code),
				getActivity().getResources().getString(R.string.input_Verification_code), true, InputType.TYPE_CLASS_NUMBER,
				true);
		hsTableView.commit();
		// 获取第3行对应的Button对象
		btGetVerifyCode = hsTableView.getButtonObject(3);
		// 新建按钮的布局参数
		LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置左上右下间距
		pams.setMargins(0, 0, 30, 0);
		// 设置给按钮
		btGetVerifyCode.setLayoutParams(pams);
		btGetVerifyCode.setTextColor(getActivity().getResources().getInteger(R.color.blue));
		btGetVerifyCode.setText(getActivity().getResources().getString(R.string.get_verification_code));
		btGetVerifyCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click starts a fresh 60000 ms timer ticking every 1000 ms and replaces the
				// reference in time, which onDestroy cancels.
				startCount();
			}
		});
	}

	@Override
	public boolean submitPwdRec()
	{
		return true;
	}

	public void startCount()
	{
		time = new TimeCount(60000, 1000);
		time.start();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops further ticks, so the timer no longer writes to the button once the
		// fragment is destroyed; time is cleared afterwards either way.
		if (time != null)
		{
			time.cancel();
		}
		time = null;
	}

}
