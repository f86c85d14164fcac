/*
 * Lets a manager remove the Hs card login binding from an operator account. It reuses the bind
 * screen's layout, relabels the title and button, and shows the operator's login id, name and
 * bound card number as read-only rows, so only a password field is left to fill. A submit click,
 * allowed only when a stored user exists, runs unbindCardLogin. That method checks the password,
 * sends it with the operator's details and the stored user's enterprise resource number, and
 * passes the reply's result code to showProcessDialog. Success closes the screen after
 * confirmation; failure keeps it open.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/**
 * 互生卡登录解绑
 */
public class SerHsCardLoginUnBindActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.bt_submit , click = true)
    private Button btSubmit;
    /**
     * Both stay null if the intent extra or the stored preference is absent. With userinfo null a
     * submit click is ignored, and with operator null unbindCardLogin does nothing.
     */
    private User userinfo = null;
    private Operator operator = null;

    @Override
    public void setRootView() {
        // Uses the same layout as the bind screen; initWidget changes the title and the submit
        // button text to fit unbinding.
        setContentView(R.layout.hsxt_business_login_bind);
    }

    @Override
    protected void initData() {
        super.initData();
        operator = (Operator) this.getIntent().getSerializableExtra("operator");
        userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.hs_card_login_unbind));
        btSubmit.setText(getResources().getString(R.string.un_bind));
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.user_name), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.employee_name), "", false);
        // The card number row is display-only here and is filled from operator.getPersonResNo(),
        // so no card number is typed or validated when unbinding.
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.hs_card_number), "", false);
        // Only row 3 is editable: a numeric password field with masked digits, capped at 6
        // characters below.
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.verify_pwd),
                getResources().getString(R.string.input_manager_login_pwd), true,
                EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        hsTableView.commit();
        hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // If operator is null the three display rows stay empty.
        if (operator != null) {
            hsTableView.setText(R.id.tv_middle, 0, operator.getLoginId());
            hsTableView.setText(R.id.tv_middle, 1, operator.getUserName());
            hsTableView.setText(R.id.tv_middle, 2, operator.getPersonResNo());
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.bt_submit:               // 提交
            // With no stored user the click is ignored and no message is shown.
            if (userinfo != null) {
                unbindCardLogin();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 互生卡登录解绑
     */
    @SuppressWarnings("unchecked")
    public void unbindCardLogin() {
        if (operator != null) {
            String pwd = hsTableView.getEditText(3);
            // Requires exactly 6 characters. The filter already caps input at 6, so this rejects
            // empty or shorter entries, and every rejected case gets the same toast.
            if (!StringUtils.isEmpty(pwd) && pwd.length() == 6) {
                // Reads the stored user again, under the key "userinfo", into a local that shadows
                // the field. Its employee account supplies the enterprise resource number.
                User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
                EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
                String cmd = ApiUrl.HSXT_COMPANY_SERVICE_UNBIND_CARD_LOGIN.getApiUrl();
                // Sends the common parameters plus the operator's login id and name, the
                // enterprise resource number and the password; unlike binding, no card number is
                // sent.
                HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
                map.put("loginId", operator.getLoginId());
                map.put("resourceNo", employeeAct.getEnterpriseResourceNo());
                map.put("userName", operator.getUserName());
                map.put("password", pwd);
                String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
                // The Handler is created on the thread handling the click, so the reply is handled
                // there and the dialog can be built directly.
                AnalyzeUtils.getSingleBean(this, url, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // 200 carries a parsed Operator whose result code chooses the dialog. 201
                        // and 241 show a toast, and any other code is ignored.
                        switch (msg.what) {
                            case 200:
                                Operator data = (Operator) msg.obj;
                                String resultCode = data.getResultCode();
                                showProcessDialog(resultCode);
                                break;
                            case 201:
                            case 241:
                                ViewInject.toast("提交互生卡登录绑定数据失败");
                                break;
                        }
                    }
                }, Operator.class);
            } else {
                ViewInject.toast("请输入6位的正确登录密码！");
            }
        }
    }
    
    /**
     * 展示成功、失败弹出框
     * 
     * @param resultCode
     */
    public void showProcessDialog(String resultCode) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact code "0" succeeds. On failure a fixed text is shown, and unlike the bind
        // screen the server's message is not used.
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage("互生卡登录解绑成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        } else {
            dialog.setSubMessage("互生卡登录解绑失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // The failure listener is empty, so the activity stays open and the password can be
            // entered again.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) { }
            });
        }
        dialog.show();
    }

}
