/*
 * Runs the confirmation step of a cash-to-bank transfer. It takes the amount, currency, bank and
 * bank name from CashAccountTransferActivity, asks the server for the fee, shows the breakdown,
 * and then submits with an 8-digit trade password. initData reads the extras and calls
 * getTransferCashToBankFee, which also stores resource_no and user_name for the later submit. The
 * fee handler fills act and lets refreshView write rows 0 to 7. submitTransferCashToBank posts the
 * transfer and routes the server's result code to showProcessDialog, whose buttons close this
 * screen and, for the success codes, the amount screen too.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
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
 * 现金账户转本行
 */
public class CashAccountTransferSubmitActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    private Bank bank;
    /**
     * All three come straight from the extras; amtIpt keeps its string form, such as "150.0", and
     * is sent to the server unchanged.
     */
    private String bankName, amtIpt, currency;
    /**
     * Set only in getTransferCashToBankFee, and only when the stored user has an employee account;
     * submit returns silently while either is empty.
     */
    private String resource_no,user_name;
    /**
     * Fee response from the server; only getFee() is read.
     */
    private CashAccount act;
    private EditText etPwd;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_transfer_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present and bank must be non-null, because
        // getTransferCashToBankFee and submit call its methods.
        bank = (Bank) bundle.get("bank");
        bankName = bundle.getString("bankName");
        amtIpt = bundle.getString("amtIpt");
        currency = bundle.getString("currency");
        getTransferCashToBankFee();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.currency_transfer_bank_confirm));

        // Rows 0 to 7 are read-only fields filled by refreshView; row 8 is the numeric password
        // input that is read back at submit.
        hsTableview.addTableItem(0, getResources().getString(R.string.transfer_out_amount), "", R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.turn_to_bank_number), "", R.color.red2, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.account_name), "", R.color.red2, true);
        hsTableview.addTableItem(3, getResources().getString(R.string.bank), "", R.color.red2, true);
        hsTableview.addTableItem(4, getResources().getString(R.string.deposit_area), "", R.color.red2, true);
        hsTableview.addTableItem(5, getResources().getString(R.string.local_settlement_currency), "", R.color.red2,
                true);
        hsTableview.addTableItem(6, getResources().getString(R.string.bank_fees_deducted), "", R.color.red2, true);
        hsTableview.addTableItem(7, getResources().getString(R.string.amount_of_account), "", R.color.red2, true);
        hsTableview.addTableItem(8, -1, getResources().getString(R.string.trade_pwd),
                getResources().getString(R.string.input_trade_pwd), true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 20);
        hsTableview.commit();

        etPwd = hsTableview.getEditObject(8);
        // Limits the password to 8 characters; together with the length check in
        // submitTransferCashToBank, it must be exactly 8.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    /**
     * Reads the employee account from the stored user; without one no fee request is made and
     * refreshView never runs.
     */
    private void getTransferCashToBankFee() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            // The fee is quoted for this amount and this bound card, and the same pair is sent
            // again at submit.
            final String bind_bank_id = bank.getBankAcctId();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("transfer_cash_amount", amtIpt);
            ipUtil.put("bind_bank_id", bind_bank_id);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what == 200 fills act; on any other code the rows stay empty.
                    switch (msg.what) {
                        case 200:
                            act = (CashAccount) msg.obj;
                            refreshView();
                            break;
                        default:
                            break;
                    }
                }
            }, CashAccount.class);
        }
    }

    /**
     * 刷新View
     */
    private void refreshView() {
        // Needs both the fee response and the bank; without either the rows are left blank.
        if (null == act || null == bank)
            return;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        double fee = act.getFee();
        // amtIpt was built from a double, so it parses here. The received amount is the amount
        // minus the fee: 150 with a fee of 2 shows 150.00, 2.00 and 148.00.
        double amount = Double.parseDouble(amtIpt);

        hsTableview.setText(R.id.tv_right, 0, nf.format(amount));
        hsTableview.setText(R.id.tv_right, 1, bank.getBankAccount());
        hsTableview.setText(R.id.tv_right, 2, bank.getBankAcctName());
        hsTableview.setText(R.id.tv_right, 3, bankName);
        hsTableview.setText(R.id.tv_right, 4, bank.getCityName());
        hsTableview.setText(R.id.tv_right, 5, currency);
        hsTableview.setText(R.id.tv_right, 6, nf.format(fee));
        hsTableview.setText(R.id.tv_right, 7, nf.format(amount - fee));

    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit: {
                submitTransferCashToBank();
            }
            break;
            default:
                break;
        }
    }


    private void submitTransferCashToBank() {
        String bind_bank_id = bank.getBankAcctId();
        // Reads the password from the et_right view of row 8.
        String trade_pwd = hsTableview.getText(R.id.et_right, 8);

        if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name))
            return;

        if (StringUtils.isEmpty(trade_pwd) || trade_pwd.length() != 8) {
            ViewInject.toast("请输入8位数字交易密码");
            return;

        }

        // The button is disabled only when a network is available, so an offline tap leaves it
        // clickable for another attempt.
        if(SystemTool.checkNet(aty)){
            btSubmit.setClickable(false);
        }
        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        ipUtil.put("transfer_cash_amount", amtIpt);
        ipUtil.put("bind_bank_id", bind_bank_id);
        ipUtil.put("trade_pwd", trade_pwd);
        // The channel code is fixed to MOBILE for every request from this screen.
        ipUtil.put("channel_code", "MOBILE");
        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());
        String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_SUBMIT));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 200 carries a ResultData whose result code picks the dialog; 201 and
                    // 241 only re-enable the button so the user can try again.
                    case 200:
                        ResultData data = (ResultData) msg.obj;
                        String resultCode = data.getResultCode();
                        String resultMsg = data.getResultMsg();
                        showProcessDialog(resultCode, resultMsg);
                        break;
                    case 201:
                    case 241:
                        btSubmit.setClickable(true);
                        break;
                }
            }
        }, ResultData.class);
    }

    /**
     * Codes "0" and "2" show the server message with a success icon. "9999" shows fixed text
     * saying the bank refused the account and the transfer was reversed after the fee. Any other
     * code shows the server message with a failure icon.
     */
    public void showProcessDialog(String resultCode, String resultMsg) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        if (resultCode.equals("0") || resultCode.equals("2")) {
            // Removes every literal "null" substring from the server message before display.
            dialog.setSubMessage(resultMsg.replace("null", ""));
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    // Also closes the amount screen, so confirming returns past both steps.
                    HSActivityManager.create().finishActivity(CashAccountTransferActivity.class);
                }
            });
        } else if (resultCode.equals("9999")) {
            dialog.setSubMessage("提交银行成功，但银行无法转入您指定的银行帐号，扣除转账手续费后已冲正，请确保您的银行帐号正确后再次提交。");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    HSActivityManager.create().finishActivity(CashAccountTransferActivity.class);
                }
            });
        } else {
            dialog.setSubMessage(resultMsg.replace("null", ""));
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes only this screen, leaving the amount screen open for a corrected
                    // attempt.
                    finish();
                    btSubmit.setClickable(true);
                }
            });
        }
        dialog.show();
    }

}
