/*
 * Confirmation screen for a coin transfer. initData copies the transfer quantity, amount due, rate
 * and currency from the launching intent into fields. initWidget shows quantity, currency and
 * amount as the first three rows of a table, with a fourth row for the trade password. The submit
 * button is clickable only while that row holds text. A submit tap goes through widgetClick to
 * showDialoga, which opens a summary dialog; point2CashApply builds a similar dialog from the
 * cached user and other intent extras.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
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

import java.text.NumberFormat;

/**
 * @ClassName: SerHSBTurnAssistNextActivity
 * @Description: 互生币转赠—确认提交界面
 */
public class SerHSBTurnAssistNextActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.tv_tip)
    private TextView tvTips;

    // 提交
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;

    // 交易密码显示
    private EditText etPwd;

    // 转赠数量
    private int amtInput;

    // 应转金额
    private String amount;

    // 兑换比例
    private String scale;

    // 币种
    private String curreny;

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#setRootView()
     */
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_sumbit);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#initData()
     */
    @Override
    protected void initData()
    {
        super.initData();

        Intent intent = getIntent();

        // All four extras are read only when an intent is present. "amtInput" must be a decimal
        // integer string such as "1500"; a missing, empty, non-numeric or too long value makes
        // parseInt throw, and this screen closes.
        if (intent != null)
        {
            // 转赠数据
            try
            {
                amtInput = Integer.parseInt(intent.getStringExtra("amtInput"));
            }
            catch (NumberFormatException e)
            {
                // finish() only asks the activity to close. The extras below are still read, and
                // amtInput keeps its default 0.
                finish();
            }
            // 应转金额
            amount = intent.getStringExtra("amount");
            // 比例
            scale = intent.getStringExtra("scale");
            // 币种
            curreny = intent.getStringExtra("curreny");
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#initWidget()
     */
    @Override
    protected void initWidget()
    {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.HS_coins_to_cash_confirm));

        tvTips.setText(getResources().getString(R.string.hsb_extra_tip));

        // The format uses the device locale and always shows at least two decimals. In an English
        // locale, amtInput 1500 becomes "1,500.00".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        hsTableview.addTableItem(0, getResources().getString(R.string.ask_assist_hsb_amount),
                nf.format(amtInput), R.color.red2, true);
        hsTableview.addTableItem(1, getResources().getString(R.string.settlement_currency),
                curreny, R.color.red2, true);

        // Concatenating with "" turns a missing (null) amount extra into the text "null" instead
        // of passing null.
        hsTableview.addTableItem(2, getResources().getString(R.string.turn_assist_amount), amount
                + "", R.color.red2, true);

        // Row index 3 is the index getEditObject(3) reads below. The password variation combined
        // with the text class masks what is typed.
        hsTableview.addTableItem(3, -1, getResources().getString(R.string.trade_pwd), getResources()
                .getString(R.string.input_trade_pwd), true,
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, 20);
        hsTableview.commit();
        hsTableview.setTextViewWidth(R.id.tv_left, 220);

        // The password EditText is looked up only after commit has built the rows.
        etPwd = hsTableview.getEditObject(3);
        etPwd.addTextChangedListener(tw);
        // The watcher fires only on later edits, so it is called once by hand to set the button
        // state for the text already in the field.
        tw.onTextChanged(etPwd.getText(), 0, 0, 0);

    }

    /**
     * Runs on every edit of the password row. Any text makes submit clickable with white text, and
     * empty text makes it unclickable with the hint colour, as it is set on open.
     */
    TextWatcher tw = new TextWatcher()
    {

        // It reads etPwd rather than the s argument; both hold the same text here.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            // 判断控件内容是否为空
            if (!StringUtils.isEmpty(etPwd.getText()))
            {
                btSubmit.setClickable(true);
                btSubmit.setTextColor(getResources().getColor(R.color.white));
            }
            else if (StringUtils.isEmpty(etPwd.getText()))
            {
                btSubmit.setClickable(false);
                btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#widgetClick(android.view.View)
     */
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        // Only the submit button is handled; other clicks go just to the base class.
        switch (v.getId())
        {
            case R.id.bt_submit:
                showDialoga();
                break;
        }
    }

    /**
     * The business number and the currency "人民币" are fixed strings. Only the quantity and amount
     * come from the fields initData filled.
     */
    private void showDialoga()
    {
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
        dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
        // The quantity is shown as a plain integer, so 1500 appears as "1500" here but "1,500.00"
        // in the table.
        dialog.addMessage(getResources().getString(R.string.hint_cash_points), amtInput + "");
        dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
        dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash), amount);
        dialog.setPositiveButton(getResources().getString(R.string.confirm),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
        dialog.show();
    }

    /**
     * @Description: 提交
     */
    private void point2CashApply()
    {
        new UserService();

        // The cached user is read from preferences under PersonHsxtConfig.USER_INFO. It may be
        // absent, so a null user leaves employeeAct null and no dialog is shown.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        EmployeeAccount employeeAct = null;
        if (userinfo != null)
        {
            employeeAct = userinfo.getEmployeeAccount();

        }

        // The dialog appears only when both a cached user and its employee account exist.
        if (employeeAct != null)
        {
            employeeAct.getEnterpriseResourceNo();
            employeeAct.getAccountNo();

            hsTableview.getText(R.id.tv_right, 0);

            HSDialog dialog = new HSDialog(aty).buildSpecial();
            dialog.setTitle(getResources().getString(R.string.order_dispose_ok));

            dialog.addMessage(getResources().getString(R.string.business_number),
                    "HS525458568");
            // These values come from the "Points" and "Cash" extras, not the "amtInput" and
            // "amount" extras that initData reads. The rate row is fixed at "1.000".
            dialog.addMessage(getResources().getString(R.string.hint_cash_points),
                    getIntent().getStringExtra("Points"));
            dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
            dialog.addMessage(getResources().getString(R.string.point_to_cash_rate), "1.000");
            dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash),
                    getIntent().getStringExtra("Cash"));
            dialog.setPositiveButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
                    });
            dialog.show();
        }
    }
}
