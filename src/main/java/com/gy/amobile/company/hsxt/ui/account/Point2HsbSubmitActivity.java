/*
 * Confirmation step for moving points into the HSB account. It takes the "points" string from
 * Point2HsbActivity and shows it together with the conversion rate from the stored GlobalParams
 * and the resulting amount. It then takes an 8-character trade password and posts the transfer
 * request. While a request is pending the submit button is made unclickable if the network check
 * passes. The button becomes clickable again on a 201 reply or when a failure dialog is confirmed.
 * Confirming a success dialog closes both this screen and Point2HsbActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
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
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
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
 * 积分兑换互生币2
 */
public class Point2HsbSubmitActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(id = R.id.bt_submit,click = true)
    private Button btSubmit;

    /**
     * The entry string from the previous screen; refreshView formats it for display, and
     * point2CashApply sends it unchanged as transfer_integral.
     */
    private String points;
    /**
     * The password field of row 5; it is available only after hsTableview.commit() has built the
     * rows.
     */
    private EditText etPwd;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_point2cash_verify);
    }

    @Override
    protected void initData() {
        super.initData();
        points = getIntent().getStringExtra("points");
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void initWidget() {
        super.initWidget();

        //标题栏
        titleBar.setTitleText(getResources().getString(R.string.points_turn_to_hsb_confirm));

        // Rows 0, 3 and 4 start empty and are filled by refreshView through their tv_right views;
        // rows 1 and 2 are fixed labels.
        hsTableview.addTableItem(0, getResources().getString(R.string.turn_out_points), "", R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.HSB_account), R.color.red2, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency), getResources().getString(R.string.hsb), R.color.red2, true);
        hsTableview.addTableItem(3, getResources().getString(R.string.currency_conversion_rate), "", R.color.red2, true);
        hsTableview.addTableItem(4, getResources().getString(R.string.to_hs_currency_amount), "", R.color.red2, true);
        hsTableview.addTableItem(5, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true, 0x0012,20);//0x0012是数字密码模式
        hsTableview.commit();

        etPwd = hsTableview.getEditObject(5);
        // Eight characters at most, matching the exact-length check in point2CashApply, so an
        // entry passes only when it is exactly 8 long.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Called after commit because setText addresses rows that exist only once the table has
        // been committed.
        refreshView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {

        case R.id.bt_submit: // 确认
            point2CashApply();//积分转互生币申请接口
            break;
        default:
            break;
        }
    }

    private void refreshView(){
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        NumberFormat nf1 = NumberFormat.getInstance();
        // The rate is shown with at least four decimals, and the points and amount with at least
        // two.
        nf1.setMinimumFractionDigits(4);

        //全局参数信息列表
        GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        // Without global parameters or a points value, the three value rows stay blank.
        if (gParams != null && !StringUtils.isEmpty(points)) {
            double rate = gParams.getIntegralTransferToHsbRate();//积分值兑换的互生币比率
            double point = Double.parseDouble(points);

            hsTableview.setText(R.id.tv_right,0,nf.format(point)); //转出积分
            hsTableview.setText(R.id.tv_right,3,nf1.format(rate));  //币转换率
            // Points times rate; for example, points "500" with rate 0.5 shows "500.00", "0.5000"
            // and "250.00".
            hsTableview.setText(R.id.tv_right,4,nf.format(point*rate));//转换互生币金额
        }
    }

    /**********************************************
     * 积分转互生币申请接口
     ***********************************************/
    private void point2CashApply() {

        //获取用户信息列表
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;//员工账户
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        // Without a stored user or employee account the click does nothing and shows no message.
        if (employeeAct != null) {

            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            String integral = points;//转出积分
            String trade_pwd = etPwd.getText().toString();//交易密码
            // An empty points value returns without a toast.
            if (StringUtils.isEmpty(integral)) {
                return;
            }

            // For example, a 7-character entry is rejected here with a toast and nothing is sent.
            if (StringUtils.isEmpty(trade_pwd) || trade_pwd.length() != 8) {
                ViewInject.toast("请输入8位数字交易密码");
                return;
            }

            // The button is disabled only when checkNet reports a connection; offline, it stays
            // clickable and the request is still attempted.
            if (SystemTool.checkNet(aty)) { // 才让点击确定
                btSubmit.setClickable(false);
            }

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("transfer_integral", integral);
            ipUtil.put("trade_pwd", trade_pwd);
            // Besides the two account identifiers, the amount, password and a fixed channel are
            // sent in the single "params" field.
            ipUtil.put("channel_code", "MOBILE");


            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils
                    .getUrl(PersonHsxtConfig
                            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_INTEGRAL_TRANSFER_HSB));
            // Code 200 carries a ResultData that decides the dialog; 201 only re-enables the
            // button; other codes leave the button unchanged.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            //返回resultCode：0-成功  其他-失败申请
                            ResultData data = (ResultData) msg.obj;
                            String resultCode = data.getResultCode();
                            String resultMsg = data.getResultMsg();
                            // The result message is passed in, but the dialog shows fixed success
                            // or failure text based on the result code.
                            showDialoga(resultCode,resultMsg);
                            break;
                        case 201:
                            btSubmit.setClickable(true); // 设置可点击
                            break;

                        default:
                            break;
                    }
                }
            }, ResultData.class);
        }
    }

    /**
     * 提示对话框
     */
    protected void showDialoga(String resultCode,String resultMsg) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact string "0" counts as success; any other code takes the failure branch.
        if(resultCode.equals("0")){
            //成功
            dialog.setSubMessage("积分转互生币成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));//设置图标
            dialog.setPositiveButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes this screen and then Point2HsbActivity through
                            // HSActivityManager, so the user returns to the screen that opened the
                            // entry step.
                            finish();
                            HSActivityManager.create().finishActivity(
                                    Point2HsbActivity.class);

                        }
                    });

        }else{
            //失败
            dialog.setSubMessage("积分转互生币失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));//设置图标
            dialog.setPositiveButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On failure the screen stays open and the button is re-enabled, so
                            // the password can be changed and the request sent again.
                            btSubmit.setClickable(true); // 设置可点击
                        }
                    });

        }
        // The dialog is shown for both outcomes; only its text, icon and button action differ.
        dialog.show();
    }


}
