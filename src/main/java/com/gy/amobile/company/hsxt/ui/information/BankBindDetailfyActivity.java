/*
 * Shows one bound bank account in a five-row table and lets the user make it the default account.
 * initData reads the global parameters from preferences and takes bankAcctId and bank_name from
 * the intent extras, then requests the account detail. The response handler stores the returned
 * Bank, and refreshView fills the rows and sets the default checkbox. Ticking the checkbox on a
 * non-default account shows the save button, whose click sends the set-default request; on result
 * code "0" the screen switches to BankBindListActivity. The title bar's modify button hands the
 * loaded Bank to BankAddBindActivity.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 账户信息--->绑定银行账户--->账户详情
 *
 */
public class BankBindDetailfyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.cb_default_bank)
    private CheckBox cbDefaultBank;
    @BindView(id = R.id.bt_save, click = true)
    private Button btSave;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    /**
     * Supplies the currency name for row 1; while it is null, refreshView fills nothing at all.
     */
    private GlobalParams globalParams = null;
    /**
     * Account id passed in by the list screen; both requests send it as bank_id.
     */
    private String bankAcctId;
    /**
     * Holds null until the detail request returns result code "0" with a body; refreshView and the
     * modify button read it.
     */
    private Bank bank;
    /**
     * Display name the list screen resolved from its local bank catalog, not from the detail
     * response; it fills row 2 and is forwarded to the edit screen.
     */
    private String bank_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_person_bank_modify);
    }

    @Override
    protected void initData() {
        super.initData();
        globalParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        Bundle bundle = getIntent().getExtras();
        bankAcctId = bundle.getString("bankAcctId");
        bank_name = bundle.getString("bank_name");

        // This only starts the request; the rows stay blank until the handler receives the
        // response and calls refreshView.
        getBindBankDetail();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        // Hidden at start; onCheckedChanged is the only place that shows it again.
        btSave.setVisibility(View.INVISIBLE);
        titleBar.setTitleText(getString(R.string.bank_account_info));
        // 修改
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.modify));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The edit screen receives isModify=true, the display name under "bankName" and
                // the loaded Bank serialized under "bank".
                intent.putExtra("isModify", true);
                intent.putExtra("bankName", bank_name);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", bank);
                intent.putExtras(bundle);
                intent.setClass(aty, BankAddBindActivity.class);
                startActivity(intent);
            }
        });

        // Row indexes 0 to 4 must match the indexes refreshView writes into tv_middle: 0 account
        // name, 1 currency, 2 bank name, 3 city, 4 masked account number.
        hsTableview.addTableItem(0, getResources().getString(R.string.company_name), "", -1, false);
        hsTableview.addTableItem(1, getResources().getString(R.string.settlement_money), "", -1, false);
        hsTableview.addTableItem(2, getResources().getString(R.string.bank), "", -1, false);
        hsTableview.addTableItem(3, getResources().getString(R.string.deposit_area), "", -1, false);
        hsTableview.addTableItem(4, getResources().getString(R.string.bank_account), "", -1, false);
        hsTableview.commit();

        // refreshView later calls setChecked, which also fires this listener, so save-button
        // visibility is recomputed once the account loads.
        cbDefaultBank.setOnCheckedChangeListener(this);

        // A color resource id is passed here, and the ResourceAsColor lint check is suppressed on
        // the method for this call.
        hsTableview.setTextColor(R.id.tv_left, R.color.left_font_color);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_save:
                submitSetDefaultBank();
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        // Both the account and the global parameters must be present; otherwise the table and
        // checkbox are left unchanged.
        if (bank != null && globalParams != null) {
            hsTableview.setText(R.id.tv_middle, 0, bank.getBankAcctName());
            hsTableview.setText(R.id.tv_middle, 1, globalParams.getCurrencyName());
            hsTableview.setText(R.id.tv_middle, 2, bank_name);
            hsTableview.setText(R.id.tv_middle, 3, bank.getCityName());
            String bankAccount = bank.getBankAccount();
            if (!StringUtils.isEmpty(bankAccount)) {
                StringBuilder sb = new StringBuilder(bankAccount);
                // Accounts of 5 to 9 characters keep the first two and last two, e.g. "1234567"
                // has indexes 2 to 4 replaced and shows as "12***67"; shorter ones stay unmasked.
                if ((sb.length() >= 5) && (sb.length() < 10)) {
                    for (int i = 2; i < (sb.length() - 2); i++) {
                        sb.replace(i, i + 1, "*");
                    }
                    bankAccount = sb.toString();
                }
                else if (sb.length() >= 10) {
                    // Accounts of 10 or more characters keep the first four and last three, e.g.
                    // 16 characters have indexes 4 to 12 replaced, giving four digits, nine stars
                    // and three digits.
                    for (int i = 4; i < (sb.length() - 3); i++) {
                        sb.replace(i, i + 1, "*");
                    }
                    bankAccount = sb.toString();
                }
            }
            hsTableview.setText(R.id.tv_middle, 4, bankAccount);

            // "Y" marks the default account; the checkbox mirrors it, and the resulting
            // onCheckedChanged call keeps save hidden for the default account.
            if (bank.getDefaultFlag().equals("Y")) {
                cbDefaultBank.setChecked(true);
            }
            else {
                cbDefaultBank.setChecked(false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void getBindBankDetail() {
        // The request is sent only when both the stored user and its employee account exist;
        // otherwise the screen stays blank.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAccount = null;
        if (userinfo != null) {
            employeeAccount = userinfo.getEmployeeAccount();
        }
        if (employeeAccount != null) {
            String resource_no = employeeAccount.getEnterpriseResourceNo();
            String user_name = employeeAccount.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            // The three keys are serialized together by InputParamsUtil into the single "params"
            // form field.
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("bank_id", bankAcctId);
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BIND_BANK_DETAIL));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only what == 200 is handled; any other message code is ignored without
                    // feedback.
                    switch (msg.what) {
                        case 200: // 请求成功
                            ResultData data = (ResultData) msg.obj;
                            // Result code "0" means success; any other code shows the server's
                            // message instead.
                            if (data.getResultCode().equals("0")) {
                                bank = data.getBankDetail();
                                if (bank != null) {
                                    refreshView();
                                }
                                else {
                                    ViewInject.toast("服务器暂时无返回数据，请稍后重试");
                                }
                            }
                            else {
                                ViewInject.toast(data.getResultMsg());
                            }
                            break;

                    }
                };
            }, ResultData.class);
        }
    }

    /**
     * 提交设置默认银行账户
     */
    private void submitSetDefaultBank() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo != null) {
            String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            String user_name = userinfo.getEmployeeAccount().getAccountNo();
            String bank_id = bankAcctId;
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("bank_id", bank_id);
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_SET_DEFAULT_BANK));
            // The loading overlay is dismissed as the first step in the handler, whatever message
            // code arrives.
            HSHud.showLoadingMessage(aty, "", true);
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    HSHud.dismiss();
                    switch (msg.what) {
                        case 200: // 请求成功
                            ResultData data = (ResultData) msg.obj;
                            if (data.getResultCode().equals("0")) {
                                // BankBindListActivity refetches its accounts in onNewIntent, so
                                // the new default can show there.
                                skipActivity(aty, BankBindListActivity.class);
                            }
                            // The server message is shown after both success and failure.
                            ViewInject.toast(data.getResultMsg());
                            break;

                    }
                };
            }, ResultData.class);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Ticking the box on an account that is not the default shows the save button; only
            // the save button submits.
            case R.id.cb_default_bank:
                // The button stays hidden while the account is not yet loaded. An account that is
                // already "Y" keeps it hidden even when checked, and unticking hides it again.
                btSave.setVisibility(isChecked && bank != null && !"Y".equals(bank.getDefaultFlag()) ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
