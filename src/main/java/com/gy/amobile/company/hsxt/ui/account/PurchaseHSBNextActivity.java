/*
 * Shows the second purchase step and carries out the payment in one of two ways, chosen by
 * comparing the method text from the first step with two string resources. For the currency
 * method, initWidget builds five rows, including an 8-character trade-password field, and fills
 * the amounts at once. Submitting then posts the password and amount, and the server's result code
 * decides between a success and a failure dialog. For the e-currency method, initWidget builds
 * seven rows and requests pay parameters; the response supplies an order number and a tn code,
 * which fill the rows and let submit start the Unionpay payment. The payment outcome returns
 * through onActivityResult and reuses the same dialog.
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
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EbankPayBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.pay.UnionpayUtils;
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
 * <p/>
 * Title:PurchaseHSBNextActivity
 * <p/>
 * Description: 购买互生币第二步支付页面及设置
 * <p/>
 */
public class PurchaseHSBNextActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    /**
     * The rows built in initWidget differ between the two methods, so refreshView must use the
     * index set that matches payMethod.
     */
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;
    /**
     * Raw amount text from the first step. It is sent to the server unchanged and parsed again for
     * display.
     */
    private String amtInput;
    private String payMethod;
    private EditText etPwd;
    private EbankPayBean payBean;
    /**
     * Read once in initData. It supplies the rate and currency name used for display.
     */
    private GlobalParams gParams = null;
    /**
     * Unionpay transaction number. It stays null until the pay-parameter request succeeds, and
     * submit refuses to pay while it is empty.
     */
    private String tn = null;
    /**
     * Both constants are passed to showDialoga, which treats only "0" as success.
     */
    private static final String PAY_SUCCESS = "0";
    private static final String PAY_FAILURE = "1";
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_sumbit);
    }

    @Override
    protected void initData() {
        super.initData();
        // initWidget, refreshView and widgetClick all read these fields and call equals on
        // payMethod directly.
        gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        Intent intent = getIntent();
        if (intent != null) {
            amtInput = intent.getStringExtra("amtInput");
            payMethod = intent.getStringExtra("payMethod");
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.buy_hsb));
        btSubmit.setText(getResources().getString(R.string.goto_pay));
        tvTip.setVisibility(View.GONE);
        // Currency method: refreshView fills rows 0, 1 and 3, row 2 is fixed to the cash account,
        // and row 4 is the trade-password editor.
        if (payMethod.equals(getResources().getString(R.string.currency_payment))) {
            hsTableview.addTableItem(0, getResources().getString(R.string.buy_hs_currency_amount),
                    "", R.color.red2, true);
            hsTableview.addTableItem(1, getResources().getString(R.string.converted_currency_amount),
                    "", R.color.red2, true);
            hsTableview.addTableItem(2, getResources().getString(R.string.payment_account),
                    getResources().getString(R.string.cash_account), R.color.red2, true);
            hsTableview.addTableItem(3, getResources().getString(R.string.must_pay_amount),
                    "", R.color.red2, true);
            hsTableview.addTableItem(4, -1, getResources().getString(R.string.trade_pwd),
                    getResources().getString(R.string.input_trade_pwd), true, 18, 20);
            hsTableview.commit();

            etPwd = hsTableview.getEditObject(4);
            // Limits the password to 8 characters. getCompanySelfBuyingHsb also rejects anything
            // that is not exactly 8 characters long.
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            etPwd.setFilters(filters);
            // Filled immediately, because these rows need only the amount and the cached rate.
            refreshView();
        } else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
            hsTableview.addTableItem(0, getResources().getString(R.string.order_number),
                    "", R.color.red2, true);
            hsTableview.addTableItem(1, getResources().getString(R.string.buy_hs_currency_amount),
                    "", R.color.red2, true);
            hsTableview.addTableItem(2, getResources().getString(R.string.local_settlement_currency),
                    "", R.color.red2, true);
            hsTableview.addTableItem(3, getResources().getString(R.string.currency_conversion_rate),
                    "", R.color.red2, true);
            hsTableview.addTableItem(4, getResources().getString(R.string.converted_currency_amount),
                    "", R.color.red2, true);
            hsTableview.addTableItem(5, getResources().getString(R.string.payment_account),
                    getResources().getString(R.string.online_bank_accounts), R.color.red2, true);
            hsTableview.addTableItem(6, getResources().getString(R.string.must_pay_amount),
                    "", R.color.red2, true);
            hsTableview.commit();
            getBuyHsbEbankPayParams();
        }
    }

    private void refreshView() {

        NumberFormat nf = NumberFormat.getInstance();
        // Amounts use exactly two decimals and the rate exactly four. For example, amount "600"
        // with rate 0.5 shows 600.00 and a converted 1,200.00 in an English locale, with the rate
        // shown as 0.5000.
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        NumberFormat nf1 = NumberFormat.getInstance();
        nf1.setMinimumFractionDigits(4);
        nf1.setMaximumFractionDigits(4);

        // Nothing is drawn without an amount or cached global parameters. The converted value and
        // the payable value are both the amount divided by the rate.
        if (!StringUtils.isEmpty(amtInput) && gParams != null) {
            double amount = Double.parseDouble(amtInput);
            double rate = gParams.getHsbTransferToCashRate();
            if (payMethod.equals(getResources().getString(R.string.currency_payment))) {
                hsTableview.setText(R.id.tv_right, 0, nf.format(amount));
                hsTableview.setText(R.id.tv_right, 1, nf.format(amount / rate));
                hsTableview.setText(R.id.tv_right, 3, nf.format(amount / rate));
            } else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
                // Before the server reply payBean is null, so this branch leaves the rows blank
                // when reached from the first call.
                if (payBean != null) {
                    hsTableview.setText(R.id.tv_right, 0, payBean.getOrderNo());
                    hsTableview.setText(R.id.tv_right, 1, nf.format(amount));
                    hsTableview.setText(R.id.tv_right, 2, gParams.getCurrencyName());
                    hsTableview.setText(R.id.tv_right, 3, nf1.format(rate));
                    hsTableview.setText(R.id.tv_right, 4, nf.format(amount / rate));
                    hsTableview.setText(R.id.tv_right, 6, nf.format(amount / rate));
                }
            }
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                // Each tap re-reads payMethod. The currency method validates and sends the
                // password; the e-currency method needs the tn from the earlier request.
                if (payMethod.equals(getResources().getString(R.string.currency_payment))) {
                    getCompanySelfBuyingHsb();
                } else if (payMethod.equals(getResources().getString(R.string.e_currency_payment))) {
                    if (StringUtils.isEmpty(tn)) {
                        ViewInject.toast("提交订单失败");
                    } else {
                        UnionpayUtils.pay(aty, tn);
                        // Disabled after payment starts, to block a second launch. The confirm
                        // button of the failure dialog re-enables it.
                        btSubmit.setClickable(false);
                    }
                }
                break;
        }
    }

    /**
     * 购买互生币--电子币支付参数，获取电子币支付银联的tn号
     */
    private void getBuyHsbEbankPayParams() {
        // Needs the logged-in user's employee account. Without it no request is made, tn stays
        // null, and submit only shows the failure toast.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        String resType = "";
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
            if (userinfo.getBaseInfo() != null) {
                resType = userinfo.getBaseInfo().getResType();
            }
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("amount", amtInput);
            ipUtil.put("channel_code", "MOBILE");
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url;
            // A resource type of exactly "S" selects the service endpoint. An empty or missing
            // type, or any other type, uses the company endpoint.
            if (StringUtils.isEmpty(resType) || !resType.equals("S")) {
                url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_EBANK_PAY_PARAMS));
            } else {
                url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_SERVICE_HSB_EBANK_PAY_PARAMS));
            }
            AnalyzeUtils.getSingleBean(aty, url, params,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 200:
                                    // Only code 200 is handled. The tn is stored before
                                    // refreshView, so the rows and the submit check both use the
                                    // same response.
                                    payBean = (EbankPayBean) msg.obj;
                                    tn = payBean.getTnCode();
                                    refreshView();
                                    break;
                            }
                        }
                    }, EbankPayBean.class);
        }
    }

    /**
     * 将参数传递服务器签签名，并返回TN流水号
     */
    private void submitUnionpay() {
        // Reads the nested parameters of the pay response. If payBean or any nested level is
        // missing, nothing is sent.
        EbankPayBean.EbankPayParams.AllParameters parameters = null;
        if (payBean != null) {
            EbankPayBean.EbankPayParams ebankParams = payBean.getEbankPayParams();
            if (ebankParams != null) {
                parameters = ebankParams.getAllParameters();
            }
        }

        if (parameters != null) {
            StringParams params = new StringParams();
            params.put("partnerId", parameters.getPartnerId());
            params.put("reqOrderNo", parameters.getReqOrderNo());
            params.put("currency", parameters.getCurrency());
            params.put("transDate", parameters.getTransDate());
            params.put("outResNo", parameters.getOutResNo());
            params.put("amount", parameters.getAmount());
            params.put("fee", parameters.getFee());
            params.put("flag", parameters.getFlag());
            params.put("remark", parameters.getRemark());
            params.put("signType", parameters.getSignType());
            params.put("returnUrl", parameters.getReturnUrl());
            params.put("notifyUrl", parameters.getNotifyUrl());
            params.put("sign", parameters.getSign());
            // Forwards the field values as they are, including the sign. A non-empty tn from the
            // reply is stored and used to start payment; an empty one only shows the failure
            // toast.
            AnalyzeUtils.getTnForUnionpay(aty, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:
                            tn = (String) msg.obj;
                            if (StringUtils.isEmpty(tn)) {
                                ViewInject.toast("提交订单失败");
                            } else {
                                ViewInject.toast("提交订单成功");
                                UnionpayUtils.pay(aty, tn);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 企业自购互生币，使用交易密码支付
     */
    private void getCompanySelfBuyingHsb() {
        // Returns silently when there is no logged-in user or no employee account, leaving the
        // button clickable.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        String resType = "";
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
            if (userinfo.getBaseInfo() != null) {
                resType = userinfo.getBaseInfo().getResType();
            }
            if (employeeAct == null) {
                return;
            }
        } else {
            return;
        }
        String resource_no = employeeAct.getEnterpriseResourceNo();
        String user_name = employeeAct.getAccountNo();
        String trade_pwd = etPwd.getText().toString();
        // The password must be exactly 8 characters. Shorter or empty input stops here with a
        // toast, and no request is sent.
        if ((StringUtils.isEmpty(trade_pwd)) || (trade_pwd.length() != 8)) {
            ViewInject.toast("请输入8位数字交易密码");
            return;
        }

        // The button is disabled only when a network is available. With no network it stays
        // enabled, and the request is still sent.
        if (SystemTool.checkNet(aty)) {
            btSubmit.setClickable(false);
        }

        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        ipUtil.put("trade_pwd", trade_pwd);
        ipUtil.put("amount", amtInput);
        ipUtil.put("channel_code", "MOBILE");
        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());
        String url;
        if (StringUtils.isEmpty(resType) || !resType.equals("S")) {
            url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_COMPANY_SELF_BUYING_HSB));
        } else {
            url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_SERVICE_COMPANY_SELF_BUYING_HSB));
        }
        AnalyzeUtils.getSingleBean(aty, url, params,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Code 200 passes the server's result code and message to the dialog. Code
                        // 201 re-enables the button so the user can retry. Other codes change
                        // nothing.
                        switch (msg.what) {
                            case 200:
                                HsbAccount act = (HsbAccount) msg.obj;
                                String resultCode = act.getResultCode();
                                showDialoga(resultCode, act.getResultMsg());

                                break;
                            case 201:
                                btSubmit.setClickable(true);
                                break;
                        }
                    }
                }, HsbAccount.class);
    }

    @SuppressLint("NewApi")
    private void showDialoga(String resultCode, String msg) {
        // Only a result code of exactly "0" counts as success; null or any other code shows the
        // failure icon. On success, confirming closes this screen and the first-step screen. On
        // failure, confirming only re-enables submit.
        HSDialog dialog = new HSDialog(aty).buildSub();
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage(msg);
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PurchaseHSBNextActivity.this.finish();
                    // Closes the first step as well, so going back does not return to the amount
                    // form.
                    HSActivityManager.create().finishActivity(PurchaseHSBActivity.class);
                }
            });
        } else {
            dialog.setSubMessage(msg);
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btSubmit.setClickable(true);
                }
            });
        }
        dialog.show();
    }

    /*
     * 支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment result arrives in the "pay_result" extra, and a null intent is ignored.
        // Values are matched ignoring case, and any value other than the three below shows no
        // dialog.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            showDialoga(PAY_SUCCESS, "操作成功");
        } else if (str.equalsIgnoreCase("fail")) {
            showDialoga(PAY_FAILURE, "操作失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            showDialoga(PAY_FAILURE, "操作取消");
        }
    }
}
