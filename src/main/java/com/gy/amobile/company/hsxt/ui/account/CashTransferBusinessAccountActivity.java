/*
 * Lets the user key in a cash amount to move into the business account, then passes it on for
 * confirmation. initWidget fills one table with the account balance and a second balance, both
 * formatted to two decimals. It fills another table with an amount field, the settlement currency
 * and a row for the converted figure. A TextWatcher on the amount field writes the formatted
 * amount into that row and toggles the submit button. On submit, widgetClick copies the raw input,
 * the currency text and the converted-figure text into extras for
 * CashTransferBusinessAccountSubmitActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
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
 * 现金转业务账户
 *
 */
public class CashTransferBusinessAccountActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSecond;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btNext;
	private EditText etAmtIpt;//输入金额
	private int amtIpt;
	private String currency;
	private Bank bank;
	/**
	 * Fixed figures shown in the second table; with nf2 in a comma-grouping locale, 20355 shows as
	 * "20,355.00".
	 */
	private int accBal = 20355;
	private int accCash = 1360;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_transfer);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf2 = NumberFormat.getInstance();
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.cash_income_turn_business));
		hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2,
				getResources().getString(R.string.account_balance), nf2.format(accBal));
		hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2,
				getResources().getString(R.string.assist_gold_amount), nf2.format(accCash));
		hsTableViewSecond.setIsListItem(true);
		hsTableViewSecond.commit();
		hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font_12));
		hsTableViewSecond.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen.hstable_title_font_12));

		//第一个listview
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.post_transfer_business_amount_cash), 
				getResources().getString(R.string.input_amount), true, 2);
		hsTableView.addTableItem(1, getResources().getString(R.string.settlement_currency), "人民币", R.color.red2, false);
		hsTableView.addTableItem(2, getResources().getString(R.string.number_of_turn_to_cash), "", R.color.red2, false);
		hsTableView.commit();
		
		//获取金额输入框
		etAmtIpt = hsTableView.getEditObject(0);
		//金额输入监听
		etAmtIpt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {
            	//获取输入的金额,并计算转为现金所换的积分数
            	String amt = s.toString().trim();
            	// The integer part keeps at least one digit, so 0.5 formats as "0.50".
            	// 1234.5 formats as "1,234.50".
            	DecimalFormat nf = new DecimalFormat("###,##0.00");
            	if(!StringUtils.isEmpty(amt)) {
            		// parseDouble throws NumberFormatException on text that is not a number. The
            		// result fills row 2's middle text; empty input clears it.
            		hsTableView.setText(R.id.tv_middle, 2, nf.format(Double.parseDouble(amt)));
            	}else {hsTableView.setText(R.id.tv_middle, 2, null);}
            	// Clickability and text colour change together, so the button looks disabled while
            	// the field is empty.
            	if("".equals(amt)) {
            		btNext.setClickable(false);
            		btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
            	}else {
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
			// Checks the input again here, since the watcher only adjusts the button after an edit
			// has happened.
			if (StringUtils.isEmpty(etAmtIpt.getText().toString().trim())) {
				break;
			}
			Intent intent = new Intent(aty, CashTransferBusinessAccountSubmitActivity.class);
			// The raw typed text is sent, not the formatted row; the confirm screen parses it with
			// Integer.parseInt, so "100" is accepted while "100.5" makes that screen close.
			intent.putExtra("amtInput", hsTableView.getText(R.id.et_right, 0));//金额输入框的用户输入的金额
			// The key spelling "curreny" matches what the confirm screen reads, so both sides must
			// change together.
			intent.putExtra("curreny", hsTableView.getText(R.id.tv_middle, 1));//结算币种
			// Row 2 holds the watcher's DecimalFormat text, for example "1,234.50" for input
			// 1234.5.
			intent.putExtra("amount", hsTableView.getText(R.id.tv_middle, 2));//转为现金所换的积分数
			startActivity(intent);
			break;

		}
	}


}
