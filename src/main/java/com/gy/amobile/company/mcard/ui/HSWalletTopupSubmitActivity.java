/*
 * Confirms and submits a cash top-up to an HS wallet from a card reader. initData reads the card,
 * amount and anMa from the launching intent's TransmitParams, loads the user and global parameters
 * from preferences, and derives the HSB amount; initWidget shows these in a five-row table.
 * Tapping submit builds a JSON request from those fields plus POS values kept in preferences and
 * posts it. Depending on the reply, the screen either records the order locally or requests a
 * reversal. Every outcome ends in a dialog whose confirm button closes the screen.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 互生钱包充值
 *
 */
public class HSWalletTopupSubmitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.table_view)
	private HSTableView tableView;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	/**
	 * posId is reloaded from preferences on every submit; amt starts empty and stays empty if the
	 * HSB conversion in initData fails.
	 */
	private String posId = "";
	private String amt = "";

	private String cardNo;
	private String amount;
	private ApplicationHelper helper = ApplicationHelper.getInstance();
	private TransmitParams params;
	private String anMa;
	/**
	 * Shared formatter with at least two fraction digits, used both to format the rate and to
	 * parse it back.
	 */
	NumberFormat format;// 数字格式
	GlobalParams gParams;
	User user;
	String resource_no;
	String user_name;
	HSDialog dialog;
	/**
	 * Formatted HSB-to-cash rate; stays null when no global parameters are stored or the rate is
	 * zero.
	 */
	private String toHsbRate;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_get_points_details);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();

		if (intent != null) {
			params = (TransmitParams) intent
					.getSerializableExtra("params");
			anMa = params.getAnma();
			cardNo = params.getCardNumber();
			amount = params.getAmount();
		}

		try {
			format = NumberFormat.getInstance();
			format.setMinimumFractionDigits(2);
			User userinfo = (User) Utils
					.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			gParams = (GlobalParams) Utils
					.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);

			if (userinfo != null) {
				resource_no = userinfo.getEmployeeAccount()
						.getEnterpriseResourceNo();
				user_name = userinfo.getEmployeeAccount().getAccountNo();
			}
			if (gParams != null) {
				double rate = gParams.getHsbTransferToCashRate();

				// A zero rate is skipped, so the division below never divides by zero; toHsbRate
				// stays null instead.
				if (rate != 0) {
					toHsbRate = format.format(rate);
				}

			}

			// Divides the entered amount by the rate parsed back from its formatted text, so the
			// rate used is the one the formatter rounded: amount "100" and rate 0.5 give toHsbRate
			// "0.50" and amt "200.00". If toHsbRate is null or amount isn't numeric, the exception
			// is caught below and amt stays empty.
			amt = format.format(Double.parseDouble(amount)
					/ format.parse(toHsbRate).doubleValue());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initWidget() {
		titleBar.setTitleText(getResources().getString(
				R.string.hsb_money_pay_confirm));

		// Rows 1 and 2 both show the raw amount text; row 3 shows the rate and row 4 the converted
		// HSB amount, which are null or empty if the conversion in initData failed.
		tableView.addTableItem(0, getResources()
				.getString(R.string.hs_card_number), cardNo, R.color.red, true);
		tableView.addTableItem(1, getResources().getString(
				R.string.purchasing_amount), amount, R.color.red, true);
		tableView.addTableItem(2, getResources().getString(
				R.string.cash_pay_currency_money_sum), amount, R.color.red,
				true);
		tableView.addTableItem(3, getResources().getString(
				R.string.money_turn_scale), toHsbRate, R.color.red, true);
		tableView.addTableItem(4, getResources().getString(
				R.string.convert_into_hsb), amt, R.color.red, true);

		tableView.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// batch and posRunCode are final because the callback below reuses them for the local
		// order record and any reversal.
		final String batch = PreferenceHelper.readString(aty, "pos_number",
				"batchNo");
		final String posRunCode = PreferenceHelper.readString(aty, "pos_number",
				"posRunCode");

		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		String code = gParams == null ? "" : gParams.getCurrencyCode();

		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("posNo", posId);
		// The card number and the anMa value from the intent are sent joined into one string.
		object.put("cardNo", cardNo + anMa);
		object.put("operNo", user_name);
		object.put("batchNo", batch);
		object.put("posRunCode", posRunCode);
		object.put("channelType", "MCR");
		object.put("orderAmount", amount);
		object.put("currency", code);

		// The JSON text is URL-encoded as UTF-8 and then wrapped by ParamUtils.getParam with the
		// recharge endpoint URL and POS id. Java guarantees UTF-8 support, so the catch does not
		// run in practice.
		String params = object.toJSONString();
		try {
			params = URLEncoder.encode(params, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsValue = ParamUtils
				.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSB_CRECHARGE),
						posId, "");

		McardService mcardService = new McardService();

		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						super.onSuccessJson(json);
						// The progress HUD is dismissed first in both callbacks.
						HSHud.dismiss();
						org.json.JSONObject jsonObject = JSONUtil
								.getJsonObject(json);
						try {
							org.json.JSONObject result = jsonObject
									.getJSONObject("data");
							// getString and getJSONObject throw JSONException when data or
							// respCode is missing, which sends control to the catch below.
							String retCode = result.getString("respCode");
							if ("SUCCESS".equals(retCode)) {

								// On SUCCESS the order is saved to the local database with the
								// card, run code, originNo from data.result, the amount as a
								// double, and the POS id.
								showDialoga("现金本币支付成功", true);

								String orNo = result.getJSONObject("result")
										.getString("originNo");

								MyDBManager dbManager = new MyDBManager(aty);
								dbManager.saveOrder(
										"41",
										cardNo, posRunCode, orNo,
										"0",
										Double.parseDouble(amount), 0.0, 0.0,
										posId);

							} else {
								// Each known failure code maps to its own string resource; any
								// other code gets the generic failure message. None of these
								// branches sends a reversal.
								if ("POS_STATUS".equals(retCode)) {
									showDialoga(aty.getResources().getString(
											R.string.this_pos_is_stop), false);
								} else if ("TREM_NO_ENT".equals(retCode)) {
									showDialoga(aty.getResources().getString(
											R.string.this_pos_is_unbelong),
											false);
								} else if ("OUT_SINGLE_LIMIT".equals(retCode)) {
									showDialoga(aty.getResources().getString(
											R.string.out_single_limit_auth),
											false);
								} else if (retCode.equals("INVALID_CARD")) {
									showDialoga(aty.getResources().getString(
											R.string.this_card_is_cannot),
											false);
								} else if (retCode.equals("INVALID_CARD_LOSS")) {
									showDialoga(aty.getResources().getString(
											R.string.invalid_card_loss), false);
								} else if ("OUT_DAILY_LIMIT".equals(retCode)) {
									showDialoga(aty.getResources().getString(
											R.string.out_daily_limit), false);
								} else if ("NO_BUS_HSB_CCY".equals(retCode)) {
									showDialoga(
											aty.getResources().getString(
													R.string.account_money_is_not_enough),
											false);
								} else {
									showDialoga("现金本币支付失败", false);
								}

							}

						} catch (JSONException e) {
							// A reply that can't be read is treated as a failure: the user is
							// told, and a reversal for the same card, batch, run code and amount
							// is sent to the reversal endpoint.
							e.printStackTrace();
							showDialoga("现金本币支付失败", false);
							ParamUtils
									.reverse(
											aty,
											cardNo,
											batch,
											posRunCode,
											amount,
											"",
											PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBCRECHARGEREVERSE));
						}
					}

					@Override
					public void onFailure(String msg) {
						// A transport failure likewise shows the failure dialog and requests a
						// reversal with the same values.
						super.onFailure(msg);
						HSHud.dismiss();
						showDialoga("现金本币支付失败", false);
						ParamUtils
								.reverse(
										aty,
										cardNo,
										batch,
										posRunCode,
										amount,
										"",
										PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBCRECHARGEREVERSE));
					}
				});
	}

	/**
	 * Builds a new dialog on each call and keeps it in the field so onDestroy can dismiss it. Only
	 * failures get the error icon, and confirming closes the activity whatever the result.
	 */
	protected void showDialoga(String message, boolean isSuccess) {
		dialog = new HSDialog(aty).buildSub();

		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}

		dialog.setSubMessage(message);
		dialog.setPositiveButton(
				getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HSWalletTopupSubmitActivity.this.finish();
					}
				});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the most recently built dialog, if any, when the screen is destroyed.
		if (dialog != null) {
			dialog.dissmiss();

		}

	}
}
