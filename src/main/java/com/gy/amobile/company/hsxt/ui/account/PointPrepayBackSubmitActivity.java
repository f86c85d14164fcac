/*
 * Shows a confirmation screen for returning a prepaid points amount, then submits that return.
 * initData takes the amount from the Intent extra "amtIpt" and asks the server for confirmation
 * figures, which refreshView writes into rows 0, 2, 3 and 4 of the table that initWidget builds.
 * Row 1 holds a fixed account label and row 5 is the trade-password field. Tapping submit checks
 * the password and posts the same account fields plus password and channel, then shows a success
 * or failure dialog based on the returned result code. Success closes this screen and
 * PointPrepayBackActivity, while failure or a 201 response makes the button clickable again.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 积分预付款退回(确认信息+交易密码+确认)
 */
public class PointPrepayBackSubmitActivity extends BaseActivity {
    // 标题栏
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * Confirmation figures from the server; it stays null until a 200 response arrives, and
     * refreshView reads it.
     */
    private PrepaidIntegralAccount act;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    /**
     * Password field taken from table row 5; submitReturnedPrepaidIntegral reads it at tap time.
     */
    private EditText etInputPwd;

    private String inputPwd;

    // 确认提交
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    // 申请退回的积分预付款金额
    private String amtIpt;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_company_point_prepay_back_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the starting Intent must carry extras; if the
        // "amtIpt" key is absent, amtIpt is null and amtIpt + "" later sends the text "null".
        amtIpt = intent.getExtras().getString("amtIpt");
        showReturnedPrepaidIntegralConfirmData();
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.prepay_back_confirm));
        // Rows are addressed by these indices later: refreshView fills 0, 2, 3 and 4, and
        // getEditObject(5) fetches the password field, so renumbering rows means updating both
        // places.
        hsTableview.addTableItem(0, getResources().getString(R.string.ask_back_integral_advance), "", R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.HSB_account), R.color.red2, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency), "", R.color.red2, true);
        hsTableview.addTableItem(3, getResources().getString(R.string.currency_conversion_rate), "", R.color.red2, true);
        hsTableview.addTableItem(4, getResources().getString(R.string.to_hs_currency_amount), "", R.color.red2, true);
        hsTableview.addTableItem(5, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true, 18,
                20);
        hsTableview.commit();
        // The edit field is looked up only after commit(), which comes after all rows have been
        // added.
        etInputPwd = hsTableview.getEditObject(5);
        // Caps input at 8 characters to match the exact-length check on submit.
        etInputPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    /***
     * 显示积分预付款退回确认数据
     */
    private void showReturnedPrepaidIntegralConfirmData() {
        // If no cached user or employee account exists, no request is made and the right-hand
        // cells stay blank.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("apply_returned_amount", amtIpt + "");
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_SHOW_RETURNED_PREPAID_INTEGRAL_CONFIRM_DATA));
            // Only code 200 is handled, and the response is parsed into a PrepaidIntegralAccount;
            // any other code leaves act null and the rows unfilled.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            act = (PrepaidIntegralAccount) msg.obj;
                            refreshView();
                            break;
                    }
                }
            }, PrepaidIntegralAccount.class);
        }
    }

    /***
     * 数据绑定
     */
    private void refreshView() {
        // nf shows at least 2 fraction digits for money amounts and nf1 at least 4 for the rate,
        // so a rate of 1 displays as "1.0000" and an amount of 1234.5 as "1,234.50" in a locale
        // that groups with commas.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        NumberFormat nf1 = NumberFormat.getInstance();
        nf1.setMinimumFractionDigits(4);
        hsTableview.setText(R.id.tv_right, 0, nf.format(act.getApply_returned_amount()));
        hsTableview.setText(R.id.tv_right, 2, act.getCurrencyName());
        hsTableview.setText(R.id.tv_right, 3, nf1.format(act.getRate()));
        hsTableview.setText(R.id.tv_right, 4, nf.format(act.getToActAmount()));
    }

    // 点击事件
    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // 提交预付款退回
            case R.id.btSubmit:
                submitReturnedPrepaidIntegral();
                break;
        }
    }

    /***
     * 积分预付款退回提交
     */
    private void submitReturnedPrepaidIntegral() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            // Only a non-empty value of exactly 8 characters goes on to the request; anything else
            // produces the toast below, and non-digit characters are not rejected here.
            inputPwd = etInputPwd.getText().toString();
            if (!StringUtils.isEmpty(inputPwd) && inputPwd.length() == 8) {
                // The button is disabled only when the network check passes, but the request below
                // is built and sent in either case.
                if (SystemTool.checkNet(aty)) {
                    btSubmit.setClickable(false);
                }
                InputParamsUtil ipUtil = new InputParamsUtil();
                ipUtil.put("resource_no", resource_no);
                ipUtil.put("user_name", user_name);
                ipUtil.put("apply_returned_amount", amtIpt + "");
                ipUtil.put("trade_pwd", inputPwd);
                // The submit request repeats the confirmation fields and adds the password and a
                // fixed channel value of "MOBILE".
                ipUtil.put("channel_code", "MOBILE");
                StringParams params = new StringParams();
                params.put("params", ipUtil.toString());
                String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_RETURNED_PREPAID_INTEGRAL));
                AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 200:
                                // This local act shadows the field, so the displayed confirmation
                                // data is left unchanged.
                                PrepaidIntegralAccount act = (PrepaidIntegralAccount) msg.obj;
                                String resultCode = act.getResultCode();
                                showDialoga(resultCode);
                                break;
                            // Code 201 makes the button clickable again so the user can retry.
                            case 201:
                                btSubmit.setClickable(true);
                                break;
                        }
                    }
                }, PrepaidIntegralAccount.class);
            } else
                ViewInject.toast("请输入8位数字交易密码");
        }
    }

    /**
     * 积分预付款退回成功失败提示框
     * 
     * @param resultCode
     */
    @SuppressLint("NewApi")
    private void showDialoga(String resultCode) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact code "0" counts as success; null or any other value takes the failure
        // branch.
        if (resultCode != null && resultCode.equals("0")) { // 成功
            dialog.setSubMessage("积分预付款退回成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            // "确定"
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this screen and then the earlier PointPrepayBackActivity through the
                    // activity manager, so the user does not land back on the amount-entry screen.
                    finish();
                    HSActivityManager.create().finishActivity(PointPrepayBackActivity.class);
                }
            });
        } else { // 失败
            dialog.setSubMessage("积分预付款退回失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // "确定"
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On failure the screen stays open and the button becomes clickable again, so
                    // the password can be corrected and resubmitted.
                    btSubmit.setClickable(true);
                }
            });
        }
        dialog.show();
    }
}
