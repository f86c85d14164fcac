/*
 * Hosts the password-recovery screen, where a segmented group of three radio buttons swaps the
 * phone, security-question and email fragments into the content area. widgetClick and initWidget
 * both go through changeFragment, which records the shown fragment in fgCurrent. The radio
 * handlers also set isPwdRecByEmail, the only state the title bar's confirm handler reads. Confirm
 * opens SerPwdRecResettingActivity for phone or question recovery, or shows a sent-mail dialog for
 * email recovery.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioButton;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.FragmentActivity;
import com.gy.mobile.gyaf.ui.fragment.BaseFragment;
import com.gy.mobile.gyaf.ui.widget.SegmentedGroup;

public class SerPwdRecActivity extends FragmentActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btn_pwd_rec_segmentedgroup)
	private SegmentedGroup mSegmentedGroup;
	@BindView(id = R.id.btn_pwd_rec_phone, click = true)
	private RadioButton rbPwdRecPhone;
	@BindView(id = R.id.btn_pwd_rec_email, click = true)
	private RadioButton rbPwdRecEmail;
	@BindView(id = R.id.btn_pwd_rec_question, click = true)
	private RadioButton rbPwdRecQstn;
	/**
	 * Must stay in step with the shown fragment: widgetClick sets it to true only for the email
	 * button, and the confirm handler branches on it alone.
	 */
	private boolean isPwdRecByEmail = false;// 是否为邮箱找回
	/**
	 * Each recovery fragment is created once with the activity, so switching tabs re-shows the
	 * same instances rather than new ones.
	 */
	BaseFragment fgPwdRecPhone = new SerPwdRecByPhoneFragment();
	BaseFragment fgPwdRecQstn = new SerPwdRecByQstnFragment();
	BaseFragment fgPwdRecEmail = new SerPwdRecByEmailFragment();
	SerPwdRecFragment fgCurrent;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_account_pwd_rec);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget()
	{
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.retrieve_pwd));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.confirm));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (!isPwdRecByEmail)
				{// 非邮箱找回则进入密码重置界面
					showActivity(aty,SerPwdRecResettingActivity.class);
				}
				else
				{// 邮箱找回则显示邮件已发出弹框
					HSDialog hsDialog = new HSDialog(SerPwdRecActivity.this);
					hsDialog.buildSample();
					hsDialog.setTitle("邮件已经发出");
					hsDialog.setTitleIcon(getResources().getDrawable(R.drawable.find_pwd_by_email));
					hsDialog.setMessage(new String[] { "用户填写的邮箱地址...", "请及时登录邮箱完成登录密码找回" });
					hsDialog.setPositiveButton("", new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
						}
					});
					hsDialog.show();
				}
			}
		});
		mSegmentedGroup.setTintColor(getResources().getColor(R.color.blue));
		// Phone recovery is the default. setChecked only marks the radio and does not fire
		// widgetClick, so the fragment is swapped once, here.
		changeFragment(fgPwdRecPhone);
		rbPwdRecPhone.setChecked(true);
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			case R.id.btn_pwd_rec_phone:
				changeFragment(fgPwdRecPhone);
				isPwdRecByEmail = false;
				break;
			case R.id.btn_pwd_rec_question:
				changeFragment(fgPwdRecQstn);
				isPwdRecByEmail = false;
				break;
			case R.id.btn_pwd_rec_email:
				changeFragment(fgPwdRecEmail);
				isPwdRecByEmail = true;
				break;
			default:
				break;
		}
	}

	@Override
	public void changeFragment(BaseFragment targetFragment)
	{
		// The cast throws ClassCastException for a fragment that does not extend
		// SerPwdRecFragment; the three fields passed in here all do.
		fgCurrent = ((SerPwdRecFragment) targetFragment);
		changeFragment(R.id.content, targetFragment);
	}
}
