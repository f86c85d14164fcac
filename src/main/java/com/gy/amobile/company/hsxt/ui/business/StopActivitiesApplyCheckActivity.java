/*
 * Shows a confirmation screen for an enterprise's request to stop its points activity, then sends
 * that request to the server. On start it reads the reason and business-premises values from the
 * launching intent and asks the server for the prepaid points account. The handler answers that
 * request by filling three rows of the table. Pressing the title-bar button sends the stop request
 * with the logged-in operator's account data. The reply either opens a result dialog or replaces
 * the form with a tip that shows the server's message.
 */
package com.gy.amobile.company.hsxt.ui.business;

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
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.DecimalFormat;

/**
 * 停止积分活动确认申请界面
 * 
 */
public class StopActivitiesApplyCheckActivity extends BaseActivity {

    /**
     * Views are bound by id through BindView. Those marked click = true send their taps to
     * widgetClick.
     */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    // 表格
    @BindView(id = R.id.hs_tableview, click = true)
    private HSTableView hsTableView;

    // 提交申请
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;

    // 滚动区
    @BindView(id = R.id.scrollView)
    private HSScrollView scrollView;

    /**
     * The tips area and its text are shown only when the server refuses the stop request, and then
     * they replace the scroll view.
     */
    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    // 申请停止积分活动原因填写
    private String apply_reason;

    // 业务经营场所
    private String apply_form;

    /**
     * Holds the most recent stop-request reply. It is assigned only inside the submit handler.
     */
    private ActivityApplyBean aaBean;
    /**
     * Global parameters cached in preferences. refreshView reads the points-to-HSB rate from here.
     */
    private GlobalParams gParams = null;

    /**
     * 设置布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_stop_check_activity);
    }

    /**
     * 初始化
     */
    @Override
    protected void initData() {
        super.initData();
        // The balance request goes out before the intent extras and the global parameters are
        // read. Its result arrives later, through the Handler.
        getIntegralActInfo();
        Intent intent = getIntent();
        // apply_reason is required: if it is empty, applyStopIntegralActivity returns without
        // sending anything. apply_form is passed through as it is, even when null.
        apply_reason = intent.getStringExtra("apply_reason");
        apply_form = intent.getStringExtra("apply_form");
        gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.stop_activity_apply));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        // This title-bar button is the only path that submits the stop request.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyStopIntegralActivity();// 停止积分活动申请
            }
        });
        // The rows start with empty values. Indexes 0, 1 and 2 must match the setText indexes used
        // in refreshView.
        hsTableView.addTableItem(0, getResources().getString(R.string.point_prepay_remainder), "", R.color.red2, true);
        hsTableView.addTableItem(1, getResources().getString(R.string.equivalent_advance_payment), "", R.color.red2,
                true);
        hsTableView.addTableItem(2, getResources().getString(R.string.HSB_income_amount), "", R.color.red2, true);
        // commit runs after all rows are added, so the table is built with all three rows.
        hsTableView.commit();
    }

    /**
     * 组件单击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The btSubmit case does nothing; submission runs through the title-bar button instead.
        switch (v.getId()) {
        // 提交申请
        case R.id.btSubmit:
            break;

        default:
            break;
        }
    }

    /**
     * 企业：获取积分活动预存余额信息(在线)
     * 
     */
    private void getIntegralActInfo() {
        // Without stored user info no request is made, and the table rows stay empty.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo != null) {
            String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo(); // 企业互生号
            String user_name = userinfo.getEmployeeAccount().getAccountNo(); // 当前登陆操作员账号

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            // All request fields travel as a single string under the "params" key.
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Only what 200 carries is parsed into the account object. Any other code
                        // is ignored, and the rows stay blank.
                        case 200:
                            PrepaidIntegralAccount act = (PrepaidIntegralAccount) msg.obj;
                            refreshView(act);
                            break;
                        default:
                            break;
                    }
                }
            }, PrepaidIntegralAccount.class);
        }
    }

    /**
     * 更新视图
     * 
     * @param act
     */
    private void refreshView(PrepaidIntegralAccount act) {
        // "##0.00" gives exactly two decimals and at least one integer digit: 0.5 becomes "0.50",
        // 1234.567 becomes "1234.57".
        DecimalFormat df = new DecimalFormat("##0.00");
        double actBalance = act.getPrepaidIntegralActBalance();
        double actIntegral = act.getEquivalentPrepaidIntegral();
        double pointRate = gParams.getIntegralTransferToHsbRate();
        // The third row is derived from the second. For example, 1500.00 equivalent points at a
        // rate of 0.01 gives 15.00 HSB.
        double hsbAmount = actIntegral * pointRate;

        hsTableView.setText(R.id.tv_right, 0, df.format(actBalance));
        hsTableView.setText(R.id.tv_right, 1, df.format(actIntegral));
        hsTableView.setText(R.id.tv_right, 2, df.format(hsbAmount));
    }

    /**
     * 企业：停止积分活动申请
     */
    private void applyStopIntegralActivity() {
        // The user and the employee account are each null-checked, so a missing login sends
        // nothing and shows nothing.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo(); // 企业互生号
            String user_name = employeeAct.getAccountNo(); // 当前登陆操作员账号
            // Any missing key field ends the method silently, with no message to the user.
            if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(apply_reason)) {
                return;
            }
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("appReson", apply_reason);
            ipUtil.put("bussinessManagePath", apply_form);
            // The bank account id is always sent as an empty string from this screen.
            ipUtil.put("bankAcctId", "");

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                    .getApiHttpUrl(ApiUrl.HSXT_BUSINESS_APPLY_STOP_INTEGRAL_ACTIVITY));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:
                            // 刷新本地企业客户状态
                            LoadingDataUtils.getCompanyStatus(aty);
                            aaBean = (ActivityApplyBean) msg.obj;
                            String resultCode = aaBean.getResultCode();
                            String resultMsg = aaBean.getResultMsg();

                            // Codes "0" and "8" lead to the result dialog. Any other code locks
                            // the screen into the tip view.
                            if ("0".equals(resultCode) || "8".equals(resultCode)) {
                                showDialog(resultCode, resultMsg);
                            }
                            else {
                                // 无法操作
                                titleBar.hidenButton(R.id.btn_operate);
                                scrollView.setVisibility(View.GONE);
                                rlTips.setVisibility(View.VISIBLE);
                                // The server message is shown after a leading newline and several
                                // carriage returns.
                                tvTips.setText("\n\r\r\r\r" + resultMsg);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, ActivityApplyBean.class);
        }
    }

    /**
     * 功能：申请结果的弹出框
     * 
     */
    protected void showDialog(String resultCode, String resultMsg) {
        final HSDialog dialog = new HSDialog(aty).buildSub();
        // Success is code "0", or a message equal to "申请成功". So code "8" with any other message
        // ends in the failure dialog.
        if ((resultCode != null && resultCode.equals("0")) || (resultMsg != null && resultMsg.equals("申请成功"))) {
            dialog.setSubMessage("停止积分活动申请提交成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the earlier form screen through its static instance, which must still
                    // be set. It then moves on to BusinessActivity, so confirming leaves this flow
                    // entirely.
                    StopActivitiesApplyActivity.instance.finish();
                    skipActivity(aty, BusinessActivity.class);
                }
            });
        }
        else {
            dialog.setSubMessage("停止积分活动申请提交失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // On failure, the confirm listener adds no action of its own, and the user stays on
            // this screen.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        }
        dialog.show();
    }

}
