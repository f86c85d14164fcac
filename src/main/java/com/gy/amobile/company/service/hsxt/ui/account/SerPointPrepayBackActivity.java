/*
 * Collects an amount to return from the points prepayment and a bound bank account, then opens the
 * confirmation screen. initWidget builds two HSTableView tables, and the button on row 2 opens
 * BankBindListActivity for a result. onActivityResult copies the chosen Bank into the bank field
 * and rows 2 to 5. The Next button reads the typed amount and the currency in row 6, and goes no
 * further until a bank has been chosen. It then hands amount, currency and Bank to
 * SerPointPrepayBackSubmitActivity in a Bundle.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.ui.information.BankBindListActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerPointPrepayBackActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSec; // 金额剩余显示

	@BindView(id = R.id.hs_tableView)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_next, click = true)
	private Button btNext;

	/**
	 * amtIpt holds the last amount that parsed; it starts at 0 and changes only when getinfo
	 * parses a non-empty field.
	 */
	private int accBal, amtIpt;

	private String currency;

	private EditText etAmtIpt; // 输入金额

	/**
	 * Stays null until an OK result brings a Bank back, and the Next button checks it before
	 * moving on.
	 */
	private Bank bank; // 银行账户

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_company_point_prepay_back);

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.prepay_back));

		hsTableViewSec.addTableItem(0, R.color.content_font_color,
				R.color.red2, getResources().getString(
						R.string.point_prepay_remainder_amount), "8,600.00");
		hsTableViewSec.addTableItem(1, R.color.content_font_color,
				R.color.red2, getResources().getString(
						R.string.convert_into_prepay_point), "8,600.00");
		hsTableViewSec.setIsListItem(true);
		hsTableViewSec.commit();

		hsTableViewSec.setTextSize(R.id.tv_left, getResources().getDimension(
				R.dimen.hstable_title_font));

		hsTableview.addTableItem(0, getResources().getString(
				R.string.account_limit_amount), "1,000.00", R.color.red2, false);
		hsTableview.addTableItem(1, -1, getResources().getString(
				R.string.ask_back_integral_advance), getResources().getString(
				R.string.input_back_amount), true, InputType.TYPE_CLASS_NUMBER);

		hsTableview.addTableItem(2, getResources().getString(
				R.string.bank_account), getResources().getString(
				R.string.choose_bind_bank), R.color.hint_font_color, false,
				R.drawable.next, true);
		hsTableview.addTableItem(3, getResources().getString(
				R.string.account_name), "", -1, false);
		hsTableview.addTableItem(4, getResources().getString(R.string.bank), "",
				-1, false);
		hsTableview.addTableItem(5, getResources().getString(
				R.string.deposit_area), "", -1, false);
		hsTableview.addTableItem(6, getResources().getString(
				R.string.settlement_currency), "人民币", R.color.red2, false);

		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 170);

		// Starts the bank list with request code 0; the chosen account comes back through
		// onActivityResult.
		hsTableview.setClickListener(R.id.ib_btn, 2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(aty, BankBindListActivity.class);
				i.putExtra("is_point_back", true);
				startActivityForResult(i, 0);
			}
		});

		// Kept so that getinfo can read the typed amount each time Next is pressed.
		etAmtIpt = hsTableview.getEditObject(1);
	}

	private void getinfo() {
		String input = etAmtIpt.getText().toString();
		// An empty field leaves amtIpt as it was (0 on the first press). A value too large for an
		// int, such as "99999999999", makes parseInt throw, and widgetClick catches that.
		if (!"".equals(input) && input != null) {
			amtIpt = Integer.parseInt(input);
		}

		currency = hsTableview.getText(R.id.tv_middle, 6);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.bt_next: // 下一步
			try {
				getinfo();
			} catch (NumberFormatException e) {
				break;
			}
			if (bank == null) {
				ViewInject.toast(getResources().getString(R.string.choose_bind_bank));
				break;
			}

			Intent intent = new Intent(aty,
					SerPointPrepayBackSubmitActivity.class);

			Bundle mBundle = new Bundle();
			// These keys are the ones SerPointPrepayBackSubmitActivity.initData reads back.
			mBundle.putInt("amtIpt", amtIpt);
			mBundle.putString("currency", currency);
			mBundle.putSerializable("bank", bank);

			intent.putExtras(mBundle);
			startActivity(intent);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is checked, not the request code. Any other code, such as a
		// cancelled pick, leaves the earlier bank and rows as they were.
		switch (resultCode) {

		case Activity.RESULT_OK:
			// getExtras() is used without a null check, so an OK result has to carry extras.
			bank = (Bank) data.getExtras().get("bank");
			if (bank != null) {
				hsTableview.setText(R.id.tv_middle, 2, bank.getBankAccount());
				hsTableview.setText(R.id.tv_middle, 3, bank.getBankAcctName());
				hsTableview.setText(R.id.tv_middle, 4, bank.getBankBranch());
				hsTableview.setText(R.id.tv_middle, 5, bank.getCityName());
			}
			break;

		default:
			break;
		}
	}

}
