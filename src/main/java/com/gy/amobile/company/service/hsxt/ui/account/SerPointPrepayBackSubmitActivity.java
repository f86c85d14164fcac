/*
 * Confirms a return from the points prepayment before it is submitted. initData unpacks the Bundle
 * built by SerPointPrepayBackActivity and asks the server for the fee. initWidget lays out a
 * read-only summary (amount, bank details, currency, fee and net amount) with one password row at
 * the end. Submit checks that the password is not empty, posts to the submit endpoint, and on
 * success shows the result dialog. Both requests share the HSHud loading indicator, and each
 * callback closes it.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SerPointPrepayBackSubmitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	private Bank bank;

	/**
	 * poundage starts at 15 and is replaced only when the fee reply has retcode "success" and a
	 * value that parses. It feeds rows 6 to 8.
	 */
	private int amtIpt, poundage = 15;

	private String currency;

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// bank is not null when the Bundle comes from SerPointPrepayBackActivity, because that
		// screen blocks Next until a bank is chosen. A missing amount falls back to 0.
		bank = (Bank) bundle.get("bank");

		amtIpt = bundle.getInt("amtIpt", 0);
		currency = bundle.getString("currency");

		getPoundage();
	}

	private void getPoundage() {
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();

		// The HUD shown here is closed in both callbacks below, whether the request succeeds or
		// fails.
		HSHud.showLoadingMessage(aty, "", true);

		businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE),
                aty, new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						HSHud.dismiss();
						JSONObject jso = JSONUtil.getJsonObject(json);
						try {
							// Any other retcode leaves poundage unchanged. A JSONException, such
							// as a missing "retcode", is printed and swallowed.
							if (jso.getString("retcode").equals("success")) {
								JSONObject result = jso.getJSONObject("data");
								poundage = Integer.parseInt(result
										.getString(""));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
						HSHud.showErrorMessage(aty, msg);
					}
				}, params);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_company_point_prepay_back_submit);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// getInstance uses the default locale, and two minimum fraction digits make 1000 show as
		// "1,000.00" in an English locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);

		titleBar.setTitleText(getResources().getString(
				R.string.prepay_back_confirm));

		hsTableview.addTableItem(
				0,
				getResources().getString(R.string.ask_back_integral_advance),
				nf.format(amtIpt), R.color.red2, true);
		hsTableview.addTableItem(1,
				getResources().getString(R.string.account_name),
				bank.getBankAcctName(), R.color.red2, true);
		hsTableview.addTableItem(2,
				getResources().getString(R.string.bank_number),
				bank.getBankAccount(), R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.bank),
				bank.getBankName(), R.color.red2, true);
		hsTableview.addTableItem(4,
				getResources().getString(R.string.deposit_area),
				bank.getCityName(), R.color.red2, true);
		hsTableview.addTableItem(5,
				getResources().getString(R.string.settlement_currency),
				currency, R.color.red2, true);
		hsTableview.addTableItem(
				6,
				getResources().getString(R.string.bank_fees),
				new StringBuilder(String.valueOf(poundage)).toString(),
				R.color.red2, true);
		hsTableview.addTableItem(
				7,
				getResources().getString(R.string.bank_fees_deducted),
				new StringBuilder(String.valueOf(poundage)).toString(),
				R.color.red2, true);
		// The net amount is amtIpt minus poundage: 1000 - 15 = 985 shows "985.00". An amount below
		// the fee gives a negative figure, such as 10 - 15 = "-5.00".
		hsTableview.addTableItem(
				8,
				getResources().getString(R.string.amount_of_account),
				new StringBuilder(String.valueOf(nf.format(amtIpt - poundage)))
						.toString(), R.color.red2, true);
		// Row 9 is the only editable row, a masked text field. widgetClick reads it back by row
		// index 9 and the id et_right.
		hsTableview.addTableItem(9, -1, getResources().getString(
				R.string.trade_pwd), getResources().getString(
				R.string.input_trade_pwd), true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);

		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 180);
		// The row-indexed call sets a narrower left label for the password row, while the call
		// before it sets the width for the other rows.
		hsTableview.setTextViewWidth(R.id.tv_left, 9, 120);

	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.btSubmit: // 提交
			String inputPwd = hsTableview.getText(R.id.et_right, 9);
			// With an empty password a toast is shown and nothing is sent. Otherwise the request
			// starts, and the dialog opens from its success callback.
			if (!inputPwd.isEmpty()) {
				submit();
			} else {
				ViewInject.toast(getResources().getString(
						R.string.input_business_pwd));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the result dialog shown after a successful submit. The amount is formatted the same
	 * way as in initWidget, and the confirm listener has no body, so the button only closes the
	 * dialog if HSDialog does so itself.
	 */
	private void showDialoga() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
		dialog.addMessage(
				getResources().getString(R.string.business_number),
				"HS525458568");
		dialog.addMessage(getResources().getString(R.string.sum_to_cash),
				nf.format(amtIpt));
		dialog.addMessage(getResources().getString(R.string.poundage), "15.00");
		dialog.addMessage(
				getResources().getString(R.string.settlement_currency), "人民币");

		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.show();

	}
	
	/*
	 * 提交
	 */
	private void submit() {
		// Follows the same pattern as getPoundage: a new BusinessService for each call and an
		// empty StringParams.
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_SUBMIT),
				aty, new ServiceCallback() {

					// A successful reply closes the HUD and opens the result dialog; the "data"
					// object is read but not kept.
					@Override
					public void onSuccessJson(String json) {
						HSHud.dismiss();
						JSONObject jso = JSONUtil.getJsonObject(json);
						try {
							if (jso.getString("retcode").equals("success")) {
								jso.getJSONObject("data");
								showDialoga();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
						// On failure the server message is shown and the screen stays open, so
						// Submit can be pressed again.
						HSHud.showErrorMessage(aty, msg);
					}
				}, params);
	}
}
