/*
 * Shows a confirmation table for a points-credit card payment and submits it to the card service.
 * initData pulls the card number, amounts and rate from the TransmitParams intent extra, and the
 * terminal and operator identifiers from preferences and saved user info. initWidget only formats
 * those fields into a five-row table, so it relies on initData having filled them. On submit a
 * JSON request is URL-encoded and posted through McardService, and the response code picks a
 * dialog or a toast. A success saves the order locally; a parse error or network failure sends a
 * reverse request for the same batch and run code.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class PointsCreditSubmitActivity extends BaseActivity {

	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.table_view)
	private HSTableView tableView;
	@BindView(id=R.id.btSubmit,click=true)
	private Button btSubmit;

	private String cardNo;
	private String pointAmount = "0";
	private String posId = "";
	private String ksn;
	private TransmitParams params;
	private String anMa;
	private String amount;
	private String scale;

	private ApplicationHelper helper = ApplicationHelper.getInstance();
	HSDialog dialog;
	private EditText etPwd;

	String user_name;

	String resource_no;

	User user;

	GlobalParams gParams;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_get_points_details);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// The terminal key read here is sent as posNo and is also passed to ParamUtils.getParam,
		// so both must come from the same stored value.
		ksn = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		// The "params" extra is read unconditionally once an intent exists, so the starting
		// activity must always supply a TransmitParams.
		if (intent != null) {
			params = (TransmitParams) intent
					.getSerializableExtra("params");
			anMa = params.getAnma();
			scale = params.getRate();
			cardNo = params.getCardNumber();
			pointAmount = params.getPointAmount();
			amount = params.getAmount();
		}
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		// Without saved user info, resource_no stays null and submit() then builds and sends
		// nothing.
		if (userinfo!=null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
			
		}
	}

	@Override
	public void initWidget() {
		// Forces exactly two decimals, so an amount of "1234.5" displays as "1,234.50" in a locale
		// that groups with commas.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(
				R.string.payment_points_confirm));
		// Rows are indexed 0 to 4; the setText calls below address rows by these same indices, so
		// reordering rows means changing both places.
		tableView.addTableItem(0, getResources().getString(
				R.string.hs_card_number), "", R.color.red,true); 
		tableView.addTableItem(1, getResources().getString(
				R.string.mcard_business_money), "", R.color.red,true);
		tableView.addTableItem(2, getResources()
				.getString(R.string.points_scale), "", R.color.red,true);
		tableView.addTableItem(3, getResources().getString(
				R.string.cash_money_pay_sum), "", R.color.red,true);
		tableView.addTableItem(4, getResources().getString(
				R.string.points_amount), "", R.color.red,true);
		tableView.commit();
		if (!StringUtils.isEmpty(cardNo)) {
			tableView.setText(R.id.tv_right, 0, cardNo);
		}
		if (!StringUtils.isEmpty(amount)) {
			// The business amount is also shown as the cash sum in row 3, matching the request,
			// which sends amount as both orderAmount and cashAmount. parseDouble throws on
			// non-numeric text.
			tableView.setText(R.id.tv_right, 1, nf.format(Double.parseDouble(amount)));
			tableView.setText(R.id.tv_right, 3,nf.format(Double.parseDouble(amount)));
		}
		if (!StringUtils.isEmpty(scale)) {
			tableView.setText(R.id.tv_right, 2, scale);
		}
		if (!StringUtils.isEmpty(pointAmount)) {
			tableView.setText(R.id.tv_right, 4, nf.format(Double.parseDouble(pointAmount)));
		}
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

	/**
	 * Batch number and POS run code come from the "pos_number" preferences and are reused
	 * unchanged by the reverse request, which identifies the transaction by them.
	 */
	private void submit() {
		String batch = PreferenceHelper.readString(aty, "pos_number",
				"batchNo");
		String posRunCode = PreferenceHelper.readString(aty, "pos_number",
				"posRunCode");
		String code = "";
		if (gParams!=null) {
			code = gParams.getCurrencyCode();
		}
		JSONObject object = new JSONObject();
		// The request is built only when an enterprise resource number is known; otherwise tapping
		// submit has no visible effect.
		if (!StringUtils.isEmpty(resource_no)) {
			object.put("entNo", resource_no);
			object.put("posNo", ksn);
			// The card number sent is the card number followed by the anMa value with no
			// separator.
			object.put("cardNo", cardNo + anMa);
			object.put("operNo", user_name);
			object.put("batchNo", batch);
			object.put("posRunCode", posRunCode);
			object.put("channelType", "MCR");
			object.put("orderAmount", amount);
			object.put("assureOutValue", pointAmount);//授信积分额度
			object.put("pointRate", scale);
			object.put("cashAmount", amount);
			object.put("currency", code);
			object.put("passWord", "");
			object.put("cardCustId", "");
			object.put("isOverDraft", "");
						
			String params = object.toJSONString();
			// URL-encodes the whole JSON string before handing it to getParam; UTF-8 is always
			// available, so the catch branch should not run.
			try {
				params = URLEncoder.encode(params,"UTF-8");
			}  catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			List<NameValuePair> paramsValue = ParamUtils
					.getParam(params,PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINT) , ksn, "");
			McardService mcardService = new McardService();
			mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,new ServiceCallback() {
						public void onSuccessJson(String json) {
							super.onSuccessJson(json);
							Log.i("", json);
							// The reply is expected to hold a "data" object with "respCode" and,
							// on success, a "result" object with "originNo" and "pointsValue"; a
							// missing key lands in the JSONException branch.
							org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
							try {
								org.json.JSONObject result = jsonObject
										.getJSONObject("data");
								String retCode = result.getString("respCode");
								// The success dialog is shown before "result" is parsed, so a
								// reply missing originNo or pointsValue replaces it with a failure
								// dialog and triggers a reverse.
								if ("SUCCESS".equals(retCode)) {
									HSHud.dismiss();
									showDialoga(getResources().getString(
											R.string.submit_request_success),
											true);
									org.json.JSONObject object = result
											.getJSONObject("result");
									String orNo = object.getString("originNo");
									String pointsValue = object
											.getString("pointsValue");
									// Stores the order locally with type "01", the server's origin
									// number and awarded points; amount and pointAmount must parse
									// as numbers.
									MyDBManager dbManager = new MyDBManager(aty);
									dbManager.saveOrder("01", cardNo,
											posRunCode, orNo, scale,
											Double.parseDouble(amount),
											Double.parseDouble(pointAmount),
											Double.parseDouble(pointsValue),
											ksn);
								} else if ("POS_STATUS".equals(retCode)) {
									showDialoga(
											aty.getResources().getString(
													R.string.this_pos_is_stop),
											false);
								} else if (retCode.equals("INVALID_CARD")) {
									// Toast branches leave the screen open so the operator can
									// retry; dialog branches end the activity when confirmed.
									ViewInject.toast(aty
											.getResources()
											.getString(
													R.string.this_card_is_cannot));
								} else if ("INVALID_CARD_LOSS".equals(retCode)) {// 挂失
									showDialoga(
											aty.getResources().getString(
													R.string.invalid_card_loss),
											false);
								} else if ("TREM_NO_ENT".equals(retCode)) {
									ViewInject.toast(aty.getResources()
											.getString(R.string.this_pos_is_unbelong));
								} else if ("OUT_SINGLE_LIMIT".equals(retCode)) {// 单笔限额
									ViewInject.toast(aty
											.getResources()
											.getString(
													R.string.out_single_limit_auth));
								} else if ("OUT_DAILY_LIMIT".equals(retCode)) {// 当天累积限额
									ViewInject.toast(aty
											.getResources()
											.getString(
													R.string.out_daily_limit));
								} else if ("CHECK_CASH_BALANCE_FAIL"
										.equals(retCode)) {// 账户余额不足
									ViewInject.toast(aty
											.getResources()
											.getString(
													R.string.check_cash_balance_fail));
								} else {
									showDialoga(
											aty.getResources().getString(
													R.string.request_failed),
											false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showDialoga(aty.getResources().getString(
										R.string.request_failed), false);
								ParamUtils.reverse(aty, cardNo, batch,
										posRunCode, amount, "", PersonHsxtConfig
										.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTREVERSE));
							}

						}

						// A transport failure is reversed as well, because the outcome on the
						// server is unknown.
						public void onFailure(String msg) {
							super.onFailure(msg);
							showDialoga(aty.getResources().getString(
									R.string.request_failed), false);
							ParamUtils.reverse(aty, cardNo, batch, posRunCode,
									amount, "", PersonHsxtConfig
									.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTREVERSE));
						};
					});

		}
	}

	/**
	 * Each call replaces the dialog field, so onDestroy dismisses only the latest dialog. Failures
	 * get the "ng" icon, and confirming any dialog finishes the activity.
	 */
	protected void showDialoga(String message, boolean isSuccess) {
		dialog = new HSDialog(aty).buildSub();
		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(message);
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		dialog.show();

	}

	/**
	 * Dismisses the open dialog so it does not outlive its activity window.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dissmiss();
		}
	};
}
