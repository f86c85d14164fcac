/*
 * Confirms a tool purchase order and pays for it. initData takes the ToolBean from the intent and
 * reads company, user, global-parameter and company-status objects from preferences. initWidget
 * then lays out the detail table for the chosen payment method and starts two requests: one for
 * the hsb account balance and one for a pre-order. A successful pre-order response stores the
 * order and calls refreshView, which fills the rows; for e-currency payment it then fetches the
 * transaction number tn. Submit either posts the 8-digit trade password for hsb payment or
 * launches UnionpayUtils.pay with tn. The outcome comes back through the payment response or
 * onActivityResult and is shown by showProcessDialog.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EbankPayBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.OrderBean;
import com.gy.amobile.company.hsxt.model.OrderData;
import com.gy.amobile.company.hsxt.model.ToolBean;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 申购工具订单确认
 */

public class ToolPurchaseOrderConfirmActivity extends BaseActivity {
    /**
     * "0" is the only result code showProcessDialog treats as success; PAY_FAILURE is simply any
     * other value.
     */
    private final static String PAY_SUCCESS = "0"; // 支付成功
    private final static String PAY_FAILURE = "1"; // 支付失败
    private GlobalParams gParams = null; // 全局参数
    private CompanyBean company;

    private ToolBean tool; // 申购工具
    /**
     * Compared against the hsb_payment and e_currency_payment resource strings. If it matches
     * neither, no payment rows are added and submit does nothing.
     */
    private String payMethod = ""; // 支付方式和钱币币种
    private CashAccount cat;
    private EbankPayBean payBean;
    /**
     * Set from the e-bank parameter response, or by submitUnionpay. It stays null until that
     * response arrives, and submit shows a failure toast while it is empty.
     */
    private String tn = null;
    /**
     * "0" for hsb payment and "1" for e-currency. It is sent as payMethod in the pre-order
     * request, so it must be set in initWidget before subscribeTools runs.
     */
    private String payMethodCode = "0";// 支付方式代码

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView; // 填报信息明细列表
    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView2; // 配置支付模块
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit; // 提交订单

    @BindView(id = R.id.tmall)
    private LinearLayout llTmall;
    @BindView(id = R.id.ll_account_tip)
    private LinearLayout llTip; // 代币余额提示
    @BindView(id = R.id.account_balance)
    private TextView tvBalance; // 账户余额
    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;

    /**
     * Assigned only when the pre-order response reports result code "0"; refreshView reads every
     * displayed value from it.
     */
    private OrderData order;
    /**
     * orderNo and orderAmount are copied from order in refreshView. Both payment requests are
     * skipped while orderNo is empty.
     */
    private String orderNo;
    private double orderAmount;
    /**
     * resource_no and user_name come from the stored employee account and stay null when no user
     * or account is stored. The pre-order and payment methods then skip their requests.
     */
    private String resource_no, user_name, appStatus, applyType;
    /**
     * Always two decimals, e.g. 37.5 formats as "37.50" and 3 as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_toolpurchase_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        // The launching intent must carry a ToolBean under "tool". Without it, this or the next
        // line fails with a NullPointerException, because payMethod is read right away.
        Bundle bundle = getIntent().getExtras();
        company = (CompanyBean) Utils
                .getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
        tool = (ToolBean) bundle.getSerializable("tool");
        payMethod = tool.getPayMethod();
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        // User info and its employee account may each be absent. Both must be present for the
        // identifiers used by every request to be set.
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
        }
        gParams = (GlobalParams) Utils
                .getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);

        CompanyStatusBean companyStatus = (CompanyStatusBean) Utils
                .getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
        // The status object is optional; applyType and appStatus stay null without it.
        if (companyStatus != null) {
            applyType = companyStatus.getApplyType();
            appStatus = companyStatus.getAppStatus();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(
                R.string.tool_purchase_confirm));
        /*
         * 订单明细模块
         */
        hsTableView.addTableItem(0,
                getResources().getString(R.string.order_number), "",
                R.color.content_font_color, true);
        hsTableView.addTableItem(1,
                getResources().getString(R.string.tool_name), "",
                R.color.content_font_color, true);
        hsTableView.addTableItem(2,
                getResources().getString(R.string.tool_purchase_number), "",
                R.color.content_font_color, true);
        hsTableView.addTableItem(3,
                getResources().getString(R.string.pay_hsb_amount), "",
                R.color.red, true);
        hsTableView.addTableItem(4,
                getResources().getString(R.string.payment_method), "",
                R.color.content_font_color, true);
        hsTableView.addTableItem(5,
                getResources().getString(R.string.settlement_currency), "",
                R.color.content_font_color, true);
        // The hsb path makes row 6 an editable numeric password field. paymentToolsOrderByHsb
        // reads it back by index 6.
        if (payMethod.equals(getResources().getString(R.string.hsb_payment))) {// 花币支付
            payMethodCode = "0";
            llTip.setVisibility(View.VISIBLE);
            hsTableView.addTableItem(6, R.color.content_font_color,
                    getResources().getString(R.string.trade_pwd),
                    getResources().getString(R.string.input_trade_pwd), true,
                    InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                    20);
        } else if (payMethod.equals(getResources().getString(
                R.string.e_currency_payment))) {
            payMethodCode = "1";
            // INVISIBLE hides the balance tip but keeps its space in the layout.
            llTip.setVisibility(View.INVISIBLE);
            // On the e-currency path, rows 6 and 7 are display rows for the conversion rate and
            // the converted amount instead of a password field.
            hsTableView.addTableItem(6, getResources().getString(
                    R.string.currency_conversion_rate), "",
                    R.color.content_font_color, true);
            hsTableView.addTableItem(7, getResources().getString(
                    R.string.converted_currency_amount), "",
                    R.color.content_font_color, true);
        }

        // The row-6 edit field is fetched only after commit, and only on the hsb path where row 6
        // is an input row.
        hsTableView.commit();
        if (payMethod.equals(getResources().getString(R.string.hsb_payment))) { // 交易密码限 8 位
            // Caps input at 8 characters. Submit also requires exactly 8, so a shorter password is
            // rejected there.
            hsTableView.getEditObject(6).setFilters(
                    new InputFilter[] { new InputFilter.LengthFilter(8) });
        }

        // Both requests run independently. The balance only sets tvBalance, while the pre-order
        // response drives refreshView and, through it, the e-bank parameter fetch.
        getHsbActInfo();
        subscribeTools();
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        // With no global parameters stored, nothing is filled in and no transaction number is
        // requested, so e-currency submit fails.
        if (tool != null && gParams != null) {
            // Reached when the pre-order call succeeded but returned no order object.
            if (order == null) {
                ViewInject.toast("获取订单号失败，请返回上一步重新提交订单");
            } else {
                orderNo = order.getOrderNo();
                orderAmount = order.getOrderAmount();
                hsTableView.setText(R.id.tv_right, 0, orderNo);
                hsTableView.setText(R.id.tv_right, 1, tool.getProductName());
                hsTableView.setText(R.id.tv_right, 2, tool.getBuyNumber() + "");
                hsTableView.setText(R.id.tv_right, 3, df.format(orderAmount));
                hsTableView.setText(R.id.tv_right, 4, payMethod);
                // Row 5 shows the hsb currency by default and is overwritten with CNY for
                // e-currency payment.
                hsTableView
                        .setText(R.id.tv_right, 5, getResources().getString(R.string.hsb));
                // The rate is shown with exactly four decimals. Example: rate 0.5 shows "0.5000",
                // and an order of 37.5 shows a converted amount of 18.75, rendered "18.75".
                double rate = gParams.getHsbTransferToCashRate();
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(4);
                nf.setMaximumFractionDigits(4);
                if (payMethod.equals(getResources().getString(
                        R.string.e_currency_payment))) {
                    hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.CNY));
                    hsTableView.setText(R.id.tv_right, 6, nf.format(rate)); 
                    hsTableView.setText(R.id.tv_right, 7, df.format(orderAmount * rate));
                    // Must run after orderNo and orderAmount are set above, because the request is
                    // skipped without an order number and sends orderAmount as the amount.
                    getBuyToolEbankPayParams(); // 重新获取网银支付参数
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.btSubmit:
            if (payMethod.equals(getResources().getString(
                    R.string.hsb_payment))) { // 提交花币支付工具申购订单
                paymentToolsOrderByHsb();
            } else if (payMethod.equals(getResources().getString(
                    R.string.e_currency_payment))) { // 提交网银支付工具申购订单
                // tn is empty while the e-bank parameter response is pending, or if it never
                // returned code 200.
                if (StringUtils.isEmpty(tn)) {
                    ViewInject.toast("提交订单失败");
                } else {
                    UnionpayUtils.pay(aty, tn); // 调起控件支付
                    // Disabled after launching payment. Only the confirm button of the failure
                    // dialog re-enables it.
                    btSubmit.setClickable(false);
                }
            }
            break;
        }
    }

    /**
     * 获取花币账户信息
     */
    private void getHsbActInfo() {
        // Unlike the other requests, this one is sent without checking resource_no and user_name,
        // which may be null.
        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());
        String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_ACCOUNT));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Only code 200 is handled; on any other code the balance text is left unchanged.
                case 200:
                    HsbAccount act = (HsbAccount) msg.obj;
                    tvBalance.setText(act.getHsbOperatingIncome());
                    break;
                }
            }
        }, HsbAccount.class);
    }

    /**
     * 申购工具预订单
     */
    private void subscribeTools() {
        // If any of these is missing, no pre-order is requested, order stays null and refreshView
        // never runs, so the rows stay blank with no message.
        if (tool != null && company != null && company.getExtInfo() != null
                && !StringUtils.isEmpty(resource_no)
                && !StringUtils.isEmpty(user_name)) {
            int productId = tool.getProductId(); // 产品Id
            int quantity = tool.getBuyNumber(); // 数量
            double price = tool.getPrice(); // 单价
            String cardStyleId = tool.getCardStyleId(); // 卡面样式Id
            String contactPerson = tool.getConsignee(); // 联系人
            String mobile = tool.getConsigneePhone(); // 手机号
            String phone = company.getExtInfo().getOfficeTel(); // 电话
            String contactAddr = tool.getConsigneeAddress(); // 联系地址
            String postCode = company.getExtInfo().getPostCode(); // 邮政编号
            String remark = tool.getProductName();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("productId", productId + ""); // 产品ID
            ipUtil.put("quantity", quantity + ""); // 购买数量
            ipUtil.put("cardStyleId", cardStyleId); // 样式
            ipUtil.put("payMethod", payMethodCode); // 付款方式
            ipUtil.put("price", price + "");
            // The amount is computed here from quantity × price, e.g. 3 × 12.5 is sent as "37.50".
            // price itself goes as the raw double text "12.5".
            ipUtil.put("orderAmount", df.format(quantity * price));
            ipUtil.put("consignee", contactPerson); // 联系人
            ipUtil.put("mobile", mobile); // 手机号
            ipUtil.put("fullAddr", contactAddr); // 联系人地址
            // A missing office phone or post code is sent as the four-letter text "null", not
            // omitted.
            ipUtil.put("phone", phone == null ? "null" : phone); // 电话
            ipUtil.put("zipCode", postCode == null ? "null" : postCode); // 邮政编号
            ipUtil.put("remark", remark); // 备注

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                    .getApiHttpUrl(ApiUrl.HSXT_BUSINESS_SUBSCRIBE_TOOLS));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 200:
                        OrderData data = (OrderData) msg.obj;
                        String resultCode = data.getResultCode();
                        String resultMsg = data.getResultMsg();

                        // Result code "0" means the pre-order was created. Any other code,
                        // including null, shows the server's message instead.
                        if (resultCode != null
                                && resultCode.equals("0")) {
                            order = data.getOrder();
                            refreshView();
                        } else {
                            ViewInject.toast(resultMsg);
                        }
                        break;
                    }
                }
            }, OrderData.class);

        }

    }

    /**
     * 支付工具申购预订单
     */
    public void paymentToolsOrderByHsb() {
        // Does nothing, with no message, until the pre-order has supplied an order number.
        if (!StringUtils.isEmpty(resource_no)
                && !StringUtils.isEmpty(user_name)
                && !StringUtils.isEmpty(orderNo)) {
            String pwd = hsTableView.getEditText(6);
            // The password must be exactly 8 characters; the input filter already prevents more
            // than 8.
            if (!StringUtils.isEmpty(pwd) && pwd.length() == 8) {// 输入交易密码
                // The button is disabled only when a network is detected. The request below is
                // sent either way, and a 201 response re-enables the button.
                if (SystemTool.checkNet(aty)) {
                    btSubmit.setClickable(false);
                }
                InputParamsUtil ipUtil = new InputParamsUtil();
                ipUtil.put("resource_no", resource_no);
                ipUtil.put("user_name", user_name);
                // Pays the server-returned order amount, formatted with two decimals, not the
                // client-computed pre-order amount.
                ipUtil.put("amount", df.format(orderAmount));
                ipUtil.put("trade_pwd", pwd);
                ipUtil.put("order_no", orderNo);
                ipUtil.put("channel_code", "MOBILE");
                StringParams params = new StringParams();
                params.put("params", ipUtil.toString());
                String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                        .getApiHttpUrl(ApiUrl.HSXT_BUSINESS_PAYMENT_TOOLS_ORDER));
                AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case 200:
                            OrderBean data = (OrderBean) msg.obj;
                            String resultCode = data.getResultCode();
                            data.getResultMsg();
                            // The dialog treats "0" as success and any other value, including
                            // null, as failure.
                            showProcessDialog(resultCode);
                            break;
                        // Code 201 re-enables submit so the user can try again.
                        case 201:
                            btSubmit.setClickable(true);
                            break;
                        }
                    }
                }, OrderBean.class);
            } else {
                ViewInject.toast(getResources().getString(R.string.input_trade_pwd));
            }
        }
    }

    /**
     * 申购工具网银支付参数
     */
    private void getBuyToolEbankPayParams() {
        // The same guard as the hsb payment: without an order number, no transaction number is
        // fetched and e-currency submit keeps failing.
        if (!StringUtils.isEmpty(resource_no)
                && !StringUtils.isEmpty(user_name)
                && !StringUtils.isEmpty(orderNo)) {
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("amount", df.format(orderAmount));
            ipUtil.put("order_no", orderNo);
            ipUtil.put("channel_code", "MOBILE");
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils
                    .getUrl(PersonHsxtConfig
                            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_TOOLS_ORDER_EBANK_PAY_PARAMS));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 200:
                        // Both payBean and tn are kept. tn is what submit passes to
                        // UnionpayUtils.pay, and payBean holds the parameters submitUnionpay
                        // reads.
                        payBean = (EbankPayBean) msg.obj;
                        tn = payBean.getTnCode();
                        break;
                    }
                }
            }, EbankPayBean.class);
        }
    }

    /**
     * Walks payBean, then its e-bank parameters, then all parameters, and stops if any link is
     * null. It forwards all thirteen signed fields to getTnForUnionpay, stores the returned
     * transaction number in tn and starts payment when it is non-empty.
     */
    private void submitUnionpay() {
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
                            UnionpayUtils.pay(aty, tn); // 调起控件支付
                        }
                        break;
                    }
                }
            });
        }

    }

    /**
     * 支付结果提示框
     * 
     * @param resultCode
     */
    public void showProcessDialog(String resultCode) {
        // On success, confirming closes the detail and ToolPurchaseActivity activities before
        // opening ToolPurchaseActivity again. On failure, confirming only re-enables the submit
        // button.
        HSDialog dialog = new HSDialog(aty).buildSub();
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage("工具申购付款成功");
            dialog.setMessageIcon(getResources().getDrawable(
                    R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HSActivityManager.create().finishActivity(
                                    ToolPurchaseOrderDetailActivity.class);
                            HSActivityManager.create().finishActivity(
                                    ToolPurchaseActivity.class);
                            // 返回工具申购界面
                            skipActivity(aty, ToolPurchaseActivity.class);
                        }
                    });
        } else {
            dialog.setSubMessage("工具申购付款失败");
            dialog.setMessageIcon(getResources().getDrawable(
                    R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btSubmit.setClickable(true);
                        }
                    });
        }
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any result with data is read for
        // "pay_result", whose extras must hold that key. "success" maps to PAY_SUCCESS, while
        // "fail" and "cancel" both map to PAY_FAILURE. Any other value shows no dialog.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            // 支付成功
            if (str.equalsIgnoreCase("success")) {
                showProcessDialog(PAY_SUCCESS);
            } else if (str.equalsIgnoreCase("fail")) {// 支付失败
                showProcessDialog(PAY_FAILURE);
            } else if (str.equalsIgnoreCase("cancel")) {// 支付取消
                showProcessDialog(PAY_FAILURE);
            }
        }
    }

}
