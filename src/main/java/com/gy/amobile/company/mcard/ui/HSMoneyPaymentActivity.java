/*
 * Shows a confirmation screen for a cash payment against an order, then submits it to the card
 * service and reports the outcome. initData must run before initWidget: it takes the card number,
 * amount and order number from the launching intent, and the POS id, user account and currency
 * settings from stored preferences. On submit, the fields are packed into a JSON order,
 * URL-encoded and posted through McardService. The response code chooses which dialog is shown.
 * Success also saves the order to the local database, while a network failure or an unparsable
 * response sends a reversal request.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class HSMoneyPaymentActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;
    /**
     * These default to empty so the StringUtils.isEmpty checks in initWidget leave a row's right
     * side blank when the intent supplied no value.
     */
    private String cardNo = "";
    private String pointAmount = "";
    private String amount = "";
    private String ksn, anMa;
    private TransmitParams params;
    ApplicationHelper helper = ApplicationHelper.getInstance();

    private String posId = "";
    private String orderNo = "";
    private String posRunCode;
    /**
     * Holds only the most recent dialog, because each showDialoga call replaces it; onDestroy
     * dismisses this one.
     */
    HSDialog dialog;

    GlobalParams gParams;

    String resource_no;
    User user;
    String user_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_mcard_hs_coin_payment);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            params = (TransmitParams) intent.getSerializableExtra("params");
            anMa = params.getAnma();
            cardNo = params.getCardNumber();
            amount = params.getAmount();
            orderNo = params.getBusinessNo();
        }

        // Read from the "ksn_file" preference store; the same value goes into the order as posNo
        // and into ParamUtils.getParam and saveOrder.
        posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
        
        User userinfo = (User) com.gy.amobile.company.hsxt.util.Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        // Without a stored user, resource_no and user_name stay null, and submit then returns
        // before sending anything.
        if (userinfo != null) {
            resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            user_name = userinfo.getEmployeeAccount().getAccountNo();
        }
        
        // If no global params are stored, gParams is null and submit sends an empty currency code.
        gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.cash_money_pay_confirm));

        int color = R.color.red2;

        hsTableview.addTableItem(0, getResources().getString(R.string.hs_card_number), "", color, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.mcard_order_number), "", color, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.order_money), "", color, true);
        hsTableview.addTableItem(3, getResources().getString(R.string.cash_pay_currency_money_sum), "",
                color, true);
        
        // The rows must be committed before setText can address them by index 0 to 3.
        hsTableview.commit();

        if (!StringUtils.isEmpty(cardNo)) {
            hsTableview.setText(R.id.tv_right, 0, cardNo);
        }
        if (!StringUtils.isEmpty(orderNo)) {
            hsTableview.setText(R.id.tv_right, 1, orderNo);
        }
        if (!StringUtils.isEmpty(amount)) {
            hsTableview.setText(R.id.tv_right, 2, amount);
        }
        // Rows 2 and 3 both show amount, matching submit, which sends the same value as
        // orderAmount and cashAmount.
        if (!StringUtils.isEmpty(amount)) {
            hsTableview.setText(R.id.tv_right, 3, amount);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // Batch number and run code are read fresh at submit time; this local posRunCode shadows
        // the field, and these locals are the values the callback later uses for saveOrder and
        // reverse.
        String batch = PreferenceHelper.readString(aty, "pos_number", "batchNo");
        String posRunCode = PreferenceHelper.readString(aty, "pos_number", "posRunCode");
        String code ="";
        if(gParams!=null){
        	code=gParams.getCurrencyCode();
        }
     
        JSONObject orderJson = new JSONObject();
        // The check returns silently with no dialog, so tapping submit without a stored user does
        // nothing visible.
        if(StringUtils.isEmpty(resource_no)||StringUtils.isEmpty(user_name)){
        	return;
        }
        orderJson.put("entNo", resource_no);
        orderJson.put("posNo", posId);
        orderJson.put("operNo", user_name);
        orderJson.put("batchNo", batch);
        orderJson.put("posRunCode", posRunCode);
        orderJson.put("channelType", "MCR");
        orderJson.put("orderAmount", amount);
        orderJson.put("cashAmount", amount);
        orderJson.put("hsOrder", orderNo);
        orderJson.put("currency", code);

        // The order is serialized and then URL-encoded as UTF-8; if encoding throws, params keeps
        // the raw JSON string.
        String params = orderJson.toJSONString();
        System.out.println(params);

        try {
            params = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The encoded payload is combined with the cash-pay URL and posId into the name/value
        // pairs posted to ParamUtils.HOST.
        List<NameValuePair> paramsValue = ParamUtils.getParam(params,PersonHsxtConfig.getMcardApiHttpUrl( ApiUrl.HSXT_MCARD_HS_ORDER_CASH_PAY), posId, "");
        McardService mcardService = new McardService();
        mcardService.postMcardData(aty, ParamUtils.HOST,paramsValue, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                // Both callbacks dismiss the progress hud before showing their result dialog.
                HSHud.dismiss();
                org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try {
                    // The response is read as data.respCode, and on SUCCESS as
                    // data.result.originNo; any missing key throws JSONException and goes to the
                    // catch block.
                    org.json.JSONObject result = jsonObject.getJSONObject("data");
                    String retCode = result.getString("respCode");
                    // Only SUCCESS writes a local record. The named failure codes and the final
                    // else only show a message; a reversal is sent only from the catch block and
                    // from onFailure.
                    if ("SUCCESS".equals(retCode)) {
                        showDialoga("支付成功", true);
                        String orNo = result.getJSONObject("result").getString("originNo");

                        // The order is stored under the server's originNo, not the local orderNo.
                        // The amount goes through Double.parseDouble, so it must be numeric, for
                        // example "12.50" becomes 12.5.
                        MyDBManager dbManager = new MyDBManager(aty);
                        dbManager.saveOrder("31",
                                cardNo, posRunCode,
                                orNo, "0",
                                Double.parseDouble(amount),
                                0.0, 0.0,
                                posId);
                    } else if ("POS_STATUS".equals(retCode)) {
                        showDialoga(aty.getResources().getString(R.string.this_pos_is_stop),false);
                    } else if ("NO_HSB_CCY".equals(retCode)) {
                        showDialoga(getResources().getString(R.string.account_money_is_little),false);
                    } else if ("NO_BUS_HSB_CCY".equals(retCode)) {
                        showDialoga(getResources().getString(R.string.account_money_is_not_enough),false);
                    } else if ("INVALID_CARD_LOSS".equals(retCode)) {
                    	showDialoga(aty.getResources().getString(R.string.invalid_card_loss),false);
                    } else if ("ORDER_REVERSEING".equals(retCode)) {
                        showDialoga(getResources().getString(R.string.the_order_is_reversing),false);
                    } else {
                        showDialoga("支付失败", false);
                    }

                } catch (JSONException e) {
                    // Any JSON error lands here, including one raised after the success dialog
                    // when result or originNo is absent; a failure dialog follows and the reversal
                    // is sent with the same card, batch, run code, amount and order number.
                    e.printStackTrace();
                    showDialoga("支付失败", false);
                    // unreadable response: reverse the cash payment
                    ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, orderNo, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERCASHPAYREVERSE));
                }
            }

            // On a transport or server failure, the same reversal call is made with the values
            // captured at submit.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                showDialoga("支付失败", false);
                ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, orderNo, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERCASHPAYREVERSE));
            }
        });
    }

    /**
     * Failure dialogs add the ng icon, and success dialogs show no icon. The confirm button always
     * calls finish, so every outcome closes this screen.
     */
    protected void showDialoga(String message, boolean isSuccess) {
        dialog = new HSDialog(aty).buildSub();
        if(!isSuccess){
        	dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
        }
        dialog.setSubMessage(message);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        dialog.show();
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing the last dialog here keeps it from outliving the activity if the screen is
        // destroyed while it is showing.
        super.onDestroy();
        if(dialog!=null){
           dialog.dissmiss();
        }
    }
}
