/*
 * Builds the email-recovery form as three required rows in an HSTableView: a numeric company
 * manage number, a text user name and a text email address. It reuses the phone-recovery layout,
 * and its submitPwdRec always reports false.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerPwdRecByEmailFragment extends SerPwdRecFragment
{
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	private String emailStr;// 邮箱

	@SuppressLint("NewApi")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone, null);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView)
	{
		super.initWidget(parentView);
		// Row indices 0 to 2 fix the order of the rows, and -1 stands where the phone form's
		// button row passes a drawable id.
		hsTableView.addTableItem(0, -1, getActivity().getResources().getString(R.string.company_manage_number),
				getActivity().getResources().getString(R.string.input_company_manage_number), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources().getString(R.string.user_name),
				getActivity().getResources().getString(R.string.input_user_name), true, InputType.TYPE_CLASS_TEXT);
		hsTableView.addTableItem(2, -1, getActivity().getResources().getString(R.string.email),
				getActivity().getResources().getString(R.string.input_email), true, InputType.TYPE_CLASS_TEXT);
		hsTableView.commit();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean submitPwdRec()
	{
		// The activity's confirm handler does not call this; in email mode it shows the sent-mail
		// dialog instead.
		return false;
	}
}
