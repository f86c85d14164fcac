/*
 * Email variant of password recovery. It builds a three-row form (company management number, user
 * name, email) in the shared HSTableView. It points the activity's title bar confirm button at a
 * toast saying that email recovery is not offered on mobile. sendFindPasswordMail checks the three
 * fields in row order and stops at the first empty one with a prompt. It then posts them as one
 * serialized string under the key params and handles the reply on a Handler.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * [通过邮箱找回密码-界面]<br>
 */
public class PwdRecByEmailFragment extends PwdRecFragment {

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	private String emailStr;

	@SuppressLint("NewApi")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Uses the same layout as the phone fragment, so that layout must contain the HSTableView
		// bound above.
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone,null);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		hsTableView.addTableItem(0, -1, getActivity().getResources().getString(R.string.company_manage_number), getActivity().getResources().getString(R.string.input_company_manage_number), true,InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources().getString(R.string.user_name), getActivity().getResources().getString(R.string.input_user_name), true,InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(2, -1, getActivity().getResources().getString(R.string.email), getActivity().getResources().getString(R.string.input_email), true,InputType.TYPE_CLASS_TEXT);
		hsTableView.commit();
		
		// Rows 0 and 1 are capped at 11 and 4 characters; the email row has no length limit.
		hsTableView.getEditObject(0).setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		hsTableView.getEditObject(1).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

		// The title bar belongs to the hosting activity, so this listener replaces whatever was
		// set on its confirm button before, including the activity's own.
		TitleBar titleBar = (TitleBar) getActivity().findViewById(R.id.title_bar);
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewInject.toast("手机端暂时不提供邮箱找回密码功能");
			}
		});
		
	}

	@SuppressLint("NewApi") 
	public void sendFindPasswordMail() {
		String resource_no = hsTableView.getText(R.id.et_right, 0);
		String user_name = hsTableView.getText(R.id.et_right, 1);
		String email = hsTableView.getText(R.id.et_right, 2);

		if(StringUtils.isEmpty(resource_no)) {
			ViewInject.toast(getResources().getString(R.string.please_input_company_res_no));
			return;
		}
		if(StringUtils.isEmpty(user_name)) {
			ViewInject.toast(getResources().getString(R.string.please_input_user_name));
			return;
		}
		if(StringUtils.isEmpty(email)) {
			ViewInject.toast(getResources().getString(R.string.please_input_user_email));
			return;
		}
		
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		ipUtil.put("email", email);
		
		StringParams params = new StringParams();
		// All three fields travel inside this single params value, built from the InputParamsUtil
		// entries, rather than as separate form fields.
		params.put("params", ipUtil.toString());
		
		String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_SEND_FIND_PASSWORD_MAIL));
		
		AnalyzeUtils.getSingleBean(getActivity(), url, params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Only what 200 is handled; any other message is ignored here.
				switch (msg.what) {

				// 访问成功
					case 200:
						ResultData data = (ResultData) msg.obj;
						String resultMsg = data.getResultMsg();

						// 成功时返回登录页面，并提示返回信息
						if (data.getResultCode().equals("0")) {
							AnalyzeUtils.startLoginActivity(getActivity());
						}

						ViewInject.toast(resultMsg);

						
						break;
				}
			}
			
		},ResultData.class);
		
	}
	
	/**
	 * 界面点击提交验证
	 */
	@Override
	public boolean submitPwdRec() {
		return false;
	}
}
