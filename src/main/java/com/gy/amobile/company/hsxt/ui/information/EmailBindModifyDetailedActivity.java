/*
 * Shows the email binding detail screen with a title and an unbind button that opens
 * EmailBindModifyActivity. submitEmailBind posts to the profile email endpoint with a loading hud.
 * On success it shows a toast and closes this screen; on failure it shows a toast and dismisses
 * the hud.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 绑定邮箱明细
 */
public class EmailBindModifyDetailedActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_bind_success)
	private Button btBind;
	@BindView(click = true, id = R.id.bt_bind_remove)
	private Button btUnBind;
	@BindView(id = R.id.tv_email)
	private TextView tvEmail;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_email_bind_result);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.email_bind));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The unbind button opens the separate unbind screen instead of sending a request from
		// here.
		case R.id.bt_bind_remove:
			showActivity(aty, EmailBindModifyActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 解绑邮箱请求
	 */
	public void submitEmailBind() {
		// Posts to the same endpoint as EmailBindModifyActivity.submitEmailBind with empty params,
		// but reports success with a toast instead of a dialog.
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		HSHud.showLoadingMessage(aty,
				getResources().getString(R.string.is_unbound), true);

		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BIND_EMAIL),
				this, new ServiceCallback() {

					@Override
					public void onSuccess() {
						ViewInject.toast(getResources().getString(
								R.string.email_unbound_success));
						// Closing the activity on success returns the user to the screen that
						// opened this one.
						aty.finish();
					}

					@Override
					public void onFailure(String msg) {
						ViewInject.toast(getResources().getString(
								R.string.email_unbound_failed));
						HSHud.dismiss();
					}
				}, params);
	}
}
