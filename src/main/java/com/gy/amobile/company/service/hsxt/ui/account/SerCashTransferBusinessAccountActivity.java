/*
 * Lets the user type a whole-number cash amount to move into 工本积分 and passes it on to the
 * confirmation screen. initWidget fills a read-only table with the balance and 工本积分 figures. It
 * then builds an input table whose third row mirrors the typed amount with two decimals, and a
 * text watcher keeps that row and the button's look in step with the input. widgetClick reads the
 * raw input, the currency row and the formatted row, and sends them as intent extras to
 * SerCashTransferBusinessAccountSubmitActivity, whose initData reads the same keys.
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

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 现金消费转工本积分
 */
public class SerCashTransferBusinessAccountActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableViewSecond)
    private HSTableView hsTableViewSecond;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btNext;

    private int amtIpt;
    private Bank bank;

    // 账户余额
    private int accBal = 20355;
    // 工本积分
    private int accCash = 1360;

    private EditText etAmtIpt;

    private String currency;

    @Override
    public void setRootView() {
	setContentView(R.layout.hsxt_account_cash_transfer);

    }

    @Override
    protected void initData() {
	super.initData();

    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initWidget() {
	super.initWidget();

	// Forces at least two decimals, so an integer balance such as 20355 shows as "20,355.00" in a
	// locale that groups with commas.
	NumberFormat nf = NumberFormat.getInstance();
	nf.setMinimumFractionDigits(2);

	titleBar.setTitleText(getResources().getString(
		R.string.cash_income_turn_business));
	// 编辑页第一布局hsTableViewSecond
	hsTableViewSecond.addTableItem(0, R.color.content_font_color,
		R.color.red2,
		getResources().getString(R.string.account_balance),
		nf.format(accBal));
	hsTableViewSecond.addTableItem(
		1,
		R.color.content_font_color,
		R.color.red2,
		getResources().getString(R.string.assist_gold_amount),
		nf.format(accCash));

	hsTableViewSecond.setIsListItem(true);
	hsTableViewSecond.commit();
	hsTableViewSecond.setTextSize(R.id.tv_left,
		getResources().getDimension(R.dimen.hstable_title_font_12));
	hsTableViewSecond.setTextSize(R.id.tv_right,
		getResources().getDimension(R.dimen.hstable_title_font_12));

	// Row 0 is the editable amount field with a digit keyboard; etAmtIpt below is fetched by this
	// same row index.
	hsTableView.addTableItem(
		0,
		-1,
		getResources().getString(
			R.string.post_transfer_business_amount_cash),
		getResources().getString(R.string.input_amount), true,
		InputType.TYPE_CLASS_NUMBER);

	hsTableView.addTableItem(1, getResources().getString(
		R.string.settlement_currency), "人民币", R.color.red2, false);

	// Row 2 starts empty and is filled only by the text watcher below.
	hsTableView.addTableItem(
		2,
		getResources().getString(R.string.number_of_turn_to_cash), "",
		R.color.red2, false);
	hsTableView.commit();
	hsTableView.setTextViewWidth(R.id.tv_left, 240);

	etAmtIpt = hsTableView.getEditObject(0);

	etAmtIpt.addTextChangedListener(new TextWatcher() {
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    public void afterTextChanged(Editable s) {
		String amt = s.toString().trim();
		// 设置2位小数
		DecimalFormat df = new DecimalFormat("###,##0.00");
		if (!StringUtils.isEmpty(amt)) {
		    // Example: typing "1234" puts "1,234.00" in row 2, while clearing the field sets row 2
		    // to null.
		    hsTableView.setText(R.id.tv_middle, 2,
			    df.format(Double.parseDouble(amt)));
		} else {
		    hsTableView.setText(R.id.tv_middle, 2, null);
		}

		// 根据输入启用或禁用按钮
		if ("".equals(amt)) {
		    btNext.setClickable(false);
		    btNext.setTextColor(getResources().getColor(
			    R.color.hint_font_color));
		} else {
		    btNext.setClickable(true);
		    btNext.setTextColor(getResources().getColor(R.color.white));
		}

	    }
	});

    }

    @Override
    public void widgetClick(View v) {
	super.widgetClick(v);

	switch (v.getId()) {
	case R.id.btSubmit:
	    // Repeats the watcher's check, because the button can be tapped before any text has been
	    // entered.
	    if (StringUtils.isEmpty(etAmtIpt.getText().toString().trim())) {
		break;
	    }
	    // "amtInput" carries the raw field text, which the submit screen parses with
	    // Integer.parseInt; a value beyond int range makes that screen close.
	    Intent intent = new Intent(aty,
		    SerCashTransferBusinessAccountSubmitActivity.class); // 跳转页面
	    // 传递输入金额、结算货币和转现数量
	    intent.putExtra("amtInput",
		    hsTableView.getText(R.id.et_right, 0));
	    // The key spelling "curreny" must match the key the submit screen reads.
	    intent.putExtra("curreny", hsTableView.getText(R.id.tv_middle, 1));
	    // Sends the formatted row 2 text, such as "1,234.00", not a number; the submit screen only
	    // displays it.
	    intent.putExtra("amount", hsTableView.getText(R.id.tv_middle, 2));
	    startActivity(intent);
	    break;

	}

    }

}
