/*
 * Shows the amount, currency and turn-to-cash figure passed in by
 * SerCashTransferBusinessAccountActivity, asks for a trade password, and on submit opens a
 * confirmation dialog that repeats those values. initData reads the three intent extras into
 * fields. initWidget lays them out as read-only rows plus a password row. The tw watcher enables
 * the submit button only while the password field holds text. submit() builds a result dialog, but
 * only when a stored user with an employee account is found.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 现金转工本积分确认
 */
public class SerCashTransferBusinessAccountSubmitActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;

    private EditText etPwd;

    /**
     * Stays 0 when the extra cannot be parsed, since the catch only calls finish().
     */
    private int amtInput;
    /**
     * Holds the already formatted text from the previous screen, e.g. "1,234.00"; it is shown as
     * is and never parsed.
     */
    private String amount;
    private String curreny;

    @Override
    public void setRootView() {
	setContentView(R.layout.hsxt_account_cash_transfer_submit);

    }

    @Override
    protected void initData() {
	super.initData();

	Intent intent = getIntent();
	if (intent != null) {

	    // Throws if the extra is missing, empty, not a plain integer or beyond int range; this
	    // screen then closes.
	    try {
		amtInput=Integer.parseInt(intent.getStringExtra("amtInput"));
	    } catch (NumberFormatException e) {
		finish();
	    }
	    // These reads still run after finish() above, and either one is null if its extra is
	    // absent.
	    amount=intent.getStringExtra("amount");
	    curreny = intent.getStringExtra("curreny");

	}

    }

    @Override
    protected void initWidget() {
	super.initWidget();

	// Gives the integer amount two decimals, e.g. 1234 becomes "1,234.00" under comma grouping.
	NumberFormat nf = NumberFormat.getInstance();
	nf.setMinimumFractionDigits(2);
	titleBar.setTitleText(getResources().getString(
		R.string.cash_income_turn_business_confirm));
	tvTip.setText(getResources().getString(R.string.hsb2_cash_extra_tip));

	// 桌面控件赋值
	hsTableview.addTableItem(
		0,
		getResources().getString(
			R.string.post_transfer_business_amount_cash),
		nf.format(amtInput), R.color.red2, true);

	hsTableview
		.addTableItem(1, getResources().getString(
			R.string.settlement_currency), curreny, R.color.red2,
			true);

	// String.valueOf turns a null amount into the text "null" rather than throwing.
	hsTableview.addTableItem(
		2,
		getResources().getString(R.string.number_of_turn_to_cash),
		new StringBuilder(String.valueOf(amount)).toString(),
		R.color.red2, true);

	hsTableview.addTableItem(3, -1, getResources().getString(
		R.string.trade_pwd), getResources().getString(
		R.string.input_trade_pwd), true,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
		20);
	hsTableview.commit();
	hsTableview.setTextViewWidth(R.id.tv_left, 240);
	hsTableview.setTextViewWidth(R.id.tv_left, 3, 120);
	// etPwd must be assigned before tw first runs, because tw reads etPwd rather than its
	// CharSequence argument.
	etPwd = hsTableview.getEditObject(3);
	etPwd.addTextChangedListener(tw);
	// Called once by hand so that the button starts greyed and unclickable while the password is
	// empty; otherwise its state would be set only on the first keystroke.
	tw.onTextChanged(etPwd.getText(), 0, 0, 0);

	btSubmit.setText(getResources().getString(R.string.confirm_to_submit));
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
	super.widgetClick(v);
	switch (v.getId()) {
	case R.id.btSubmit:
	    // The button only opens the dialog; whether it can be clicked at all is decided by tw.
	    showDialoga();
	    break;

	}

    }

    /**
     * A field initialised with the activity, so it exists before initWidget attaches it, while the
     * etPwd it reads stays null until initWidget assigns it.
     */
    TextWatcher tw = new TextWatcher() {

	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	    if (!StringUtils.isEmpty(etPwd.getText())) {
		btSubmit.setClickable(true);
		btSubmit.setTextColor(getResources().getColor(R.color.white));
	    } else {
		btSubmit.setClickable(false);
		btSubmit.setTextColor(getResources().getColor(
			R.color.hint_font_color));
	    }
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	}

	public void afterTextChanged(Editable s) {
	}
    };


    /**
     * The amount row shows amtInput as a plain integer, so 1234 appears as "1234" here, unlike the
     * two-decimal table row, and the currency is fixed text instead of the curreny field.
     */
    private void showDialoga() {
	final HSDialog dialog = new HSDialog(aty).buildSpecial();
	dialog.setTitle(getResources().getString(R.string.order_dispose_ok));

	dialog.addMessage(getResources().getString(R.string.business_number),
		"HS525458568");
	dialog.addMessage(
		getResources().getString(R.string.hint_cash_points),
		       new StringBuilder(String.valueOf(amtInput)).toString());
	// 结算货币
	dialog.addMessage(getResources().getString(R.string.settlement_currency),
		"人民币");
	// 转现数量
	dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash),
		    amount);

	dialog.setPositiveButton(getResources().getString(R.string.confirm),
		new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			
		    }
		});
	dialog.show();
    }

    /**
     * 提交数据
     */
    private void submit() {
	final UserService us = new UserService();
	ApplicationHelper application = (ApplicationHelper) getApplication();
	User userinfo = (User) Utils
		.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	EmployeeAccount employeeAct = null;
	if (userinfo != null) {
	    employeeAct = userinfo.getEmployeeAccount();
	}

	// Reads the User saved in preferences; if it or its employee account is null, no dialog is
	// shown.
	if (employeeAct != null) {
	    String entResNo = employeeAct.getEnterpriseResourceNo();
	    String actNo = employeeAct.getAccountNo();
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setMinimumFractionDigits(2);

	    /**
	     * 提交完成后的结果对话框
	     * */
	    final HSDialog dialog = new HSDialog(aty).buildSpecial();
	    dialog.setTitle(getResources().getString(R.string.order_dispose_ok));

	    dialog.addMessage(getResources()
		    .getString(R.string.business_number), "HS525458568");
	    // nf adds two decimals here, so this dialog shows 1234 as "1,234.00" while showDialoga
	    // shows "1234".
	    dialog.addMessage(
		    getResources().getString(R.string.sum_to_cash),
		    nf.format(amtInput));

	    dialog.addMessage(getResources().getString(R.string.poundage),
		    "15.00");
	    // 结算货币
	    dialog.addMessage(getResources().getString(
		    R.string.settlement_currency), "人民币");

	    dialog.setPositiveButton(getResources().getString(R.string.confirm),
		    new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
			}
		    });

	    dialog.show();

	}

    }

}
