/*
 * Collects the first step of a purchase: the user types an amount, picks a payment method on a
 * separate chooser screen, and submits to the second-step screen. initWidget builds six table
 * rows, then calls refreshView, which reads the cached global parameters to show the currency name
 * and rate and stores the rate in a field. Each keystroke in the amount row multiplies the parsed
 * amount by that stored rate and writes the result into rows 3 and 4. The chosen method comes back
 * through onActivityResult and is held in payMethod. widgetClick forwards to the next screen only
 * when the amount is 500 to 10000 and a method is set.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * <p/>
 * Title:PurchaseHSBActivity
 * <p/>
 * Description: 购买互生币第一步输入金额，选择支付方式，设置页面
 * <p/>
 */
public class PurchaseHSBActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.tableView)
    private UITableView uiTableView;
    /**
     * Declared with click = true; taps on this button are handled by widgetClick below.
     */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    @BindView(id = R.id.tvInstructions)
    private TextView tvInstructions;
    /**
     * Both instruction layouts are hidden in initWidget, so only the single warm-tip text is
     * shown.
     */
    @BindView(id = R.id.tvInstruction1)
    private LinearLayout tvInstruction1;
    @BindView(id = R.id.tvInstruction2)
    private LinearLayout tvInstruction2;
    private HsbAccount act;
    /**
     * Editor of table row 0. Both the text watcher and the submit check read it.
     */
    private EditText etAmtIpt;
    private double actBalance;
    /**
     * Starts at 0, so the computed rows show 0 until refreshView finds cached global parameters.
     */
    private double rate = 0;
    /**
     * Stays null until the chooser returns RESULT_OK with a "method" extra. Submission is blocked
     * while it is empty.
     */
    private String payMethod;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb2consume_acc);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.buy_hsb));
        tvInstructions.setVisibility(View.VISIBLE);
        tvInstructions.setText(getString(R.string.buy_hsb_warm_tip));
        tvInstruction1.setVisibility(View.GONE);
        tvInstruction2.setVisibility(View.GONE);
        uiTableView.setVisibility(View.GONE);
        // Row 0 is the only editable row. Rows 1 and 2 show the currency and rate in red, rows 3
        // and 4 show the computed amounts, and row 5 opens the payment-method chooser. Every later
        // setText call reuses these indices, so reordering rows means updating those calls too.
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.buy_hs_currency_amount),
                getResources().getString(R.string.input_amount), true, 2);
        hsTableView.addTableItem(1, getResources().getString(R.string.local_settlement_currency),
                "", R.color.red2, false);
        hsTableView.addTableItem(2, getResources().getString(R.string.currency_conversion_rate),
                "", R.color.red2, false);
        hsTableView.addTableItem(3, getResources().getString(R.string.converted_currency_amount),
                "", -1, false);
        hsTableView.addTableItem(4, getResources().getString(R.string.must_pay_amount),
                "", -1, false);
        hsTableView.addTableItem(5, getResources().getString(R.string.payment_method),
                getResources().getString(R.string.chose_payment_method), R.color.hint_font_color, false, R.drawable.next, true);
        hsTableView.commit();
        etAmtIpt = hsTableView.getEditObject(0);
        // Caps the amount at 10 characters. The 500 to 10000 range is checked only on submit.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        etAmtIpt.setFilters(filters);
        hsTableView.setClickListener(5, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller name is passed as an extra. The reply arrives in onActivityResult,
                // which does not look at the request code.
                Intent intent = new Intent(PurchaseHSBActivity.this, PaymentTypeChooseActivity.class);
                intent.putExtra("activity", "PurchaseHSBActivity");
                PurchaseHSBActivity.this.startActivityForResult(intent, 0);
            }
        });

        etAmtIpt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!StringUtils.isEmpty(s)) {
                    // Unparseable text, such as a lone ".", counts as 0. Example: "600" with a
                    // rate of 0.5 gives 300.0. It is shown through plain double-to-string
                    // concatenation, so it has no grouping and no fixed decimals.
                    double buyNumber = parseAmount(s.toString().trim());
                    double total = buyNumber * rate;
                    // Forces the result to 0 while no rate has been loaded.
                    if (rate == 0) {
                        total = 0;
                    }
                    hsTableView.setText(R.id.tv_middle, 3, total + "");
                    hsTableView.setText(R.id.tv_middle, 4, total + "");
                } else {
                    // Clearing the field resets both computed rows to "0".
                    hsTableView.setText(R.id.tv_middle, 3, "0");
                    hsTableView.setText(R.id.tv_middle, 4, "0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs once at setup, so rows 1 and 2 and the stored rate reflect the global parameters
        // cached at that moment.
        refreshView();
    }

    /** 输入的购买数量；不是数字（如只有小数点）时按 0 计 */
    private static double parseAmount(String input) {
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                String amtInput = etAmtIpt.getText().toString();
                // Checks run in order: empty field, then range, then payment method. Only the
                // first failure is shown.
                if (StringUtils.isEmpty(amtInput)) {
                    ViewInject.toast("请输入购买金额");
                } else {
                    double number = parseAmount(amtInput);
                    // Bounds are inclusive: 500 and 10000 pass, 499.99 and 10000.01 do not. Text
                    // that parses to 0 fails here.
                    if (500 > number) {
                        ViewInject.toast("单笔购买数量为500-10000。");
                    } else if (number > 10000) {
                        ViewInject.toast("单笔购买数量为500-10000。");
                    } else if (StringUtils.isEmpty(payMethod)) {
                        ViewInject.toast(getResources().getString(
                                R.string.chose_payment_method));
                    } else {
                        // Passes the raw text, not the parsed number, so the next screen parses it
                        // again.
                        Intent intent = new Intent(aty, PurchaseHSBNextActivity.class);
                        intent.putExtra("amtInput", amtInput);
                        intent.putExtra("payMethod", payMethod);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 获取互生币经营收益
     */
    private void getHsbOperatingIncome() {
        // Needs a logged-in user with an employee account in preferences; otherwise no request is
        // sent. On a 200 result the returned account is stored in act and the rate rows are
        // redrawn. Other message codes are ignored.
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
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
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_OPERATING_INCOME));
            AnalyzeUtils.getSingleBean(aty, url, params,
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 200:
                                    act = (HsbAccount) msg.obj;
                                    refreshView();
                                    break;
                            }
                        }
                    }, HsbAccount.class);
        }
    }

    private void refreshView() {
        // Formats the rate with at least four decimals. In an English locale a rate of 1 shows as
        // 1.0000 and 0.123456 shows as 0.1235.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(4);
        GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        // Without cached global parameters the rate keeps its previous value (0 on first load) and
        // rows 1 and 2 keep their blank text.
        if (gParams != null) {
            rate = gParams.getHsbTransferToCashRate();
            hsTableView.setText(R.id.tv_middle, 1, gParams.getCurrencyName());
            hsTableView.setText(R.id.tv_middle, 2, nf.format(rate));
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the chooser, leaves the previous method in
        // place.
        switch (resultCode) {
            case Activity.RESULT_OK:
                payMethod = data.getStringExtra("method");
                if (payMethod != null) {
                    // Replaces the hint with the chosen method and switches its color from the
                    // hint color to the content color.
                    hsTableView.setText(R.id.tv_middle, 5, payMethod);
                    hsTableView.setTextColor(R.id.tv_middle, 5, R.color.content_font_color);
                }
                break;
            default:
                break;
        }
    }

}
