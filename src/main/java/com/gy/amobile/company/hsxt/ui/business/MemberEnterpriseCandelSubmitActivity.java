/*
 * Shows the prepaid integral account figures, lets the user choose a bound bank account, and
 * submits the member-enterprise cancellation. initData reads GlobalParams from preferences and the
 * reason and form name from the intent. initWidget builds a four-row table and starts the account
 * request, whose 200 reply fills rows 0, 1 and 3 through refreshView. Row 2 opens
 * BankBindChooseActivity, and a RESULT_OK return sets bank. The title-bar submit sends everything
 * and then shows a result dialog or replaces the page with the server message.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ActivityApplyBean;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.BankBindChooseActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.DecimalFormat;

/**
 * 成员企业资质注销
 * 
 */
public class MemberEnterpriseCandelSubmitActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    @BindView(id = R.id.hs_tableview, click = true)
    private HSTableView hsTableView;
    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * Read from preferences in initData; refreshView takes the currency conversion fee from it.
     */
    private GlobalParams gParams = null;
    private String apply_reason;
    private String apply_form;
    /**
     * Null until the bank chooser returns RESULT_OK; submit returns silently while it is null.
     */
    private Bank bank;
    /**
     * Holds the response of the latest submission.
     */
    private ActivityApplyBean aaBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_cancel_check_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // 取到全局参数
        gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        // 取到上一页传入的注销原因和申请书
        Intent intent = getIntent();
        // These extras come from MemberEnterpriseCancellationActivity under the same keys.
        apply_reason = intent.getStringExtra("apply_reason");
        apply_form = intent.getStringExtra("apply_form");
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.member_company_qualification_cancellation));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyStopIntegralActivity();
            }
        });

        // Row indices 0 to 3 are reused by refreshView, setClickListener and onActivityResult, so
        // changing the order means changing those calls too.
        hsTableView.addTableItem(0, getResources().getString(R.string.point_prepay_remainder), "", R.color.red2, true);
        hsTableView.addTableItem(1, getResources().getString(R.string.equivalent_advance_payment), "", R.color.red2, true);
        hsTableView.addTableItem(2, getResources().getString(R.string.bank_number), getResources().getString(R.string.choose_bank_account_binding), R.color.hint_font_color, false, R.drawable.next, true);
        hsTableView.addTableItem(3, getResources().getString(R.string.turn_to_currency_fee), "", R.color.red2, true);

        hsTableView.commit();

        hsTableView.setClickListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 成员注销传true，企业资质选择从哪里进入的提示
                Intent intent = new Intent(aty, BankBindChooseActivity.class);
                intent.putExtra("isMemberCancel", true);
                // onActivityResult switches only on resultCode, so the request code 0 is not
                // checked there.
                startActivityForResult(intent, 0);
            }
        });

        // The table shows empty values until the reply arrives; a failed reply leaves them empty.
        getIntegralActInfo();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // No ids are handled here, so bound clicks do nothing beyond the base class.
        switch (v.getId()) {
        default:
            break;
        }
    }

    // 获取积分活动值
    private void getIntegralActInfo() {
        // 取到当前用户信息
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // Without stored user info no request is sent and the amount rows stay blank.
        if (userinfo != null) {
            String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            String user_name = userinfo.getEmployeeAccount().getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();

            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                // Acts only on what 200, where msg.obj is cast to PrepaidIntegralAccount.
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 200:
                        PrepaidIntegralAccount act = (PrepaidIntegralAccount) msg.obj;
                        refreshView(act);
                        break;
                    }
                }

            }, PrepaidIntegralAccount.class);
        }
    }

    private void refreshView(PrepaidIntegralAccount act) {
        // Always shows two decimals and at least one integer digit: 0.5 becomes "0.50" and 1234.5
        // becomes "1234.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        double actBalance = act.getPrepaidIntegralActBalance();
        double actIntegral = act.getEquivalentPrepaidIntegral();
        double currencyRate = gParams.getCurrencyConversionFee();

        hsTableView.setText(R.id.tv_right, 0, df.format(actBalance));
        hsTableView.setText(R.id.tv_right, 1, df.format(actIntegral));
        // The fee row is the balance times the conversion fee: a balance of 1000 at 0.02 shows
        // "20.00".
        hsTableView.setText(R.id.tv_right, 3, df.format(actBalance * currencyRate));

    }

    // 提交
    private void applyStopIntegralActivity() {
        // 取到当前用户基本信息
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        // Both checks return without any message, so tapping submit before choosing a bank has no
        // visible effect.
        if (employeeAct == null || bank == null) {
            return;
        }
        String resource_no = employeeAct.getEnterpriseResourceNo();
        String user_name = employeeAct.getAccountNo();

        // apply_form is not checked here because the previous screen requires it before opening
        // this one.
        if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(apply_reason)) {
            return;
        }

        InputParamsUtil ipUtil = new InputParamsUtil();

        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        // Request keys are kept exactly as written, since they form the request body sent to the
        // server.
        ipUtil.put("appReson", apply_reason);
        ipUtil.put("bussinessManagePath", apply_form);
        ipUtil.put("bankAcctId", bank.getBankAcctId());
        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());

        String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_APPLY_STOP_INTEGRAL_ACTIVITY));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 200:
                    // 每条业务提交成功业务员状态同步
                    LoadingDataUtils.getCompanyStatus(aty);
                    aaBean = (ActivityApplyBean) msg.obj;
                    String resultCode = aaBean.getResultCode();
                    String resultMsg = aaBean.getResultMsg();
                    // Codes "0" and "8" get a dialog. Any other code hides the submit button and
                    // the table and shows resultMsg in the tips panel, which ends the flow on this
                    // page.
                    if ("0".equals(resultCode) || "8".equals(resultCode)) {
                        showDialog(resultCode, resultMsg);
                    } else {
                        titleBar.hidenButton(R.id.btn_operate);
                        scrollView.setVisibility(View.GONE);
                        rlTips.setVisibility(View.VISIBLE);
                        tvTips.setText("\n\r\r\r\r" + resultMsg);
                    }
                    break;
                }
            }
        }, ActivityApplyBean.class);
    }

    // 拿到银行账户的控制权后的处理
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the chooser leaves bank and row 2 unchanged.
        switch (resultCode) {
        case Activity.RESULT_OK:// 绑定银行卡界面的返回码

            bank = (Bank) data.getSerializableExtra("bank");
            if (bank != null) {
                // Puts the chosen account number in row 2 and turns it red in place of the hint.
                hsTableView.setText(R.id.tv_middle, 2, bank.getBankAccount());
                hsTableView.setTextColor(R.id.tv_middle, 2, R.color.red2);
            }

            break;
        }
    }

    // 提交后弹窗
    protected void showDialog(String resultCode, String resultMsg) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // && binds before ||, so this means code "0" OR message "申请成功"; code "8" shows success
        // only together with that message and otherwise gets the failure dialog.
        if (resultCode != null && resultCode.equals("0") || "申请成功".equals(resultMsg)) {
            dialog.setSubMessage("成员企业资格注销申请提交成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this page, then through HSActivityManager the upload page and
                    // MemberEnterpriseMaintenanceActivity, leaving the whole cancellation flow.
                    finish();
                    HSActivityManager.create().finishActivity(MemberEnterpriseCancellationActivity.class);
                    HSActivityManager.create().finishActivity(MemberEnterpriseMaintenanceActivity.class);
                }
            });
        } else {
            dialog.setSubMessage("成员企业资格注销申请提交失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // The failure button has an empty listener, so this page stays open and the user can
            // choose again and resubmit.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        dialog.show();

    }

}
