/*
 * Lets an enterprise user change its verified email or bind its first one, and then shows a dialog
 * saying a mail was sent. initData reads the current address and a bound flag from the intent.
 * initWidget uses that flag to build either an editable two-row table or a single read-only row.
 * On confirm, changeVerifiedEmail checks the input, reads the account from stored preferences and
 * posts to one of two endpoints. The handler opens showDialog when the result code is "0". The
 * dialog's confirm button returns to the information home screen with its refresh action.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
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

/**
 * 绑定/修改邮箱-邮箱设置
 */
public class EmailBindActivity extends BaseActivity {

    /**
     * Row 0 always shows the current address; row 1 exists only when an email is already bound,
     * and it holds the edit field.
     */
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.bt_confirm)
    private Button btConfirm;

    @BindView(id = R.id.tv_loss_mobile)
    private TextView tvTips;

    /**
     * Assigned only in the bound branch of initWidget, and changeVerifiedEmail reads it only under
     * the same "Y" test, so the unbound path never touches it.
     */
    private EditText etEmail;

    /**
     * Taken from the "contactEmail" extra and shown in row 0; in the unbound case it is also the
     * address that gets submitted.
     */
    private String oldEmail;
    /**
     * The address sent to the server and later shown in red in the success dialog.
     */
    private String newEmail;
    /**
     * Only the exact value "Y" counts as bound; null, empty or any other value takes the
     * bind-new-email path.
     */
    private String emailFlag;

    @Override
    public void setRootView() {
    		setContentView(R.layout.hsxt_profile_email_bind);
    }

    @Override
    protected void initData() {
        super.initData();

        // The caller must supply the "contactEmail" and "emailFlag" extras; initWidget builds its
        // rows from these fields.
        Bundle bundle = this.getIntent().getExtras();
        oldEmail = bundle.getString("contactEmail");
        emailFlag = bundle.getString("emailFlag");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTips.setText(getResources().getString(R.string.modify_verify_email_tips));

        if (!StringUtils.isEmpty(emailFlag) && "Y".equals(emailFlag)) {
        	//已绑定有邮箱
        	titleBar.setTitleText(getResources()
            		.getString(R.string.modify_verify_email));
            // add item
            hsTableView.addTableItem(0, getResources().getString(
                   R.string.email_old), "", -1, false);
            // The editable row uses the email input type so the keyboard offers address
            // characters.
            hsTableView.addTableItem(1,
                   -1,
                   getResources().getString(R.string.email_new),
                   getResources().getString(R.string.input_email_new), true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Items are committed before rows are looked up by index for setText and
            // getEditObject.
            hsTableView.commit();

            // set text
            hsTableView.setText(R.id.tv_middle, 0, oldEmail);

            // 获取EditText，并且限制输入字数
            etEmail = hsTableView.getEditObject(1);
            // Typing is capped at 30 characters, the same upper limit changeVerifiedEmail checks
            // on submit.
            etEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else {
        	//未绑定邮箱
        	titleBar.setTitleText(getResources()
            		.getString(R.string.bind_new_company_email));
        	// With no bound email there is no edit field: one read-only row shows the passed
        	// address.
        	hsTableView.addTableItem(0, getResources().getString(
                    R.string.company_e_mail), "", -1, false);
        	hsTableView.commit();
        	hsTableView.setText(R.id.tv_middle, 0, oldEmail);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm:
                changeVerifiedEmail();
                break;
            default:
                break;
        }
    }

    /**
     * 修改/绑定邮箱提交
     */
    public void changeVerifiedEmail() {
        // Bound case: the typed address must pass StringUtils.isEmail and then a length check, for
        // example 4 characters is rejected and 5 to 30 are accepted; each failure shows a toast
        // and stops before any request.
        if (!StringUtils.isEmpty(emailFlag) && "Y".equals(emailFlag)) {  //已绑定有邮箱
        	newEmail = etEmail.getText().toString();
        	//邮箱 格式提示
        	if (StringUtils.isEmail(newEmail)) {
        	} else {
        		ViewInject.toast(getResources().getString(
        				R.string.input_new_email));
        		return;
        	}

        	//邮箱 5-30位提示
        	if (newEmail.length() < 5 || newEmail.length() > 30) {
        		ViewInject.toast("企业安全邮箱的长度为5-30");
        		return;
        	}
        } else { //未绑定邮箱
        	// Unbound case: the address passed in is submitted unchanged, so the bind mail goes to
        	// the address shown in row 0.
        	newEmail = oldEmail;
        }

        // When no stored user or employee account exists, the method ends quietly, with no request
        // and no message.
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount account = userinfo != null ? userinfo.getEmployeeAccount() : null;

        if (userinfo != null && account != null) {
        	String resource_no = account.getEnterpriseResourceNo();
        	String user_name = account.getAccountNo();

        	InputParamsUtil ipUtil = new InputParamsUtil();
        	// The three fields are serialized by InputParamsUtil and sent as one form field named
        	// "params".
        	ipUtil.put("resource_no", resource_no);
        	ipUtil.put("user_name", user_name);
        	ipUtil.put("email", newEmail);

        	StringParams params = new StringParams();
        	params.put("params", ipUtil.toString());

        	final String url;

        	// Same flag test as above: the change endpoint for a bound email, the send-bind-mail
        	// endpoint otherwise.
        	if (!StringUtils.isEmpty(emailFlag) && "Y".equals(emailFlag)) { //已绑定有邮箱
        		url = AnalyzeUtils.getUrl(PersonHsxtConfig
        				.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CHANGE_VERIFIED_EMAIL));
        	} else { //未绑定邮箱
        		url = AnalyzeUtils.getUrl(PersonHsxtConfig
        				.getApiHttpUrl(ApiUrl.HSXT_COMPANY_SEND_BIND_MAIL));
        	}

        	// The loading hud is dismissed first in the handler, whatever msg.what is.
        	HSHud.showLoadingMessage(aty, "", true);
        	AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);
        			HSHud.dismiss();
        			switch (msg.what) {
        				// Only what 200 is acted on: result code "0" opens the success dialog, and
        				// any other code shows the server's message. Other message codes only
        				// close the hud.
        				case 200:
        					ResultData resultData = (ResultData) msg.obj;
        					String resultCode = resultData.getResultCode();
        					String resultMsg = resultData.getResultMsg();
        					if (resultCode.equals("0")) {  //修改/绑定邮箱提交成功以后，弹出提示
        						showDialog();
        					} else {
        						ViewInject.toast(resultMsg);
        					}
        					break;
        				default:
        					break;
        			}
        		}
        	}, ResultData.class);
        }
    }
    
    /**
     * 绑定邮箱提交成功以后提示框
     */
    protected void showDialog() {

        // The dialog shows newEmail, so the field must still hold the submitted address when the
        // response arrives.
        HSDialog dialog = new HSDialog(aty).buildSample();

        dialog.setTitle(getResources().getString(R.string.email_sended));
        dialog.addSubMsg(newEmail, R.color.red2);
        dialog.addSubMsg(getResources().getString(R.string.login_mailbox_bind),
                R.color.content_font_color);
        dialog.setTitleIcon(getResources().getDrawable(
                R.drawable.hsxt_email_send));

        dialog.setPositiveButton(
                getResources().getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定之后，跳转到首页
                        Intent intent = new Intent(aty, InformationHomeActivity.class);
                        // The refresh action lets the home screen reload, so it can show the new
                        // email state.
                        intent.setAction(InformationHomeActivity.REFRESH);
                        skipActivity(aty, intent);
                    }
                });
        dialog.show();
    }
}
