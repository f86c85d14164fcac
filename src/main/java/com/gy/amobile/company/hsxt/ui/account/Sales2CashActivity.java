/*
 * Shows the account balance and a second balance, then takes an amount to move to the business
 * account. Each edit of the amount is echoed, formatted, into a read-only row and enables or
 * disables the next button. Pressing next gathers the amount, rate, currency and formatted amount
 * from the table. It passes them as extras to Sales2CashTransferSubmitActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Sales2CashActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	/** 资产列表 */
	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSecond;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btNext;
	/** 金额 */
	private int amtIpt;
	/** 业务银行 */
	private Bank bank;
	/**
	 * 货币
	 */
	private String currency;

	/**
	 * 转商业账户金额输入框
	 */
	private EditText etAmtIpt;

	/**
	 * Fixed values shown in the upper table, formatted with two decimals.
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
		// 数字格式化
		NumberFormat nf = NumberFormat.getInstance();
		// With two fixed fraction digits, 20355 is shown as "20,355.00" under English-style
		// grouping.
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// 标题栏
		titleBar.setTitleText(getResources().getString(R.string.hsb_income_turn_business));

		// 账户金额
		hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2, getResources().getString(
				R.string.account_balance), nf.format(accBal));
		hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2, getResources().getString(
				R.string.assist_gold_amount), nf.format(accCash));
		// 列表样式
		hsTableViewSecond.setIsListItem(true);
		hsTableViewSecond.commit();
		hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font_12));
		hsTableViewSecond.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen.hstable_title_font_12));

		// Row 0 is the editable numeric amount. widgetClick reads rows 1, 2 and 3 by these indexes
		// for the rate "1.0000", the currency and the formatted amount.
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.post_transfer_business_amount),
				getResources().getString(R.string.input_amount), true, InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(3, getResources().getString(R.string.number_of_turn_to_cash), "", R.color.red2, false);
		hsTableView.addTableItem(2, getResources().getString(R.string.settlement_currency), "人民币", R.color.red2, false);
		hsTableView.addTableItem(1, getResources().getString(R.string.hsb_to_cash_rate), "1.0000", R.color.red2, false);
		hsTableView.commit();
		etAmtIpt = hsTableView.getEditObject(0);
		// 转现金金额
		etAmtIpt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "1234" writes "1,234.00" into row 3, and clearing the field clears that
				// row.
				String amt = s.toString().trim();
				DecimalFormat df = new DecimalFormat("###,##0.00");
				if (!StringUtils.isEmpty(amt))
					hsTableView.setText(R.id.tv_middle, 3, df.format(new BigDecimal(amt)));
				else
					hsTableView.setText(R.id.tv_middle, 3, null);
				// The button's state follows the same trimmed text, so an empty field greys it out
				// and makes it unclickable.
				if ("".equals(amt)) {
					btNext.setClickable(false);
					btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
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
		case R.id.btSubmit: // 下一步
			// Row 3 holds the formatted copy, so amtInput is the raw digits and amount is its
			// display form, such as "1234" and "1,234.00".
			String amtInput = hsTableView.getText(R.id.et_right, 0);
			String scale = hsTableView.getText(R.id.tv_middle, 1);
			String curreny = hsTableView.getText(R.id.tv_middle, 2);
			String amount = hsTableView.getText((R.id.tv_middle), 3);
			// 输入验证
			if (StringUtils.isEmpty(amtInput)) {
				// The break stops here, and no screen is opened without an amount.
				ViewInject.toast("请输入转商业账户金额");
				break;
			} else if (StringUtils.isEmpty(scale) || StringUtils.isEmpty(curreny) || StringUtils.isEmpty(amount)) {

			} else {

				// Extras use the keys amtInput, scale, curreny and amount, spelled as shown, which
				// the submit screen must read.
				Intent intent = new Intent(aty, Sales2CashTransferSubmitActivity.class);
				intent.putExtra("amtInput", amtInput);
				intent.putExtra("scale", scale);
				intent.putExtra("curreny", curreny);
				intent.putExtra("amount", amount);
				startActivity(intent);
			}
			break;
		}
	}

}
