/*
 * Lets a company user reset the login password of one operator handed over in the intent. initData
 * reads the Operator from the "operator" extra and loads the stored user info. initWidget shows
 * the operator's login id and name as read-only rows, plus two password fields limited to six
 * characters. Submit calls resetLoginPassword, which validates the inputs and then sends an update
 * request that carries the operator's current fields with the new password. The asynchronous reply
 * reaches a Handler, and showProcessDialog closes the page only when the result code is "0".
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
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

/** 密码重置 */
public class SerPwdResettingActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;

    /** 用户基本信息 */
    private User userinfo = null;

    /**
     * This is the operator whose password is reset. It is null when the intent has no "operator"
     * extra; then rows 0 and 1 stay blank and submit does nothing.
     */
    private Operator operator = null;

    /** 1.密码重置 初始化界面 */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_pwd_rec);
    }

    @Override
    protected void initData() {
        super.initData();
        operator = (Operator) getIntent().getSerializableExtra("operator");
        userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.password_resetting));
        // Rows 0 and 1 are plain text rows. Rows 2 and 3 are editable, and row 2 gets an extra top
        // margin from table_title_margin_top.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.user_name), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.employee_name), "", false);
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.new_pwd), getResources().getString(
                R.string.input_new_pwd),
                true, 18, (int) getResources().getDimension(R.dimen.table_title_margin_top));
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.confirm_pwd), getResources().getString(
                R.string.input_new_pwd_again), true, 18);
        hsTableView.commit();
        // The edit fields exist only after commit, so the filters are set afterwards.
        // LengthFilter(6) stops typing at six characters, so the only length failure left for the
        // check below is an entry that is too short.
        hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

        // Row 0 shows the operator's login id and row 1 the employee name.
        if (operator != null) {
            hsTableView.setText(R.id.tv_middle, 0, operator.getLoginId());
            hsTableView.setText(R.id.tv_middle, 1, operator.getUserName());
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                resetLoginPassword();
                break;
            default:
                break;
        }
    }

    /** 重置密码 */
    public void resetLoginPassword() {
        // With no operator the whole method is a no-op: there is no toast and no request.
        if (operator != null) {
            String accountPwd = hsTableView.getEditText(2);
            String confirm_pwd = hsTableView.getEditText(3);
            operator.getId();
            // The checks run in order and stop at the first failure, each showing one toast. For
            // example, "123456" with the confirmation "12345" passes the first three checks and
            // gets the mismatch toast.
            if (StringUtils.isEmpty(accountPwd)) {
                ViewInject.toast("请输入新密码");
            } else if (accountPwd.length() != 6) {
                ViewInject.toast("登录密码为6位数字，请重新输入");
            } else if (StringUtils.isEmpty(confirm_pwd)) {
                ViewInject.toast("请再次输入新密码");
            } else if (!confirm_pwd.equals(accountPwd)) {
                ViewInject.toast("两次输入的密码不一致，请重新输入");
            } else {
                String cmd = ApiUrl.HSXT_COMPANY_SERVICE_UPDATE_OPERATOR.getApiUrl();
                // The map starts from the shared parameters that AnalyzeUtils provides. The
                // operator's login id, name, duty and remark are sent unchanged next to the new
                // password, so the update request carries a full operator record.
                HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
                map.put("loginId", operator.getLoginId());
                map.put("password", accountPwd);
                map.put("userName", operator.getUserName());
                map.put("duty", operator.getDuty());
                map.put("remark", operator.getRemark());

                // The parameter map is serialized and combined with the command into one request
                // URL.
                String url = AnalyzeUtils.getResUrl(cmd,
                        AnalyzeUtils.toString(map));
                // On what 200 the reply object is cast to Operator, and its result code decides
                // which dialog is shown. Codes 201 and 241 only toast a failure, and any other
                // code is ignored.
                AnalyzeUtils.getSingleBean(this, url, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 200:
                                Operator data = (Operator) msg.obj;
                                String resultCode = data.getResultCode();
                                showProcessDialog(resultCode);

                                break;
                            case 201:
                            case 241:
                                ViewInject.toast("重置密码失败");
                                break;
                            default:
                                break;
                        }

                    }
                }, Operator.class);

            }
        }

    }

    /** 2.显示处理结果 */
    public void showProcessDialog(String resultCode) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only a result code of exactly "0" counts as success; null or any other value takes the
        // failure branch.
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage("重置登录密码成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On success, confirming closes this page. The failure branch leaves it open
                    // with the entered passwords, ready for another try.
                    finish();                }
            });
        } else {
            dialog.setSubMessage("重置登录密码失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        dialog.show();
    }
}
