/*
 * Shows a confirmation screen for turning sales currency into cash, with the amount, rate and
 * currency taken from the launching Intent and the user's trade password. initData reads the
 * Intent extras into fields, and initWidget lays them out in a table whose last row is a password
 * entry. initWidget also keeps that row's edit field in etPwd, so the text watcher and widgetClick
 * rely on initWidget having already run. When the password is not empty, submit loads the
 * logged-in user from preferences and, if the user has an employee account, shows a result dialog
 * built from amtInput.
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

/**
 * 销售币转现提交确认
 * 
 */
public class Sales2CashTransferSubmitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	/**
	 * Whole-number amount parsed from the "amtInput" extra; it stays 0 when parsing fails.
	 */
	private int amtInput;

	/**
	 * Shown as passed in; when the extra is absent, String.valueOf(amount) in initWidget shows the
	 * text "null".
	 */
	private String amount;

	private EditText etPwd;
	private String scale;
	private String curreny;

	// 根据密码是否为空切换提交按钮状态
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

	// 读取传入的参数
	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		if (intent != null) {
			// parseInt throws NumberFormatException when the "amtInput" extra is absent (null),
			// empty, not a plain integer such as "12.5", or beyond int range (a long amount typed
			// by the caller); this screen then closes.
			try {
				amtInput = Integer.parseInt(intent.getStringExtra("amtInput"));
			} catch (NumberFormatException e) {
				// finish() does not leave this method, so the remaining extras below are still
				// read after a parse failure.
				finish();
			}
			amount = intent.getStringExtra("amount");
			scale = intent.getStringExtra("scale");
			curreny = intent.getStringExtra("curreny");
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		// Uses the default locale with exactly two fraction digits, so an amtInput of 1500 shows
		// as "1,500.00" in a locale that groups by commas.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		titleBar.setTitleText(getResources().getString(R.string.hsb_income_turn_business_confirm));
		btSubmit.setText(getResources().getString(R.string.confirmation_is_provided));
		// tableView
		hsTableview.addTableItem(0, getResources().getString(R.string.post_transfer_business_amount), nf.format(amtInput), R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(R.string.currency_conversion_rate),
				scale, R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency),
				curreny, R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.number_of_turn_to_cash), String.valueOf(amount), R.color.red2, true);
		// Index 4 is the only editable row, and getEditObject below must use the same index to
		// reach its field.
		hsTableview.addTableItem(4, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
		hsTableview.commit();

		// The password field exists only after commit() has built the rows, so this lookup must
		// stay after commit().
		etPwd = hsTableview.getEditObject(4);
		// This replaces the text set earlier on the same button, so the second string is the one
		// displayed.
		btSubmit.setText(getResources().getString(R.string.confirm_to_submit));
	}

	/**
	 * Widget监听事件
	 */
	@Override
	@SuppressLint("NewApi")
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String inputPwd = etPwd.getText().toString();
			// An empty password shows a toast and never reaches submit().
			if (!inputPwd.isEmpty()) {
				submit();
			} else {
				ViewInject.toast(getResources().getString(R.string.input_business_pwd));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike submit(), this dialog shows amtInput through String.valueOf, so 1500 appears as
	 * "1500" with no fraction digits; the confirm listener has an empty body.
	 */
	private void showDialoga() {

		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
		dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
		dialog.addMessage(getResources().getString(R.string.hint_cash_points), String.valueOf(amtInput));
		dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
		dialog.addMessage(getResources().getString(R.string.point_to_cash_rate), "1.000");
		dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash), amount);
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	/**
	 * 提交
	 */
	private void submit() {
		UserService userService = new UserService();
		// 取出登录用户对象
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		// With no stored user, employeeAct stays null and submit() shows nothing.
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null) {
			String ent = employeeAct.getEnterpriseResourceNo();
			String accNo = employeeAct.getAccountNo();
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			// The same two-digit formatting of amtInput fills both the amount row and the
			// actual-amount row.
			HSDialog dialog = new HSDialog(aty).buildSpecial();
			dialog.setTitle(getResources().getString(R.string.handle_success));
			dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
			dialog.addMessage(getResources().getString(R.string.sum_to_cash),
					nf.format(amtInput));
			dialog.addMessage(getResources().getString(R.string.poundage), "15.00");
			dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
			dialog.addMessage(getResources().getString(R.string.actual_amount_of_account),
					nf.format(amtInput));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			dialog.show();
		}
	}
}
