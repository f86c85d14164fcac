/*
 * Confirms a charity assistance fund transfer: it shows the amount and currency passed by
 * HSBTurnAssistActivity, asks for the trade password and sends the transfer request. initData
 * reads the two extras. initWidget builds the three-row table, wires the password field to a
 * TextWatcher and calls refreshView to fill the first two rows. The submit click runs
 * getHsbTransferSocialAssistanceFund, which checks the password and account data, posts the
 * request and passes the reply's result code to showDialoga.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 转慈善救助金确认
 * 
 */
public class HSBTurnAssistNextActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.tv_tip)
    private TextView tvTips;
    @BindView(click = true, id = R.id.bt_submit)
    private Button btSubmit;
    /**
     * Row 2 of the table, assigned in initWidget. The watcher and the submit request both read it,
     * so it must be set before either runs.
     */
    private EditText etPwd;
    private String amtInput;
    private String curreny;
    private String amount;
    private String scale;

    /**
     * Enables the submit button and turns its text white as soon as the password field has any
     * text, and disables and greys it when the field is emptied. The eight-character rule is
     * checked only on submit.
     */
    TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!StringUtils.isEmpty(etPwd.getText())) {
                btSubmit.setClickable(true);
                btSubmit.setTextColor(getResources().getColor(R.color.white));
            } else {
                btSubmit.setClickable(false);
                btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_sumbit);
    }

    @Override
    protected void initData() {
        super.initData();
        // Keys must match those put by HSBTurnAssistActivity; a missing extra leaves its field
        // null.
        Intent intent = getIntent();
        if (intent != null) {
            amtInput = intent.getStringExtra("amtInput");
            curreny = intent.getStringExtra("curreny");

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.hsb_turn_assist_confirm));
        tvTips.setText(getResources().getString(R.string.hsb_extra_tip));
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        hsTableview.addTableItem(0, getResources().getString(R.string.ask_assist_hsb_amount), "", R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.settlement_currency), "", R.color.red2, true);
        // Row 2 takes a masked text password, while rows 0 and 1 are filled by refreshView through
        // their indexes.
        hsTableview.addTableItem(2, -1, getResources().getString(R.string.trade_pwd), getResources().getString(
                R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        hsTableview.commit();

        etPwd = hsTableview.getEditObject(2);
        etPwd.addTextChangedListener(tw);

        refreshView();
    }

    private void refreshView() {
        // Rows 0 and 1 stay blank unless both extras are present.
        if (!StringUtils.isEmpty(amtInput) && !StringUtils.isEmpty(curreny)) {
            hsTableview.setText(R.id.tv_right, 0, amtInput);
            hsTableview.setText(R.id.tv_right, 1, curreny);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                getHsbTransferSocialAssistanceFund();
                break;
            default:
                break;
        }

    }

    /**
     * 获取 转慈善救助金
     */
    private void getHsbTransferSocialAssistanceFund() {
	
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
        	employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();            
            // Checks run in this order: an empty password and a wrong length each show a toast and
            // stop. E.g. a 7-character password is refused and an 8-character one passes.
            String trade_pwd = etPwd.getText().toString();
            
            if (trade_pwd == null || trade_pwd.equals("")) {
                ViewInject.toast("请输入交易密码");
                return;
            } else if (trade_pwd.length() != 8) {
                ViewInject.toast("交易密码长度为8位，请重新输入");
                return;
            }
            // A missing or empty resource number, account number or amount stops here, with no
            // message and no request.
            if ((resource_no == null || user_name == null || amtInput == null) || (resource_no.equals("") || user_name.equals("") || amtInput.equals(""))) {
                return;
            }

            // The request carries the account, the password as typed and the amount string exactly
            // as it came from the first screen. That amount is not checked against the balance
            // again here.
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("trade_pwd", trade_pwd);
            ipUtil.put("amount", amtInput);
            
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_SOCIAL_ASSISTANCE_FUND));
            
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what == 200 reaches the dialog; other codes leave the screen unchanged
                    // with no message.
                    switch (msg.what) {

                        // 获取数据成功
                        case 200:                        	
                            HsbAccount act = (HsbAccount) msg.obj;
                             String resultCode = act.getResultCode();                            
                            showDialoga(resultCode);
                            break;
                        default:

                            break;
                    }
                }
            }, HsbAccount.class);  
        }

    }
    
    @SuppressLint("NewApi")
	private void showDialoga(String resultCode) {
        HSDialog dialog = new HSDialog(aty).buildSub();       
        
        // Only a result code of exactly "0" counts as success; null or any other code shows the
        // failure text.
        if (resultCode != null && resultCode.equals("0")) {
            dialog.setSubMessage("互生币转慈善救助成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            // Confirming success finishes this activity, closing the confirmation screen.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HSBTurnAssistNextActivity.this.finish();
                }
            });
        } else {
            dialog.setSubMessage("互生币转慈善救助失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // On failure the confirm listener adds no action, so this activity is not finished and
            // the password field keeps its text.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });            
        }

        dialog.show();
    }

}
