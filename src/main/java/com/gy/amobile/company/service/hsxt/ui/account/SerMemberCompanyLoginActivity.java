/*
 * Runs the company login screen. initWidget hides the title bar's left button, sets the title and
 * prefills the number field from the hsxt_preference entry resource_no. The login button calls
 * login, writes an entry under p_key in hsxt_account and opens MainActivity with flag set to
 * login. The other clickable texts open SerPwdRecActivity, SerTrustCompanyLoginActivity and
 * SystemAppQueryActivity through widgetClick.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.ui.information.SystemAppQueryActivity;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 企业用户登录页面
 */
public class SerMemberCompanyLoginActivity extends BaseActivity {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * etAccNo and etManageNo are bound to the same id, et_manage_number, so they refer to one
     * field. The value prefilled through etManageNo is what login reads through etAccNo.
     */
    @BindView(id = R.id.et_manage_number)
    private EditText etAccNo; //账号对应的控件
    @BindView(id = R.id.et_manage_number)
    private EditText etManageNo; //账号对应的控件
    @BindView(id = R.id.etPwd)
    private EditText etPwd;     // 密码对应的控件

    @BindView(click = true, id = R.id.tv_company_forget_pwd)
    private TextView tvForgetPwd;
    @BindView(click = true, id = R.id.tv_system_application_query)
    private TextView tvSysAppQuery;
    @BindView(click = true, id = R.id.tv_company_login)
    private Button tvIntenCompany;
    @BindView(id = R.id.btn_left)
    private Button btnBack;
    @BindView(id = R.id.btn_right)
    private Button btnConfirm;

    /**
     * Not marked click = true, so its handler is the listener set in initWidget rather than a case
     * in widgetClick.
     */
    @BindView(id = R.id.btLogin)
    private Button btLogin;
    //Fragment
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();
    private final boolean debug = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_member_company_login);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.hidenButton(R.id.btn_left);
        titleBar.setTitleText(getResources().getString(R.string.company_user_login));
        etManageNo.setText(PreferenceHelper.readString(aty, "hsxt_preference", "resource_no"));
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login returns no result. The preference write and the start of MainActivity
                // follow on each tap where login completes without throwing.
                login();
                PreferenceHelper.write(aty, "hsxt_account", "p_key", "fdafdas");
                //跳转到首页面
                Intent intent = new Intent(aty, MainActivity.class);
                intent.putExtra("flag", "login");
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //忘记密码
            case R.id.tv_company_forget_pwd:
                showActivity(aty, SerPwdRecActivity.class);
                break;
            //意向商家登录页面
            case R.id.tv_company_login:
                showActivity(aty, SerTrustCompanyLoginActivity.class);
                break;
            //跳转到系统应用查询界面
            case R.id.tv_system_application_query:
                showActivity(aty, SystemAppQueryActivity.class);
                break;
        }
    }

    //登录方法
    private void login() {
        UserService userService = new UserService();
        // Reads the account text from the shared et_manage_number field and the password from
        // etPwd.
        String accNo = etAccNo.getText().toString();
        String pwd = etPwd.getText().toString();
        User user = new User();
        // The cast throws ClassCastException if the app's Application object is not an
        // ApplicationHelper.
        ApplicationHelper application = (ApplicationHelper) aty.getApplication();
    }
}
