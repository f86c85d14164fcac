/*
 * Shows one tool purchase order and pays it, either in HSB with an 8-character trade password or
 * through the UnionPay payment control. initData reads the order list and pay method from the
 * intent extras and loads the stored employee account, which sets resource_no and user_name and
 * starts the HSB balance request. initWidget builds the table and fills it from the first order
 * detail; for UnionPay it also prefetches the payment parameters and tn. The submit click branches
 * on payMethod, and every payment outcome ends in showProcessDialog, either from the HSB response
 * or from the control's result in onActivityResult.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.BusinessDetail;
import com.gy.amobile.company.hsxt.model.EbankPayBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.OrderBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.pay.UnionpayUtils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 支付工具订单
 */
public class OrderPaymentActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.account_balance)
    private TextView tvBalance;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * The only click handled in widgetClick. It is disabled while a payment is pending and enabled
     * again only on an HSB 201 response or by the failure dialog's confirm button.
     */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();
    /**
     * Both come from the stored employee account. If they are empty, getHsbActInfo is never
     * called, and paymentToolsOrderByHsb and getBuyToolEbankPayParams return without a request.
     */
    private String user_name, resource_no;
    /**
     * Copied with orderNo from the first order detail in initWidget, and sent as the amount of
     * both payment requests.
     */
    private double orderAmount;
    private List<BusinessDetail> orderDetails = new ArrayList<>();
    private BusinessDetail detail;
    private String orderNo;
    /**
     * Index 0 is the HSB mode and index 1 the UnionPay mode. Every branch compares payMethod
     * against these two entries, so the resource array's order decides the payment path.
     */
    private String[] payModeNames;
    private String payMethod = "";

    // 银联支付,商户后台取到tn后传给手机控件
    private String tn;
    /**
     * Kept so that a later submit without a tn can request one from its nested parameters in
     * submitUnionpay, instead of fetching the parameters again.
     */
    private EbankPayBean payBean;// 支付参数返回

    /**
     * Compared with OrderBean's result code and passed from onActivityResult. Any other value,
     * including null, selects the failure dialog.
     */
    private static final String PAY_SUCCESS = "0";
    private static final String PAY_FAILURE = "1";

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_toolpurchase_confirm);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();

        payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);
        Bundle bundle = getIntent().getExtras();
        // initWidget reads element 0 of this list, so a non-null list is expected to hold at least
        // one detail.
        orderDetails = (List<BusinessDetail>) bundle.getSerializable("orderDetails");
        payMethod = bundle.getString("payMethod");

        // With no stored user or no employee account, resource_no and user_name stay null and no
        // balance is shown.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();

            getHsbActInfo();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_payment));

        // Row indexes 0 to 5 are the ones the setText calls below target, so the order of rows and
        // their indexes must stay in step.
        hsTableView.addTableItem(0, getResources().getString(R.string.order_number), "", -1, true); // 订单编号
        hsTableView.addTableItem(1, getResources().getString(R.string.tool_name), "", -1, true); // 工具名称
        hsTableView.addTableItem(2, getResources().getString(R.string.tool_purchase_number), "", -1, true); // 申购数量
        hsTableView.addTableItem(3, getResources().getString(R.string.payment_amount), "", R.color.red, true); // 支付金额
        hsTableView.addTableItem(4, getResources().getString(R.string.payment_method), "", -1, true); // 支付方式
        hsTableView.addTableItem(5, getResources().getString(R.string.settlement_currency), "", -1, true);// 结算币种
        // The trade password row 6 is added only in HSB mode, and only there is it read back by
        // paymentToolsOrderByHsb.
        if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[0])) {
            hsTableView.addTableItem(6, -1, getResources().getString(R.string.trade_pwd),
                    getResources().getString(R.string.input_trade_pwd), true, 18, 20);
        }
        hsTableView.commit();
        if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[0])) {
            // The 8-character limit matches the exact length of 8 that paymentToolsOrderByHsb
            // requires before it sends a request.
            hsTableView.getEditObject(6).setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        if (orderDetails != null) {
            // Exactly two fraction digits, so an amount of 12.5 is shown as 12.50. Grouping and
            // the decimal mark follow the default locale.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            detail = orderDetails.get(0);
            // With an empty payMethod, orderNo stays null, the rows stay blank and both payment
            // requests return early.
            if (detail != null && !StringUtils.isEmpty(payMethod)) {
                orderNo = detail.getOrderNo();
                orderAmount = detail.getOrderAmount();

                hsTableView.setText(R.id.tv_right, 0, orderNo);
                hsTableView.setText(R.id.tv_right, 1, detail.getProductName());
                hsTableView.setText(R.id.tv_right, 2, detail.getQuantity() + "");
                hsTableView.setText(R.id.tv_right, 3, nf.format(orderAmount));
                if (payMethod.equals(payModeNames[0])) {
                    hsTableView.setText(R.id.tv_right, 4, payModeNames[0]);
                    hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.HSB));

                } else if (payMethod.equals(payModeNames[1])) {
                    hsTableView.setText(R.id.tv_right, 4, payModeNames[1]);
                    hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.CNY));
                    // Prefetched as soon as the order is shown, so that a tn may already be
                    // available when submit is pressed.
                    getBuyToolEbankPayParams();
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // 提交
            case R.id.btSubmit:
                if (payMethod.equals(payModeNames[0])) { //互生币支付
                    paymentToolsOrderByHsb();

                } else if (payMethod.equals(payModeNames[1])) { //银联支付
                    // Without a prefetched tn, a new one is requested from the stored payBean
                    // parameters, or the parameters are fetched again when payBean is null.
                    if (StringUtils.isEmpty(tn)) {
                        if (payBean == null) {
                            getBuyToolEbankPayParams();
                        } else {
                            submitUnionpay();
                        }
                    } else {
                        // Uses the tn that was already fetched, so the control opens without
                        // another network round trip.
                        UnionpayUtils.pay(aty, tn);
                        // Submit stays disabled once the payment control opens. Only the confirm
                        // button of the failure dialog turns it back on.
                        btSubmit.setClickable(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取互生币账户详情
     */
    private void getHsbActInfo() {
        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);

        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());

        String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_ACCOUNT));
        // Only result 200 is handled. It carries an HsbAccount whose operating income text
        // replaces the balance view. Other results leave the view unchanged.
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // 获取账户信息成功
                    case 200:
                        HsbAccount act = (HsbAccount) msg.obj;
                        tvBalance.setText(act.getHsbOperatingIncome()); // 互生币运营收益账户
                        break;
                }
            }
        }, HsbAccount.class);

    }

    /**
     * 互生币支付商品订单
     */
    public void paymentToolsOrderByHsb() {
        // Needs account and order data. Without them the click does nothing, not even a toast.
        if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(orderNo))
            return;
        String pwd = hsTableView.getEditText(6);
        // Rejects empty passwords and any length other than exactly 8, showing the input prompt
        // again.
        if (StringUtils.isEmpty(pwd) || !(pwd.length() == 8)) {
            ViewInject.toast(getResources().getString(R.string.input_trade_pwd));
            return;
        }

        // Disabled before the request so a second tap cannot send a duplicate payment.
        btSubmit.setClickable(false);
        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        // Sent as the raw double text, so 150 becomes "150.0", unlike the two-digit form shown in
        // the table.
        ipUtil.put("amount", orderAmount + "");
        ipUtil.put("trade_pwd", pwd);
        ipUtil.put("order_no", orderNo);
        ipUtil.put("channel_code", "MOBILE");

        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());

        String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_PAYMENT_TOOLS_ORDER));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // 互生币支付成功
                    case 200:
                        OrderBean data = (OrderBean) msg.obj;
                        String resultCode = data.getResultCode();
                        data.getResultMsg();
                        // The server's result code decides the dialog: "0" shows success, and any
                        // other code shows failure.
                        showProcessDialog(resultCode);
                        break;
                    // 互生币支付失败
                    case 201:
                        // A 201 response re-enables submit without a dialog, so the user can
                        // correct the password and retry.
                        btSubmit.setClickable(true);
                        break;
                }
            }

        }, OrderBean.class);
    }

    /**
     * 获取银联支付参数(货物工具)
     */
    private void getBuyToolEbankPayParams() {
        // The same guard as the HSB path. Because initWidget calls this, it needs resource_no from
        // initData as well as orderNo.
        if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(orderNo))
            return;

        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        ipUtil.put("amount", orderAmount + "");
        ipUtil.put("order_no", orderNo);
        ipUtil.put("channel_code", "MOBILE");

        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());

        String url = AnalyzeUtils
                .getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_TOOLS_ORDER_EBANK_PAY_PARAMS));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // 获取支付参数成功
                    case 200:
                        // Both are kept. If tn is empty, the next submit goes through
                        // submitUnionpay using this bean's parameters.
                        payBean = (EbankPayBean) msg.obj;
                        tn = payBean.getTnCode();
                        break;
                }
            }
        }, EbankPayBean.class);
    }

    /**
     * 提交银联支付(tn属性为空时)
     */
    private void submitUnionpay() {
        // Stays null when payBean or its nested objects are missing, and then the method does
        // nothing and gives no message.
        EbankPayBean.EbankPayParams.AllParameters parameters = null;
        if (payBean != null) {
            EbankPayBean.EbankPayParams ebankParams = payBean.getEbankPayParams();

            if (ebankParams != null) {
                parameters = ebankParams.getAllParameters();
            }
        }

        if (parameters != null) {
            StringParams params = new StringParams();
            // The thirteen signed parameters are copied field by field under the key names used in
            // the tn request. Changing a key or a value would presumably break the sign check.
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
                    // 提交订单成功
                        case 200:
                            // The tn is stored so that a repeated submit takes the direct payment
                            // branch in widgetClick.
                            tn = (String) msg.obj;
                            // An empty tn gives a failure toast and returns before disabling
                            // submit, so the user can try again.
                            if (StringUtils.isEmpty(tn)) {
                                ViewInject.toast("提交订单失败");
                                return;
                            }
                            ViewInject.toast("提交订单成功");
                            // Opens the payment control at once, the same way the direct path in
                            // widgetClick does. The control's result comes back through
                            // onActivityResult.
                            UnionpayUtils.pay(aty, tn);
                            btSubmit.setClickable(false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 创建对话框(显示操作结果)
     *
     * @param resultCode 操作结果码
     */
    public void showProcessDialog(String resultCode) {
        // A new dialog is built on every call, and only its confirm button acts on the result.
        final HSDialog dialog = new HSDialog(aty).buildSub();

        //支付成功
        if (resultCode != null && resultCode.equals(PAY_SUCCESS)) {

            dialog.setSubMessage("工具申购付款成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On success, confirming closes the activity, so submit is never re-enabled
                    // after a payment that went through.
                    finish();
                }
            });

            //支付失败
        } else {

            dialog.setSubMessage("工具申购付款失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On failure, confirming re-enables submit. This is the only way back after
                    // the UnionPay control has been opened.
                    btSubmit.setClickable(true);
                }
            });
        }

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data no dialog is shown and submit stays disabled.
        if (data == null) {
            return;
        } else {
            /*
             * 支付控件返回字符串: success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");

            // The comparison ignores case. "success" maps to the success code, while both "fail"
            // and "cancel" map to the failure code. Any other string shows no dialog and leaves
            // submit disabled.
            if (str.equalsIgnoreCase("success")) {
                showProcessDialog(PAY_SUCCESS);

            } else if (str.equalsIgnoreCase("fail")) {
                showProcessDialog(PAY_FAILURE);

            } else if (str.equalsIgnoreCase("cancel")) {
                showProcessDialog(PAY_FAILURE);

            }
        }
    }

}
