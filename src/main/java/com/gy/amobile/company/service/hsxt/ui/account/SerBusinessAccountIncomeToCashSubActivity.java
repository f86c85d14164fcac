/*
 * Confirmation screen for cashing out business income. initData reads the bank card, amount and
 * currency from the launching Intent and asks the server for the fee. initWidget lays these out in
 * a nine-row table, ending with a masked password field. The submit button posts the request and,
 * on a "success" retcode, opens a result dialog. The fields amtIpt and poundage are shared by the
 * table, the fee callback and the dialog, so each reads whatever value the field holds when it
 * runs.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
 * 服务企业－账户管理－商务收入回兑确认
 */
public class SerBusinessAccountIncomeToCashSubActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_tip)
    private TextView tvTip;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * Row 8's editor, taken from the table after commit; the click handler reads the password
     * through hsTableview.getText instead.
     */
    private EditText etInputPwd;// 交易密码

    private String currency;    // 结算货币
    private Bank bank;          // 银行卡
    /**
     * Whole-unit amount; getIntExtra leaves it 0 when the Intent has no "amtIpt" extra.
     */
    private int amtIpt;         // 提现额
    /**
     * Starts at 15 and keeps that value unless the fee request succeeds and its text parses as an
     * int.
     */
    private int poundage = 15;  // 手续费

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_transfer_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The launching Intent must carry a serialized Bank under "bank", since initWidget calls
        // its getters without a null check.
        bank = (Bank) intent.getSerializableExtra("bank");
        amtIpt = intent.getIntExtra("amtIpt", 0);
        currency = intent.getStringExtra("currency");
        getPoundage();
    }

    /**
     * 获取手续费
     */
    private void getPoundage(){
        IBusinessService businessService = new BusinessService();
        final StringParams params = new StringParams();
        // The loading hud is dismissed as the first step of both callbacks, so it closes on any
        // answer.
        HSHud.showLoadingMessage(aty, "", true);
        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE),
                aty, new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        HSHud.dismiss();
                        JSONObject jso = JSONUtil.getJsonObject(json);
                        try {
                            if (jso.getString("retcode")
                                    .equals("success")) {
                                JSONObject result = jso.getJSONObject("data");
                                // Both catch types share one handler, so a missing key or
                                // non-numeric fee text leaves poundage unchanged and shows
                                // loading_failed. A retcode other than "success" changes nothing
                                // and shows no message.
                                poundage = Integer.parseInt(result.getString(""));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        HSHud.dismiss();
                        HSHud.showErrorMessage(aty, msg);
                    }
                }, params);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Two minimum fraction digits make whole amounts read as money; in an English locale 1000
        // formats as "1,000.00".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        titleBar.setTitleText(getResources().getString(R.string.cash_income_confirm));
        tvTip.setVisibility(View.GONE);
        // Rows 0–7 are read-only value rows shown in red2; indices set their order in the table.
        hsTableview.addTableItem(0, getResources().getString(R.string.post_catch_amount), nf.format(amtIpt), R.color.red2 , true);
        hsTableview.addTableItem(1, getResources().getString(R.string.account_name), bank.getBankAcctName(), R.color.red2, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.bank_number), bank.getBankAccount(), R.color.red2,true);
        hsTableview.addTableItem(3, getResources().getString(R.string.bank), bank.getBankName(), R.color.red2,true);
        hsTableview.addTableItem(4, getResources().getString(R.string.deposit_area), bank.getCityName(), R.color.red2,true);
        hsTableview.addTableItem(5, getResources().getString(R.string.settlement_currency), currency, R.color.red2,true);
        // The fee row uses the raw int plus a yuan suffix rather than nf, so 15 shows as "15元",
        // not "15.00".
        hsTableview.addTableItem(6, getResources().getString(R.string.bank_fees_deducted), String.valueOf(poundage)+"元", R.color.red2,true);
        // Net amount is amount minus fee: with amtIpt 1000 and poundage 15 this row shows "985.00"
        // in an English locale. A fee larger than the amount gives a negative figure.
        hsTableview.addTableItem(7, getResources().getString(R.string.amount_of_account), String.valueOf(nf.format(amtIpt-poundage)), R.color.red2,true);
        // The text-plus-password input type masks what is typed in row 8.
        hsTableview.addTableItem(8, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        // commit must follow the addTableItem calls and come before the width setters and
        // getEditObject.
        hsTableview.commit();
        hsTableview.setTextViewWidth(R.id.tv_left, 180);// 设置TextView的长度
        hsTableview.setTextViewWidth(R.id.tv_left,8,120);// 设置TextView的长度
        etInputPwd = hsTableview.getEditObject(8);
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Row 8 is the password row added in initWidget; et_right is the editor's view id
                // inside it.
                String inputPwd = hsTableview.getText(R.id.et_right, 8);
                if(!inputPwd.isEmpty()){
                    // The dialog opens from the submit callback once the server answers success.
                    submit();
                }else{
                    ViewInject.toast(getResources().getString(R.string.input_business_pwd));
                }


                break;
        }
    }

    /**
     * 订单已处理
     */
    private void showDialoga(){
        // Same two-decimal formatting as the table, so a fee of 15 appears here as "15.00".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
        dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
        dialog.addMessage(getResources().getString(R.string.sum_to_cash), nf.format(amtIpt));
        dialog.addMessage(getResources().getString(R.string.poundage), nf.format(poundage));
        dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();
    }

    /**
     * 提交申请
     */
    private void submit(){
        IBusinessService businessService = new BusinessService();
        final StringParams params = new StringParams();
        HSHud.showLoadingMessage(aty, "", true);
        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_SUBMIT),
                aty, new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        HSHud.dismiss();
                        JSONObject jso = JSONUtil.getJsonObject(json);
                        try {
                            // Only retcode "success" reaches the data object; other codes show
                            // an error.
                            if (jso.getString("retcode")
                                    .equals("success")) {
                                JSONObject result = jso.getJSONObject("data");
                                showDialoga();
                            } else {
                                // The raw retcode string is shown as the error text.
                                HSHud.showErrorMessage(aty, jso.getString("retcode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without "retcode", or a success reply without a "data"
                            // object, lands here and shows the exception message.
                            HSHud.showErrorMessage(aty, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        HSHud.dismiss();
                        HSHud.showErrorMessage(aty, msg);
                    }
                }, params);
    }
}
