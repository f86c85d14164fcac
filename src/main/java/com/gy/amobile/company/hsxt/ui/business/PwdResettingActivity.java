/*
 * Resets the login password of one operator, who arrives as the "operator" intent extra.
 * initWidget shows the operator's account number and name, plus two masked numeric fields capped
 * at 6 characters. On submit, resetPassword checks both entries and posts the operator id and the
 * encrypted password to the stored user's base address plus "/userc/resetPassword". The
 * asynchronous reply's retCode then drives showProcessDialog, where only "200" counts as success.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @Package: com.gy.amobile.company.hsxt.ui.business
 * @ClassName: PwdResettingActivity
 * @Description: 密码重置
 * 
 */
public class PwdResettingActivity extends BaseActivity
{

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(click = true, id = R.id.bt_submit)
    private Button btSubmit;
    private User userinfo = null;
    /**
     * The operator whose password is reset; its id is sent as data.id. When it is null, the first
     * two rows stay blank and submitting does nothing.
     */
    private Operator operator = null;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_business_pwd_rec);
    }

    @Override
    protected void initData()
    {
        super.initData();
        // 获取操作员信息
        operator = (Operator) getIntent().getSerializableExtra("operator");
        // The stored user supplies the sign, key and base address for the reset request.
        userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

    }

    @SuppressLint("InlinedApi")
    @Override
    public void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.password_resetting));
        // Rows 0 and 1 start with empty text and are filled below with the operator's account
        // number and name.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.user_name), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.employee_name), "", false);
        // Rows 2 and 3 are the indices that getEditObject and getEditText use later; the input
        // type makes them numeric password fields.
        hsTableView.addTableItem(2, -1,
                getResources().getString(R.string.new_pwd),
                getResources().getString(R.string.input_new_pwd), true, InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                (int) getResources().getDimension(R.dimen.table_title_margin_top));
        hsTableView.addTableItem(3, -1,
                getResources().getString(R.string.confirm_pwd),
                getResources().getString(R.string.input_new_pwd_again), true, InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        hsTableView.commit();
        hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });// 设置密码的输入长度为6位数字
        // The confirm field gets the same 6-character cap, so neither entry can exceed 6. The cap
        // sets no minimum, which is why resetPassword still checks the length.
        hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        if (operator != null) {
            hsTableView.setText(R.id.tv_middle, 0, operator.getAccountNo());
            hsTableView.setText(R.id.tv_middle, 1, operator.getName());
        }

    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                resetPassword();
                break;
        }
    }

    /************************************************
     * 描述：重置密码
     *
     * 成员：void
     *************************************************/
    private void resetPassword()
    {

        // Without an operator there is no id to send, so the tap is ignored.
        if (operator != null) {
            String accountPwd = hsTableView.getEditText(2);
            String confirm_pwd = hsTableView.getEditText(3);
            String id = operator.getId();// 查询到的操作员表id
            // The checks run in order and the first failing one shows its toast and stops the
            // request. For example, "12345" gets the 6-digit message before the confirm field is
            // examined.
            if (StringUtils.isEmpty(accountPwd)) {
                ViewInject.toast("请输入新密码");
            }
            else if (accountPwd.length() != 6) {
                ViewInject.toast("登录密码为6位数字，请重新输入");
            }
            else if (StringUtils.isEmpty(confirm_pwd)) {
                ViewInject.toast("请再次输入新密码");
            }
            else if (!confirm_pwd.equals(accountPwd)) {
                ViewInject.toast("两次输入的密码不一致，请重新输入");
            }
            else {
                String roleName = "administrator";
                String from = "hdbiz";
                String mid = userinfo.getSign();// 从user里取出字段sign
                String key = userinfo.getEcKey();

                String url = userinfo.getHdimPersonInfo() + "/userc/resetPassword";
                StringParams params = new StringParams();
                params.put("data.id", id);
                // Only the password goes through encryptionParamsForPhapi; the id, roleName, from,
                // mid and key are sent as they are.
                params.put("data.accountPwd", AnalyzeUtils.encryptionParamsForPhapi(accountPwd));
                params.put("roleName", roleName);
                params.put("from", from);
                params.put("mid", mid);
                params.put("key", key);
                UserService userService = new UserService();
                // The post is asynchronous, so the result is handled only in the callback below.
                userService.getJsonFromPost(aty, url, params, new ServiceCallback()
                {

                    @Override
                    public void onSuccessJson(String dataJson)
                    {
                        super.onSuccessJson(dataJson);
                        // retCode is read from the top-level JSON object. If the key is absent,
                        // getString returns null and the dialog reports failure.
                        String ret = JSON.parseObject(dataJson).getString("retCode");
                        showProcessDialog(ret);
                    }

                    @Override
                    public void onFailure(String strMsg)
                    {
                        // A transport failure only reaches the base callback, and no result dialog
                        // is shown.
                        super.onFailure(strMsg);
                    }

                });
            }
        }
    }

    // 弹出重置结果对话框
    public void showProcessDialog(String resultCode)
    {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact string "200" counts as success; null or any other code takes the failure
        // branch.
        if (resultCode != null && resultCode.equals("200")) {
            dialog.setSubMessage("重置登录密码成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                { // 点击确定的事件
                    // Only a successful reset closes the screen. The failure button's listener is
                    // empty, so the user can correct the entries and submit again.
                    finish();
                }
            });
        }
        else {
            dialog.setSubMessage("重置登录密码失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                { // 点击确定的事件
                }
            });
        }

        dialog.show();
    }

}
