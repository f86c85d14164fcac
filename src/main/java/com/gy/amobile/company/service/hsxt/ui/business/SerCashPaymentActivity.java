/*
 * Shows the enterprise's system annual-use fee details and lets the user pick a payment method
 * before going on to confirm the payment. initData asks the server for the fee record of the
 * stored employee account, and the request's handler keeps it in saf and fills the rows that
 * initWidget built. The payment-method row opens a chooser for a result, and onActivityResult
 * keeps the returned label in payMethod. Submit needs both a chosen method and a loaded fee
 * record, and only the method matching hsb_payment passes saf on to SerCashPaymentNextActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.SystemAnnualFee;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.service.hsxt.ui.account.SerPaymentTypeChooseActivity;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * @Title 缴纳系统使用费
 */
public class SerCashPaymentActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_acount_tips)
    private TextView tvTips;

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView2;

    private EditText etAmtIpt;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * Label of the chosen payment method, taken from the chooser's "method" extra; it is null
     * until a choice comes back.
     */
    private String payMethod;

    /**
     * Fee record from the server; it stays null until the request's handler gets code 200, so
     * submit checks it before use.
     */
    private SystemAnnualFee saf;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_payment);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request is asynchronous, so the rows are only filled when its 200 reply arrives.
        getSystemUseAnnualFee();
    }

    /**
     * The row indexes 0 to 3 must match the order in which initWidget adds the items; the cash
     * value goes to the single balance row.
     */
    private void refreshView() {
        uiTableView.setText(0, R.id.itemCount, saf.getCash());
        hsTableView.setText(R.id.tv_right, 0, saf.getSystemAnnualUseFee());
        hsTableView.setText(R.id.tv_right, 1, saf.getCurrentAnnualFeeValidDate());
        hsTableView.setText(R.id.tv_right, 2, saf.getPaymentAnnualFeeInterval());
        hsTableView.setText(R.id.tv_right, 3, saf.getCurrencyName());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(this.getResources().getString(R.string.pay_system_fee));

        tvTips.setVisibility(View.GONE);

        // The balance row starts with empty text, which refreshView later sets through itemCount.
        uiTableView.addBasicItem(R.drawable.img_sale,
                this.getResources().getString(R.string.operating_income_account_balance), null, "");
        uiTableView.commit();// 显示列表界面
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();

        // Four value rows, indexes 0 to 3, which refreshView fills by the same index.
        hsTableView.addTableItem(0, this.getResources().getString(R.string.system_use_fee), "",
                R.color.red, true);
        hsTableView.addTableItem(1, this.getResources().getString(R.string.current_fee_valid), "",
                R.color.red, true);
        hsTableView.addTableItem(2, this.getResources().getString(R.string.pay_fee_valid), "",
                R.color.red, true);
        hsTableView.addTableItem(3, this.getResources().getString(R.string.settlement_currency), "",
                R.color.red, true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 250);

        // A single clickable row that shows a hint until onActivityResult puts the chosen method
        // in its middle text.
        hsTableView2.addTableItem(0, this.getResources().getString(R.string.payment_method),
                this.getResources().getString(R.string.chose_payment_method),
                R.color.hint_font_color, false, R.drawable.next, true);
        hsTableView2.commit();
        hsTableView2.setTextViewWidth(R.id.tv_left, 250);
        hsTableView2.setClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, SerPaymentTypeChooseActivity.class);
                // onActivityResult never checks request code 0; it only looks at resultCode.
                startActivityForResult(intent, 0);

            }
        });

    }

    /**
     * Reads the logged-in user from preferences; with no user or no employee account, no request
     * is sent and saf stays null.
     */
    private void getSystemUseAnnualFee() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        EmployeeAccount employeeAct = null;
        if (null != userinfo) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (null != employeeAct) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            // The server takes all inputs as one string under the key params.
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils
                    .getUrl(PersonHsxtConfig
                            .getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_SYSTEM_USE_ANNUAL_FEE));
            AnalyzeUtils.getSingleBean(this.aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only code 200 is handled; any other code leaves saf and the rows unchanged.
                    switch (msg.what) {
                        case 200:
                            saf = (SystemAnnualFee) msg.obj;
                            refreshView();
                            break;
                    }
                }
            }, SystemAnnualFee.class);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // The checks run in order: a method is chosen, then a fee record is loaded, then
                // the method is matched. A method that matches neither string does nothing.
                if (null != payMethod && !payMethod.equals("")) {
                    if (null != saf && !saf.equals("")) {
                        if (payMethod.equals(this.getResources().getString(
                                R.string.hsb_payment))) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SystemAnnualFee", saf);
                            // saf travels as a Serializable under the key SystemAnnualFee, the
                            // same key the next screen reads back.
                            showActivity(aty, SerCashPaymentNextActivity.class, bundle);
                        } else if (payMethod.equals(this.getResources().getString(
                                R.string.e_currency_payment))) {
                            // The e-currency method only shows a toast, and nothing is sent.
                            ViewInject.toast("网银支付正在开发中，请选择互生币支付");
                        }
                    } else {
                        ViewInject.toast("年费信息获取失败");
                    }
                } else {
                    ViewInject.toast(this.getResources()
                            .getString(R.string.chose_payment_method));
                }

                break;
        }
    }

    // 选择支付方式 返回结果
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so a chooser closed without RESULT_OK keeps the previous
        // payMethod.
        switch (resultCode) {
            case RESULT_OK:
                payMethod = data.getStringExtra("method");
                // A null method is stored, but the row keeps its old text; once a method is shown,
                // the text colour switches from the hint colour to the content colour.
                if (payMethod != null) {
                    hsTableView2.setText(R.id.tv_middle, 0, payMethod);// 显示选择的支付方式
                    hsTableView2.setTextColor(R.id.tv_middle, 0, R.color.content_font_color);

                }
                break;

            default:
                break;
        }

    }

}
