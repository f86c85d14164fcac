/*
 * Shows the confirmation screen for converting 互生币 to currency. initData reads the whole-number
 * amount from the launching Intent. initWidget lays out the summary rows and a masked
 * trade-password field. The submit button then opens a result dialog whose text, icon and button
 * action depend on a result code.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 互生币转货币确认
 * 
 */
public class SerHSB2CashNextActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;

	/**
	 * Set in initWidget from the editable row at index 5, so it points at the trade-password
	 * input.
	 */
	private EditText etPwd;

	// 转入非货币数量
	private int amtInput;
	// 兑换比例
	private String scale;
	// 结算币种
	private String curreny;
	// 转换为结算币种金额
	private String amount;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_sumbit);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// Without an Intent, amtInput keeps its default of 0 and the first row shows zero.
		if (intent != null) {
			// The "amtInput" extra must hold a whole-number string. If it is missing (null), empty or
			// has decimals, Integer.parseInt throws NumberFormatException and this screen closes.
			try {
				amtInput = Integer.parseInt(intent.getStringExtra("amtInput"));
			} catch (NumberFormatException e) {
				finish();
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources()
				.getString(R.string.HS_coins_to_cash_confirm));
		
		// The minimum of two fraction digits pads the whole number, e.g. 1500 becomes "1,500.00"
		// in an English locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		
		hsTableview.addTableItem(0, getResources().getString(R.string.post_transfer_cash_amount), nf.format(amtInput), R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(R.string.currency_conversion_rate), scale, R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.settlement_currency), curreny, R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.number_of_turn_to_cash), amount + "", R.color.red2, true);
		// The fee row is added with an empty value.
		hsTableview.addTableItem(4, getResources().getString(R.string.turn_to_currency_fee), "", R.color.red2, true);
		// Row 5 is the only editable row; the text-plus-password input type masks what is typed.
		hsTableview.addTableItem(5, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd), true,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 180);
		// The index passed here must match the index used when the password row was added above,
		// or etPwd would point at another row.
		etPwd = hsTableview.getEditObject(5);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:// 提交
			// The fixed code "0" is passed, so every submit takes the success branch of
			// showDialoga.
			showDialoga("0");

			break;
		}

	}

	@SuppressLint("NewApi") 
	private void showDialoga(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// The null check comes first so equals is never called on null; null or any code other
		// than "0" takes the failure branch.
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("互生币转货币成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming success closes this confirmation screen.
					finish();
				}
			});
		} else {
			dialog.setSubMessage("互生币转货币失败");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			// Unlike the success button, this listener does not call finish(), so the screen stays
			// open after a failure.
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}

}
