/*
 * Login screen for a member company. It checks the resource number, user name and password typed
 * by the user, then sends them to a login endpoint chosen by the environment string in
 * PersonHsxtConfig.loginType. Results come back through the handler field as a result code in
 * msg.what. On success, the returned User is completed and saved to preferences, company data
 * loading and the XMPP service are started, and the main screen opens. Code 802 saves the user and
 * shows a dialog whose confirm button calls checkSameLoginInfo, which reports through the same
 * handler. Outside prod and demo, a spinner lets the user switch the environment before logging
 * in.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.information.SystemAppQueryActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.service.GyXMPPService;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序的登录界面
 */
public class MemberCompanyLoginActivity extends BaseActivity {
    @BindView(id = R.id.btn_left)
    private Button btnBack;
    private String[] resArr = null;
    private String arr = null;
    @BindView(id = R.id.etPwd)
    private EditText etPwd;
    @BindView(id = R.id.etUserName)
    private EditText etUserName;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.et_manage_number)
    private AutoCompleteTextView etManageNo;
    @BindView(id = R.id.btn_right)
    private Button btnConfirm;
    @BindView(id = R.id.spinner_choose)
    private Spinner sp_choose;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_version)
    private TextView tvVersion;

    /**
     * click = true sends taps on this view to widgetClick, like the other three clickable bindings
     * below.
     */
    @BindView(id = R.id.tv_company_forget_pwd, click = true)
    private TextView tvForgetPwd;

    @BindView(id = R.id.btLogin, click = true)
    private Button btLogin;
    @BindView(id = R.id.tv_company_login, click = true)
    private Button tvIntenCompany;
    @BindView(id = R.id.tv_system_application_query, click = true)
    private TextView tvSysAppQuery;

    /**
     * login() sets userName and resNo before the request, and the handler reads them when a result
     * arrives to build the phapi key. checkSameLoginInfo reuses pwd.
     */
    private String userName;
    private String pwd;
    private String resNo;

    /**
     * Created with no looper argument while the activity is constructed, so it binds to the main
     * thread and may touch views. Codes 200 and 808 share the success path, and any unlisted code
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                case 808:
                    try {
                        // msg.obj is cast straight to User. A wrong type, a null object or a null
                        // nested info object throws, and the catch dismisses the hud and shows a
                        // toast instead of moving on.
                        User user = (User) msg.obj;
                        // The key is resNo followed by userName, for example "06001020000" and
                        // "0001" give "060010200000001". String.valueOf turns a null resNo into
                        // the text "null".
                        user.setPhapiKey(new StringBuilder(String.valueOf(resNo)).append(userName).toString());
                        String resType = user.getBaseInfo().getResType();
                        // 相对路径的头像补全为完整地址
                        if (!StringUtils.isEmpty(user.getEmployeeNetworkInfo().getHeadPic())
                                && !user.getEmployeeNetworkInfo().getHeadPic().startsWith("http://")
                                && !user.getEmployeeNetworkInfo().getHeadPic().startsWith("https://")) {
                            user.getEmployeeNetworkInfo()
                                    .setHeadPic(new StringBuilder(String.valueOf(user.getTfsDomain())).append("/")
                                    .append(user.getEmployeeNetworkInfo().getHeadPic()).toString());
                        }
                        // Saved after the key and head picture are filled in, so the stored copy
                        // already contains both.
                        Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, user);
                        Log.i("login", "LoginActivity: user info saved");
                        // resType was read before the head picture rewrite and selects which
                        // company info LoadingDataUtils fetches.
                        initDatas(resType);
                        // The action extra "action_xmpp_login" tells GyXMPPService which action to
                        // run when it starts.
                        Intent loginService = new Intent(aty, GyXMPPService.class);
                        loginService.putExtra("action_xmpp", "action_xmpp_login");
                        startService(loginService);
                        showSuccessActivity();
                        HSHud.dismiss();
                        // Finishing removes the login screen, so back from the main screen does
                        // not return here.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        HSHud.dismiss();
                        ViewInject.toast("\u767b\u5f55\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38...");
                    }
                    break;
                // Codes 201, 600, 601, 807, 814 and 815 are failures. Each one dismisses the hud
                // and shows a fixed toast, and 201 and 807 use the same text.
                case 201:
                    HSHud.dismiss();
                    ViewInject.toast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    Log.i("login", "\u767b\u5f55\u5931\u8d25,\u8bf7\u91cd\u65b0\u767b\u5f55");
                    break;
                case 600:
                    HSHud.dismiss();
                    ViewInject.toast("\u6210\u5458\u4f01\u4e1a\u7f51\u4e0a\u5546\u57ce\u505c\u6b62\u79ef\u5206\u6d3b\u52a8");
                    break;
                case 601:
                    HSHud.dismiss();
                    ViewInject.toast("\u767b\u5f55\u5931\u8d25\uff0c\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
                    Log.i("login", "\u767b\u5f55\u5931\u8d25,\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
                    break;
                case 802:
                    // 该用户已在别处登录，询问是否强制登录
                    try {
                        // Unlike the success path, this case does not dismiss the hud or start any
                        // follow-up work. It only stores the user with its key and asks whether to
                        // force the login.
                        User user = (User) msg.obj;
                        user.setPhapiKey(new StringBuilder(String.valueOf(resNo)).append(userName).toString());
                        Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, user);
                        Log.i("login", "LoginActivity: user info saved");
                        // showDialog is declared to throw Exception, which is why this case needs
                        // its own try.
                        showDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewInject.toast("\u767b\u5f55\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38...");
                    }
                    break;
                case 807:
                    HSHud.dismiss();
                    ViewInject.toast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    Log.i("login", "\u767b\u5f55\u5931\u8d25,\u8bf7\u91cd\u65b0\u767b\u5f55");
                    break;
                case 814:
                    HSHud.dismiss();
                    ViewInject.toast("\u83b7\u53d6\u4f01\u4e1a\u4fe1\u606f\u4e3a\u7a7a");
                    break;
                case 815:
                    HSHud.dismiss();
                    ViewInject.toast("\u83b7\u53d6\u4f01\u4e1a\u72b6\u6001\u5173\u95ed");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_member_company_login);
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The back button is hidden because this screen is the app's entry point.
        titleBar.hidenButton(R.id.btn_left);

        titleBar.setTitleText(getResources().getString(R.string.company_user_login));

        titleBar.setTitleText(getResources().getString(R.string.company_user_login));

        // 非生产、演示环境时可切换登录环境
        if(!(PersonHsxtConfig.loginType.equals("prod"))&&
                !(PersonHsxtConfig.loginType.equals("demo"))){
            // The spinner appears only when loginType is neither "prod" nor "demo", and loginType
            // must be non-null for these equals calls.
            sp_choose.setVisibility(View.VISIBLE);
            chooseType();
        }

        // These fields are prefilled from the "account" preferences that login() writes on every
        // attempt.
        etManageNo.setText(PreferenceHelper.readString(aty, "account", "resNo"));
        etUserName.setText(PreferenceHelper.readString(aty, "account", "userName"));
    }

    /**
     * Spinner positions 0 to 3 map to "test", "open", "demo" and "prod" in the listener, so the
     * list order and the switch must stay aligned.
     */
    private void chooseType() {
        List<String> list = new ArrayList<String>();
        list.add("\u6d4b\u8bd5\u73af\u5883");
        list.add("\u5f00\u53d1\u73af\u5883");
        list.add("\u6f14\u793a\u73af\u5883");
        list.add("\u751f\u4ea7\u73af\u5883");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_choose.setAdapter(adapter);
        // Android reports the initial spinner selection to the listener after layout. Without
        // preselecting position 1, an "open" setting would be overwritten with "test" from
        // position 0.
        if (PersonHsxtConfig.loginType.equals("open")) {
            sp_choose.setSelection(1);
        }
        sp_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        PersonHsxtConfig.loginType = "test";
                        break;
                    case 1:
                        PersonHsxtConfig.loginType = "open";
                        break;
                    case 2:
                        PersonHsxtConfig.loginType = "demo";
                        break;
                    case 3:
                        PersonHsxtConfig.loginType = "prod";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only views bound with click = true reach this switch.
        switch (v.getId()) {
            case R.id.tv_company_forget_pwd:
                showActivity(aty, PwdRecActivity.class);
                break;
            case R.id.btLogin:
                login();
                break;
            case R.id.tv_company_login:
                showActivity(aty, TrustCompanyLoginActivity.class);
                break;
            case R.id.tv_system_application_query:
                showActivity(aty, SystemAppQueryActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * resNo and userName are written to preferences before validation, so even rejected input is
     * prefilled next time. Checks run in order and the first failing one shows its toast and
     * stops: resNo must be non-empty, 11 characters long and accepted by Utils.isHsNo for type S,
     * T or B; userName must be 4 characters; pwd must be 6 characters. For example, a resNo of
     * "12345" stops at the length check.
     */
    @SuppressLint("HandlerLeak")
    private void login() {
        resNo = etManageNo.getText().toString();
        userName = etUserName.getText().toString();
        pwd = etPwd.getText().toString();
        PreferenceHelper.write(aty, "account", "resNo", resNo);
        PreferenceHelper.write(aty, "account", "userName", userName);
        if (StringUtils.isEmpty(resNo)) {
            ViewInject.toast(getResources().getString(R.string.please_input_company_res_no));
        } else if (resNo.length() != 11) {
            ViewInject.toast("\u4f01\u4e1a\u4e92\u751f\u53f7\u753111\u4f4d\u6570\u5b57\u7ec4\u6210");
        } else if (!Utils.isHsNo(resNo, "S") && !Utils.isHsNo(resNo, "T") && !Utils.isHsNo(resNo, "B")) {
            ViewInject.toast("\u4f01\u4e1a\u4e92\u751f\u53f7\u4e0d\u5408\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
        } else if (StringUtils.isEmpty(userName)) {
            ViewInject.toast(getResources().getString(R.string.please_input_user_name));
        } else if (userName.length() != 4) {
            ViewInject.toast("\u7528\u6237\u540d\u75314\u4f4d\u6570\u5b57\u7ec4\u6210");
        } else if (StringUtils.isEmpty(pwd)) {
            ViewInject.toast(getResources().getString(R.string.input_login_password));
        } else if (pwd.length() != 6) {
            ViewInject.toast("\u767b\u5f55\u5bc6\u7801\u75316\u4f4d\u6570\u5b57\u7ec4\u6210");
        } else {
            // 按当前环境选择登录地址
            String url = "";
            if (PersonHsxtConfig.loginType.equals("test")) {
                url = "http://203.0.113.10:8080/login-service/uias/userLogin";
            } else if (PersonHsxtConfig.loginType.equals("open")) {
                url = "http://203.0.113.11:9999/login-service/uias/userLogin";
            } else if (PersonHsxtConfig.loginType.equals("demo")) {
                url = "http://demo-server.example:8880/webclientservice/uias/userLogin";
            } else if (PersonHsxtConfig.loginType.equals("prod")) {
                url = "http://prod-server.example:9002/login-service/uias/userLogin";
            }
            // The application-wide phapi key gets the same resNo + userName value that the handler
            // later writes into the User.
            ApplicationHelper.instance.setPhapiKey(new StringBuilder(String.valueOf(resNo)).append(userName).toString());
            // The handler is passed along, so the result of this request is handled by the result
            // codes above.
            AnalyzeUtils.getLoginInfo(aty, url, resNo, userName, pwd, handler, User.class);
        }
    }

    /**
     * Uses the same environment mapping as login() but the updateSameType path. It sends empty
     * resNo and user name values with the pwd kept from the last login() call. It is called only
     * from the dialog's confirm button.
     */
    public void checkSameLoginInfo() {
        String url = "";
        if (PersonHsxtConfig.loginType.equals("test")) {
            url = "http://203.0.113.10:8080/login-service/uias/updateSameType";
        } else if (PersonHsxtConfig.loginType.equals("open")) {
            url = "http://203.0.113.11:9999/login-service/uias/updateSameType";
        } else if (PersonHsxtConfig.loginType.equals("demo")) {
            url = "http://demo-server.example:8880/webclientservice/uias/updateSameType";
        } else if (PersonHsxtConfig.loginType.equals("prod")) {
            url = "http://prod-server.example:9002/login-service/uias/updateSameType";
        }
        AnalyzeUtils.checkSameLoginInfo(aty, url, "", "", pwd, handler, User.class);
    }

    /**
     * The confirm button dismisses the dialog and then sends the force-login request. The cancel
     * button only dismisses the dialog.
     */
    private void showDialog() throws Exception {
        final HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle("\u63d0\u793a");
        dialog.addMessage("",
                "\u6b64\u7528\u6237\u5df2\u767b\u5f55,\u662f\u5426\u5f3a\u5236\u8e22\u51fa\u5176\u4ed6\u767b\u5f55\u7528\u6237?",
                false);
        dialog.setPositiveButton("\u8e22\u51fa\u5e76\u767b\u5f55", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                checkSameLoginInfo();
            }
        });
        dialog.setNegativeButton("\u53d6\u6d88", R.drawable.btn_dialog_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests the global parameters first, then the company info for the given resource type.
     */
    public void initDatas(String resType) {
        LoadingDataUtils.getGlobalParams(aty);
        LoadingDataUtils.getCompanyInfo(aty, resType);
    }

    private void initAutoComAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.login_res_auto, resArr);
        etManageNo.setAdapter(adapter);
    }

    /**
     * Dismissing the hud here keeps it from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HSHud.dismiss();
    }

    private void showSuccessActivity() {
        ViewInject.toast("\u767b\u5f55\u6210\u529f");
        showActivity(aty, MainActivity.class);
    }

    /**
     * Back finishes this screen and exits the whole app through ApplicationHelper. The event is
     * then still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ApplicationHelper.getInstance().exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
