/*
 * Confirms a transfer into the business account using values handed over by SerSales2CashActivity.
 * initData parses the typed amount into an int and closes the screen when that fails, and keeps
 * the rate, currency and converted number as strings. initWidget then shows these as read-only
 * rows above a trade-password row. A tap on the submit button with any password text runs submit,
 * which looks up the stored user's employee account, and then opens a result dialog; an empty
 * password only raises a toast.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

public class SerSales2CashTransferSubmitActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;

    private EditText etPwd;

    /**
     * Filled from intent extras in initData and shown as received, with no reparsing.
     */
    private String scale;
    private String curreny;
    private String amount;
    /**
     * Stays 0 when the amtInput extra is missing or cannot be parsed.
     */
    private int amtInput;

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
        setContentView(R.layout.hsxt_account_cash_transfer_submit);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // Integer.parseInt throws NumberFormatException on a null or empty extra, on
            // non-digits, or on a value beyond int range, such as a long amount typed in the
            // sending screen; this screen then closes.
            try {
                amtInput = Integer.parseInt(intent.getStringExtra("amtInput"));
            } catch (NumberFormatException e) {
                finish();
            }
            // These three are read even when parsing failed, because finish only schedules the
            // close and does not leave this method.
            amount = intent.getStringExtra("amount"); 
            scale = intent.getStringExtra("scale");
            curreny= intent.getStringExtra("curreny"); 
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        
        titleBar.setTitleText(this.getResources().getString(R.string.hsb_income_turn_business_confirm));
        btSubmit.setText(this.getResources().getString(R.string.confirmation_is_provided));
        // The int is reformatted with two decimals, so 1234 shows as 1,234.00, in line with the
        // formatted amount row passed from the previous screen.
        hsTableview.addTableItem(0, this.getResources().getString(R.string.post_transfer_business_amount), nf.format(amtInput), R.color.red2, true);
        hsTableview.addTableItem(1, this.getResources().getString(R.string.currency_conversion_rate), scale, R.color.red2, true);
        hsTableview.addTableItem(2, this.getResources().getString(R.string.settlement_currency), curreny, R.color.red2, true);
        hsTableview.addTableItem(3, this.getResources().getString(R.string.number_of_turn_to_cash), amount+"", R.color.red2, true);
        
        hsTableview.addTableItem(4, -1, this.getResources().getString(R.string.trade_pwd),
                this.getResources().getString(R.string.input_trade_pwd), true, 129, 20);
        hsTableview.commit();
        hsTableview.setTextViewWidth(R.id.tv_left, 240);
        // Runs after the width call for all rows, so the password row ends at 120 while the others
        // keep 240.
        hsTableview.setTextViewWidth(R.id.tv_left, 4, 120);
        etPwd = hsTableview.getEditObject(4);
        // Overrides the label set at the start of this method; this later text is the one shown.
        btSubmit.setText(getResources().getString(R.string.confirm_to_submit));
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Not trimmed, so a password made only of spaces counts as entered.
                String inputPwd = etPwd.getText().toString();
                if (!inputPwd.isEmpty()) {
                    // submit returns nothing, so the dialog is shown as soon as it returns.
                    submit();
                    showDialoga();
                } else {
                    ViewInject.toast(getResources().getString(R.string.input_business_pwd));
                }
                break;
        }
    }
    
    
    /**
     * showDialoga方法执行交易完成后的操作
     */
    private void showDialoga() {
        HSDialog dialog =  new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
        dialog.addMessage(getResources().getString(R.string.business_number),"HS525458568");
        // Shows the raw int with no grouping or decimals, so 1234 appears as 1234 while the table
        // row showed 1,234.00.
        dialog.addMessage(getResources().getString(R.string.hint_cash_points),amtInput+"");
        dialog.addMessage(getResources().getString(R.string.settlement_currency),"人民币");
        dialog.addMessage(getResources().getString(R.string.point_to_cash_rate),"1.000");
        // amount is the formatted string from the previous screen, for example 1,234.00.
        dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash),amount);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        dialog.show();
    }
    

    /**
     * 提交交易
     */
    @SuppressWarnings("unused")
    private void submit() {
        UserService u = new UserService();

        ApplicationHelper app = (ApplicationHelper) getApplication();
        // Reads the user cached in preferences under USER_INFO; when nothing is stored, ea stays
        // null and the account lookup is skipped.
        User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount ea = null;
        if (userinfo != null) {
        	  ea = userinfo.getEmployeeAccount();
        }
        if (ea != null) {
              String entResNo = ea.getEnterpriseResourceNo();
              String accountNo = ea.getAccountNo();   
        }
    }
}
