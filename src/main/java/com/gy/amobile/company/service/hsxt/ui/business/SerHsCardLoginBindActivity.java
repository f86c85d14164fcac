/*
 * Lets a manager bind an Hs card number to an operator account for card login. initData takes the
 * operator from the launching intent and the stored user from preferences. initWidget builds a
 * four-row table and fills the first two rows from that operator. A submit click, allowed only
 * when a stored user exists, runs bindCardLogin, which validates the card number and password,
 * sends them with the operator's login id and name, and passes the parsed reply to
 * showProcessDialog. A success reply closes the screen once the dialog is confirmed; a failure
 * keeps it open for another try.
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
 * 互生卡登录绑定
 *
 */
public class SerHsCardLoginBindActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.bt_submit , click = true)
    private Button btSubmit;
    /**
     * Both stay null if the intent extra or the stored preference is absent. With userinfo null a
     * submit click is ignored, and with operator null bindCardLogin does nothing.
     */
    private User userinfo = null;
    private Operator operator = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_login_bind);
    }

    @Override
    protected void initData() {
        super.initData();
        // initWidget and bindCardLogin both read operator, so it is set here from the "operator"
        // intent extra.
        operator = (Operator) this.getIntent().getSerializableExtra("operator");
        userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.hs_card_login_bind));
        // Rows 0 and 1 are display rows created with empty text; they are filled from operator
        // after commit.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.user_name), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.employee_name), "", false);
        // Row 2 takes the card number on a numeric keyboard. Row 3 combines the number class with
        // the password variation so the typed digits are masked.
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.hs_card_number),
                getResources().getString(R.string.input_11_hs_card_number), true, EditorInfo.TYPE_CLASS_NUMBER,
                (int) getResources().getDimension(R.dimen.table_title_margin_top));
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.verify_pwd),
                getResources().getString(R.string.input_manager_login_pwd), true,
                EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        hsTableView.commit();
        // Caps input at 11 characters for the card number and 6 for the password. On submit the
        // card length is checked again, but the password is only checked for being non-empty.
        hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // Without an operator the two display rows stay blank.
        if (operator != null) {
            hsTableView.setText(R.id.tv_middle, 0, operator.getLoginId());
            hsTableView.setText(R.id.tv_middle, 1, operator.getUserName());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.bt_submit:             // 提交
            // With no stored user the click is ignored and no message is shown.
            if (userinfo != null) {
                bindCardLogin();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 互生卡登录绑定
     */
    @SuppressWarnings("unchecked")
    public void bindCardLogin() {
        if (operator != null) {
            String hsCardNo = hsTableView.getEditText(2);
            String pwd = hsTableView.getEditText(3);
           // Checks run in order and stop at the first failure, each with its own toast: empty
           // card number, length other than 11, rejected by Utils.isHsNo with "C", then empty
           // password.
           if (StringUtils.isEmpty(hsCardNo)) {
                ViewInject.toast("请输入互生号");
           }else if (hsCardNo.length() != 11) {
                ViewInject.toast("互生号为11位数字，请重新输入");
            }else if (!Utils.isHsNo(hsCardNo, "C")){
                ViewInject.toast("互生号输入错误，请重新输入");
            }else if (StringUtils.isEmpty(pwd)) {
                ViewInject.toast("请输入登录密码");
            }else{
                String cmd = ApiUrl.HSXT_COMPANY_SERVICE_BIND_CARD_LOGIN.getApiUrl();
                // Starts from the common parameters from AnalyzeUtils and adds the operator's
                // identity, the card number as personResNo, and the password. The map is then
                // serialized and joined to the command URL.
                HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
                map.put("loginId", operator.getLoginId());
                map.put("userName", operator.getUserName());
                map.put("personResNo", hsCardNo);
                map.put("password", pwd);
                String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
                // The Handler is created on the thread handling the click, so replies are handled
                // on that thread, where showProcessDialog can build a dialog.
                AnalyzeUtils.getSingleBean(this, url, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // 200 carries a parsed Operator whose result code and message choose the
                        // dialog. 201 and 241 show a failure toast, and any other code is ignored.
                        switch (msg.what) {
                            case 200:
                                Operator data = (Operator) msg.obj;
                                String resultCode = data.getResultCode();
                                showProcessDialog(resultCode, data.getResultMsg());
                                break;
                            case 201:
                            case 241:
                                ViewInject.toast("提交互生卡登录绑定数据失败");
                                break;
                        }
                    }
                }, Operator.class);
            }
       }
    }
    
    /**
     * 展示成功、失败弹出框
     * 
     * @param resultCode
     * @param msg
     */
    public void showProcessDialog(String resultCode, String msg) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact code "0" counts as success; a null or any other code goes to the failure
        // branch.
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage("互生卡登录绑定成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        } else {
            // A null message becomes empty so the indexOf and substring below work on a real
            // string.
            if (msg == null) {
                msg = "";
            }
            // Keeps the text after the first '!', or the whole text when there is none, because
            // indexOf returns -1 and adding one gives 0. Any literal "null" is then removed. For
            // example, "E01!card in use" becomes "card in use".
            dialog.setSubMessage("互生卡登录绑定失败," + msg.substring(msg.indexOf("!") + 1, msg.length()).replace("null", ""));
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // The failure button's listener is empty, so unlike the success path the activity is
            // not finished and the input stays for another try.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) { }
            });
        }
        dialog.show();
    }

}
