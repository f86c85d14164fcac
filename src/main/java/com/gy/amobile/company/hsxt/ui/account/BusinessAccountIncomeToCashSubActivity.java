/*
 * Shows a confirmation table for moving income to a bank account and, once a trade password is
 * typed, posts the submit request. initData reads the bank, amount and currency from the launching
 * intent and starts the fee request. initWidget lays out nine table rows from those fields, and
 * the last row is an editable password box. widgetClick checks that the box is not empty before
 * calling submit, and a success reply to submit opens the result dialog built by showDialoga. The
 * fields bank, amtIpt, currency and poundage carry values between these steps.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入转现确认提交
 */
public class BusinessAccountIncomeToCashSubActivity extends BaseActivity {
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;

    private EditText etInputPwd;

    private Bank bank;
    private String currency;
    /**
     * Whole amount taken from the intent's float extra; the cast drops the fraction, so 100.75
     * becomes 100, and a missing extra gives 0.
     */
    private int amtIpt;
    /**
     * Fee shown to the user; starts at 15 and is replaced only when the fee request replies with
     * retcode success.
     */
    private int poundage=15;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_transfer_submit);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // initWidget reads bank without a null check, so the launching intent must carry a Bank
        // under the key bank.
        bank = (Bank) intent.getSerializableExtra("bank");
        amtIpt = (int) intent.getFloatExtra("amtIpt", 0);
        currency = intent.getStringExtra("currency");
        // The fee request is asynchronous; its reply updates poundage but does not rebuild the
        // table, so rows 6 and 7 show whatever poundage holds when initWidget runs.
        getPoundage();

    }


    private void getPoundage() {
        IBusinessService service = new BusinessService();
        StringParams params = new StringParams();
        // The loading indicator is dismissed in both callbacks, and on the success path this
        // happens before the reply is parsed.
        HSHud.showLoadingMessage(aty, "", true);
        service.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE), aty, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                HSHud.dismiss();
                JSONObject jso = JSONUtil.getJsonObject(json);

                try {
                    // On any retcode other than success poundage keeps its earlier value, and a
                    // JSONException is only printed, with nothing shown to the user.
                    if(jso.getString("retcode").equals("success")){

                        JSONObject result = jso.getJSONObject("data");
                        poundage=Integer.parseInt(result.getString(""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                HSHud.showErrorMessage(aty,msg);
            }
        }, params);

    }


    @Override
    protected void initWidget() {
        super.initWidget();

        // A minimum of two fraction digits makes whole amounts read as money, e.g. 1000 formats as
        // 1,000.00 in a locale that groups by commas.
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        titleBar.setTitleText(getResources().getString(R.string.cash_income_confirm));

        tvTip.setVisibility(View.GONE);
        hsTableview.addTableItem(0, getResources().getString(R.string.post_catch_amount), nf.format(amtIpt),R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.account_name), bank.getBankAcctName(),R.color.red2, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.bank_number), bank.getBankAccount(),R.color.red2, true);
        hsTableview.addTableItem(3, getResources().getString(R.string.bank), bank.getBankName(),R.color.red2, true);
        hsTableview.addTableItem(4, getResources().getString(R.string.deposit_area), bank.getCityName(),R.color.red2, true);
        hsTableview.addTableItem(5, getResources().getString(R.string.settlement_currency), currency,R.color.red2, true);
        hsTableview.addTableItem(6, getResources().getString(R.string.bank_fees_deducted),String.valueOf(poundage)+""+"元",R.color.red2, true);
        // Net amount is amtIpt minus poundage: an amount of 100 with the starting fee of 15 shows
        // 85.00, and an amount below the fee gives a negative figure.
        hsTableview.addTableItem(7, getResources().getString(R.string.amount_of_account), String.valueOf(nf.format(amtIpt-poundage)),R.color.red2, true);

        // 交易密码输入框
        hsTableview.addTableItem(8, -1, getResources().getString(R.string.trade_pwd),
                getResources().getString(R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);

        hsTableview.commit();

        // The password box is looked up by row index 8, the index used when the password row was
        // added above.
        etInputPwd = hsTableview.getEditObject(8);
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Reads the text of the et_right field in row 8, the password row; only emptiness
                // is checked here.
                String inputPwd = hsTableview.getText(R.id.et_right, 8);
                // An empty password shows a toast and returns before any request is made.
                if (inputPwd.isEmpty()) {
                    ViewInject.toast(getResources().getString(R.string.input_business_pwd));
                    return;
                } else {
                    submit();
                    // The result dialog opens once the submit reply reports success.
                }
                break;
            default:
                break;
        }
    }

    private void showDialoga() {

        NumberFormat nf=NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
        dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
        // The amount is formatted the same way as row 0 of the table, with at least two fraction
        // digits.
        dialog.addMessage(getResources().getString(R.string.sum_to_cash), nf.format(amtIpt));
        dialog.addMessage(getResources().getString(R.string.poundage), "15.00");
        dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");

        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Posts to the submit endpoint with an empty parameter set. A success retcode opens the
     * dialog, any other retcode is shown as the error text, and a parse failure shows the
     * exception message.
     */
    private void submit() {
        IBusinessService service = new BusinessService();
        StringParams params = new StringParams();
        HSHud.showLoadingMessage(aty, "", true);
        service.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_SUBMIT), aty, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                HSHud.dismiss();
                JSONObject jso = JSONUtil.getJsonObject(json);
                try {
                    if(jso.getString("retcode").equals("success")){

                        JSONObject result = jso.getJSONObject("data");
                        showDialoga();
                    } else {
                        // retcode is known to exist here because getString above returned
                        // normally; its own text is what the user sees.
                        HSHud.showErrorMessage(aty, jso.optString("retcode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HSHud.showErrorMessage(aty, e.getMessage());
                }

            }

            @Override
            public void onFailure(String msg) {
                HSHud.dismiss();
                HSHud.showErrorMessage(aty,msg);
            }
        }, params);

    }
}
