/*
 * Unbinds the company email. The submit button stays disabled until the email field holds text; a
 * TextWatcher toggles its clickability and color as the user types. Submitting posts to the
 * profile email endpoint through BusinessService with a loading hud. On success it shows a dialog
 * with the typed address; its confirm button closes this screen. On failure it shows a toast.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 解绑邮箱
 */
public class EmailBindModifyActivity extends BaseActivity {

	@BindView(id = R.id.et_email_input)
	private EditText etEmail;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_sure)
	private Button btNext;

	private MobileValidateActivity.TimeCount time;

	int count = 60;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_email_bind_modify);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The field starts empty, so the button starts disabled and grayed; tw changes this once
		// text is entered.
		btNext.setClickable(false);
		btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
        titleBar.setTitleText(getResources().getString(R.string.email_unbind));
		// tw is a field initializer, so it already exists when initWidget attaches it.
		etEmail.addTextChangedListener(tw);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			submitEmailBind();
			break;
		default:
			break;
		}
	}

    /**
     * send request
     */
    public void submitEmailBind() {
        IBusinessService businessService = new BusinessService();
        StringParams params = new StringParams();
        // Both callbacks dismiss this hud, so it does not stay on screen after either outcome.
        HSHud.showLoadingMessage(aty, getResources().getString(R.string.is_unbound), true);

        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BIND_EMAIL),
                this, new ServiceCallback() {

                    @Override
                    public void onSuccess() {
                    	//验证成功
                        HSHud.dismiss();
                        // The address is read from the field when the success callback runs, not
                        // when the request was sent.
                        String msg = etEmail.getText().toString();
                        showDialog(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ViewInject.toast(getResources().getString(R.string.email_unbound_failed));
                        HSHud.dismiss();
                    }
                }, params);
    }

	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The current field content is read instead of s, and clickability and color change
			// together so the button's look matches its state.
			if (!StringUtils.isEmpty(etEmail.getText().toString())) {
				btNext.setClickable(true);
				btNext.setTextColor(getResources().getColor(R.color.white));
			} else {
				btNext.setClickable(false);
				btNext.setTextColor(getResources().getColor(
						R.color.hint_font_color));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	  /**
     * 弹出验证成功提示页面
     *
     * @param msg
     */
    protected void showDialog(String msg) {

        HSDialog dialog = new HSDialog(aty).buildSample();

        dialog.setTitle(getResources().getString(R.string.validation_email_sended));
        dialog.addSubMsg(msg, R.color.red2);
        dialog.addSubMsg(getResources().getString(R.string.login_mailbox_unbind),
                R.color.content_font_color);
        dialog.setTitleIcon(getResources().getDrawable(
                R.drawable.hsxt_email_send));

        // Confirm only finishes this activity, returning to the screen that opened it.
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }
}
