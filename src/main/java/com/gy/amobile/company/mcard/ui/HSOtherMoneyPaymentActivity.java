/*
 * Shows a confirmation table for paying an order in another currency, then posts the cash payment
 * to the card service when the button is pressed. initData reads the exchange rate and transfer
 * parameters from the launching Intent and the logged-in user from preferences. initWidget renders
 * those values, so initData must run first. submit builds a JSON request from them plus the batch,
 * run code and POS id held in preferences. The callback maps the response code to a result dialog,
 * saves the order locally on success, and calls ParamUtils.reverse when the response cannot be
 * parsed or the request fails.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.CurrencyRate;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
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

public class HSOtherMoneyPaymentActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	// 接收上个界面传递的参数
	private String cardNo = "", posId;
	private String anMa;// 安码
	private String cashAmount;// 支付金额
	private String orderNo;
	private String amount = "";
	private String ksn;
	private TransmitParams params;
	/**
	 * Exchange rate taken from the Intent; its rate divides the order amount, and its mark is
	 * displayed and also used to look up the currency code.
	 */
	private CurrencyRate scale;
	/**
	 * submit reads the run code into a local variable of the same name, and that local is what the
	 * request and callbacks use.
	 */
	private String posRunCode;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_hs_coin_payment);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			scale = (CurrencyRate) intent.getSerializableExtra("scale");
			params = (TransmitParams) intent.getSerializableExtra("params");
			ksn = params.getKsn();
			anMa = params.getAnma();
			amount = params.getAmount();
			cardNo = params.getCardNumber();
			orderNo = params.getBusinessNo();
		}

		// The cash amount is the order amount divided by the rate, kept as the Double's string
		// form: amount "100" with rate "4" gives "25.0". scale must be set and both strings must
		// parse as numbers, or this line throws.
		cashAmount = Double.parseDouble(amount)
				/ Double.parseDouble(scale.getRate()) + "";
		// When no user is stored, resource_no and user_name stay null, which later makes submit
		// send nothing.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {

			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Forces at least two decimals on the shown order amount, so 100 appears as 100.00;
		// grouping follows the device locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(
				R.string.cash_other_money_pay_confirm));

		hsTableview.addTableItem(0,
				getResources().getString(R.string.hs_card_number), cardNo,
				R.color.red2, true);
		hsTableview.addTableItem(1,
				getResources().getString(R.string.mcard_order_number),
				orderNo, R.color.red2, true);
		hsTableview.addTableItem(2,
				getResources().getString(R.string.order_money),
				nf.format(Double.parseDouble(amount)), R.color.red2, true);
		// The rate row shows the currency mark followed by the raw rate string in parentheses.
		hsTableview.addTableItem(3,
				getResources().getString(R.string.money_scale), scale.getMark()
						+ "(" + scale.getRate() + ")", R.color.red2, true);
		hsTableview.addTableItem(4,
				getResources().getString(R.string.cash_pay_other_money_sum),
				ParamUtils.formatPoint(cashAmount), R.color.red2, true);
		hsTableview.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			submit();
			break;

		default:
			break;
		}
	}

	String user_name;
	String resource_no;

	private void submit() {
		// Batch number and run code come from the pos_number preferences; they go into the request
		// and are passed again to the reversal if the payment fails.
		String batch = PreferenceHelper.readString(aty, "pos_number", "batchNo"); // 获取批次号
		String posRunCode = PreferenceHelper.readString(aty, "pos_number",
				"posRunCode");// 获取交易流水号

		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");

		// The currency mark is looked up in the local database to get the currency code sent to
		// the server.
		String name = scale.getMark();
		MyDBManager dbManager = new MyDBManager(aty);
		String code = dbManager.findSinge(name); // 获取 货币代码currencyCode

		JSONObject object = new JSONObject();
		// If either the enterprise resource number or the operator account is empty, no request is
		// sent and pressing the button has no visible effect.
		if (StringUtils.isEmpty(resource_no) == false
				&& StringUtils.isEmpty(user_name) == false) {
			object.put("entNo", resource_no);
			object.put("posNo", posId);
			object.put("operNo", user_name);

			object.put("batchNo", batch);
			object.put("posRunCode", posRunCode);
			object.put("channelType", "MCR");
			object.put("orderAmount", amount);
			object.put("cashAmount", cashAmount);
			object.put("hsOrder", orderNo);
			object.put("currency", code);// 货币代码

			// The JSON text is URL-encoded as UTF-8 before ParamUtils wraps it with the endpoint
			// URL and POS id; Java always supports UTF-8, so the catch does not run in practice.
			String params = object.toJSONString();
			System.out.println(params);
			try {
				params = URLEncoder.encode(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			List<NameValuePair> paramsValue = ParamUtils
					.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HS_ORDER_CASH_PAY),
							posId, "");

			McardService mcardService = new McardService();
			mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,
					new ServiceCallback() {

						@Override
						public void onSuccessJson(String json) {
							super.onSuccessJson(json);

							HSHud.dismiss();
							org.json.JSONObject jsonObject = JSONUtil
									.getJsonObject(json);
							try {
								// The response must hold a data object with respCode; a missing
								// key throws JSONException, which is handled below as a failed
								// payment followed by a reversal.
								org.json.JSONObject result = jsonObject
										.getJSONObject("data");
								// 返回结果
								String retCode = result.getString("respCode");
								// On SUCCESS the success dialog is shown before originNo is read,
								// so a missing originNo still ends in the failure dialog and a
								// reversal. Otherwise the order is saved with type "31", the run
								// code, originNo and status "0" (not reversed). Other known codes
								// only show their own message.
								if ("SUCCESS".equals(retCode)) {
									showDialoga("支付成功", true);
									String orNo = result
											.getJSONObject("result").getString(
													"originNo"); // 原始交易流水号

									// 订单信息保存

									// status状态为0未冲正
									MyDBManager dbManager = new MyDBManager(
											aty);
									dbManager.saveOrder("31", cardNo,
											posRunCode, orNo,
											"0", Double.parseDouble(amount), 0.0, 0.0, posId);
								} else if ("POS_STATUS".equals(retCode)) {
									showDialoga(
											aty.getResources()
													.getString(
															R.string.this_pos_is_stop), false);
								} else if ("NO_HSB_CCY".equals(retCode)) {
									showDialoga(
											getResources()
													.getString(
															R.string.account_money_is_little),
											false);
								} else if ("NO_BUS_HSB_CCY".equals(retCode)) {
									showDialoga(
											getResources()
													.getString(
															R.string.account_money_is_not_enough),
											false);
								} else if ("INVALID_CARD_LOSS".equals(retCode)) {
									showDialoga(
											aty.getResources()
													.getString(
															R.string.invalid_card_loss),
											false);
								} else if ("ORDER_REVERSEING".equals(retCode)) {
									showDialoga(
											getResources()
													.getString(
															R.string.the_order_is_reversing),
											false);
								} else {
									showDialoga("支付失败", false);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showDialoga("支付失败", false);
								// The reversal reuses the card, batch, run code, amount and order
								// number of the payment it undoes.
								ParamUtils
										.reverse(aty, cardNo, batch,
												posRunCode, amount, orderNo,
												PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERCASHPAYREVERSE));

							}

						}

						@Override
						public void onFailure(String msg) {
							super.onFailure(msg);
							HSHud.dismiss();
							// A transport failure is handled like an unreadable response: the
							// failure dialog is shown and then a reversal is sent.
							showDialoga("支付失败", false);
							ParamUtils.reverse(aty, cardNo, batch, posRunCode,
									amount, orderNo, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERCASHPAYREVERSE));
						}

					});
		}
	}

	/**
	 * Holds only the most recently shown dialog, so that onDestroy can dismiss it.
	 */
	HSDialog dialog;

	/**
	 * 显示获取各界面提示
	 * 
	 * @param msg
	 *            传过来的提示问题
	 */
	protected void showDialoga(String msg, boolean success) {
		// Failures get the ng icon, while success keeps the dialog's default icon. Confirming
		// always opens HSOrderPayActivity and finishes this screen, whatever the outcome.
		dialog = new HSDialog(aty).buildSub();
		if (!success) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(msg);
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(aty, HSOrderPayActivity.class);
						startActivity(intent);
						finish();

					}
				});
		dialog.show();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dissmiss();
		}
	}
}
