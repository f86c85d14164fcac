/*
 * Shows the prepayment amount passed in as the "Cash" extra, the settlement currency and a
 * trade-password field. The submit button is enabled only while the password field is non-empty.
 * On submit, point2CashApply reads the saved user from preferences and, when it has an employee
 * account, opens a result dialog filled from the "Cash" and "Points" extras and fixed text.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @Description:
 *
 * 服务公司积分预付款申请
 *
 */

public class SerPointPrepayNextActivity extends BaseActivity {
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    
    @BindView(id = R.id.bt_submit)
    private Button btSubmit;
    
    /**
     * Taken from the password row of the table once it is committed; the text watcher reads it to
     * decide whether the button is enabled.
     */
    private EditText etPwd;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_sumbit);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.prepay_point_confirm));
        // getStringExtra returns null when the extra is absent, and that value goes straight into
        // the first row.
        String cash = getIntent().getStringExtra("Cash");
        tvTip.setVisibility(View.GONE);
        hsTableview.addTableItem(0, getResources().getString(R.string.prepay_amount), cash, R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.settlement_currency), "人民币", R.color.red2, true);
        hsTableview.addTableItem(2, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        hsTableview.commit();
        hsTableview.setTextViewWidth(R.id.tv_left, 180);
        // Row 2 only becomes available after commit, so this must follow it.
        etPwd = hsTableview.getEditObject(2);
        // setOnClickListener makes the button clickable; it is then blocked until the watcher sees
        // a non-empty password.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                point2CashApply();
            }
        });
        etPwd.addTextChangedListener(tw);
        // Runs the watcher once by hand so the button starts disabled and greyed while the field
        // is empty.
        tw.onTextChanged(etPwd.getText(), 0, 0, 0);
    }

    /**
     * Created by a field initializer, so it already exists when initWidget attaches it.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks etPwd's current text rather than the s argument, which lets the manual call
            // above pass any values for the other arguments.
            if(!StringUtils.isEmpty(etPwd.getText())){
                btSubmit.setClickable(true);
                btSubmit.setTextColor(getResources().getColor(R.color.white));
            }else{
                btSubmit.setClickable(false);
                btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
    };
    
    private void point2CashApply() {
        new UserService();
        // The user object comes from preferences under USER_INFO; when it or its employee account
        // is missing, the method ends without showing anything.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            // 企业互生号
            employeeAct.getEnterpriseResourceNo();
            // 账务账号
            employeeAct.getAccountNo();
            // 兑换的预付款金额
            hsTableview.getText(R.id.tv_right, 0);
            
            // The dialog lists the "Cash" extra as the amount and the "Points" extra for both
            // point rows, with fixed text for the business number, currency and rate.
            HSDialog dialog = new HSDialog(aty).buildSpecial();
            dialog.setTitle(getResources().getString(R.string.handle_success));
            dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
            dialog.addMessage(getResources().getString(R.string.prepay_amount), getIntent().getStringExtra("Cash"));
            dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
            dialog.addMessage(getResources().getString(R.string.point_to_cash_rate), "1.000");
            dialog.addMessage(getResources().getString(R.string.convert_into_prepay_point), getIntent().getStringExtra("Points"));
            dialog.addMessage(getResources().getString(R.string.prepay_point_remainder), getIntent().getStringExtra("Points"));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
        }
    }

    
}
