/*
 * Shows an order's details in a table and sends a request to cancel it. initData reads the extras
 * "params", "info" and "type" plus the stored user and terminal values, and initWidget then reads
 * `info`, so initData must run first. On submit, the login password comes either from table row 6
 * when CSwiperUtils.isPlug is set, or from the Bluetooth device through messages 10011 and 10012
 * to `handler`. SubmitPdu posts the request and shows the outcome. A success is also stored in the
 * local database, while a network failure or an unreadable response sends a reversal. Confirming
 * the result dialog closes the screen.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import com.gy.amobile.company.mcard.model.Bean;
import com.gy.amobile.company.mcard.model.OrderInfo;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 订单撤单提交
 */
public class OrderCancelSubmitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.table_view)
	private HSTableView tableView;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	private String[] types;

	private TransmitParams params;

	/**
	 * Appended to cardNo to form the "cardNo" value in the request.
	 */
	private String anMa;

	private String cardNo = "";
	// 交易金额
	private String amount = "";
	// 业务号
	private String businessNo = "";

	private ApplicationHelper helper = ApplicationHelper.getInstance();

	private String orderType;

	private OrderInfo info;
	String type;
	String user_name;
	String resource_no;
	/**
	 * POS terminal id, sent as "posNo" and also passed to ParamUtils.getParam and saveOrder.
	 */
	private String ksn;
	Bean bean;
	GlobalParams gParams;
	User user;

	/**
	 * Gets messages after widgetClick registers it with BlueUtils.setHandler: 10011 asks the
	 * device to prompt for a 6-digit login password, and 10012 carries the entered password in
	 * msg.obj on to SubmitPdu.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 输入登录密码
			case 10011:
				BlueUtils.setPwd(6, getResources().getString(R.string.input_login_pwd));
				break;
			// 登录密码输入成功之后检查
			case 10012: {
				String pwd = (String) msg.obj;
				// Origin type "01" goes to the points cancel endpoint; any other value goes to the
				// HSB order cancel endpoint.
				if ("01".equals(info.getOriginType())) {
					SubmitPdu(pwd, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINT_CANCEL));
				} else {
					SubmitPdu(pwd, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HS_ORDER_CANCEL));
				}

				break;
			}

			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_withdraw_details);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			params = (TransmitParams) intent.getSerializableExtra("params");
			anMa = params.getAnma();
			cardNo = params.getCardNumber();
			info = (OrderInfo) intent.getSerializableExtra("info");
			orderType = intent.getStringExtra("type");
		}
		// Read from preference file "ksn_file", key "pos_id".
		ksn = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		// Without a stored user, resource_no and user_name stay null, and SubmitPdu then sends
		// nothing.
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
	}

	/**
	 * Fills rows 0 to 5 from a Bean result; here row 2 shows the cancel-type label, chosen by
	 * origin type "01" (points) or any other value (HSB), and the title is set to match.
	 */
	protected void initInfo(Bean b) {
		tableView.setText(R.id.tv_right, 0, b.getResult().getCardNo());
		tableView.setText(R.id.tv_right, 1, b.getResult().getOriginNo());
		if ("01".equals(b.getResult().getOriginType())) {
			tableView.setText(R.id.tv_right, 2, getResources().getString(R.string.points_order_cancel));
			titleBar.setTitleText(getResources().getString(R.string.payment_points_order_cancel_confirm));
		} else {
			tableView.setText(R.id.tv_right, 2, getResources().getString(R.string.hsb_pay_cancel));
			titleBar.setTitleText(getResources().getString(R.string.payment_hsb_order_cancel_confirm));
		}
		tableView.setText(R.id.tv_right, 3, b.getResult().getOrderAmount());
		tableView.setText(R.id.tv_right, 4, b.getResult().getPointRate());
		tableView.setText(R.id.tv_right, 5, b.getResult().getPointsValue());

	}

	@Override
	public void initWidget() {
		// The title starts with the order-type text passed in the "type" extra.
		titleBar.setTitleText(orderType + getResources().getString(R.string.payment_withdraw)
				+ getResources().getString(R.string.order_confirm));

		tableView.addTableItem(0, getResources().getString(R.string.hs_card_number), "", R.color.red, true);
		tableView.addTableItem(1, getResources().getString(R.string.mcard_original_business_number), "", R.color.red,
				true);
		tableView.addTableItem(2, getResources().getString(R.string.business_time), "", R.color.red, true);
		tableView.addTableItem(3, getResources().getString(R.string.order_business_type), "", R.color.red, true);
		tableView.addTableItem(4, getResources().getString(R.string.mcard_business_money), "", R.color.red, true);
		tableView.addTableItem(5, getResources().getString(R.string.original_distribution_points), "", R.color.red,
				true);

		// The password input row exists only in plug-in card reader mode, and it must be added
		// before commit.
		if (CSwiperUtils.isPlug) {
			tableView.addTableItem(6, -1, getResources().getString(R.string.mcard_login_pwd),
					getResources().getString(R.string.input_login_pwd), true, 18, 30);
		}

		// commit builds the rows, so the setText calls that follow need it to run first.
		tableView.commit();
		tableView.setText(R.id.tv_right, 0, info.getCardNo());
		tableView.setText(R.id.tv_right, 1, info.getOriginNo());
		tableView.setText(R.id.tv_right, 2, getDate(info.getOrderDate()));
		if (CSwiperUtils.isPlug) {
			// Limits input to 6 characters, which matches the exact-length check in widgetClick.
			tableView.getEditObject(6).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		tableView.setText(R.id.tv_right, 3, orderType);
		tableView.setText(R.id.tv_right, 4, info.getOrderAmount());
		tableView.setText(R.id.tv_right, 5, info.getPointsValue());

	}

	@SuppressLint("SimpleDateFormat")
	private String getDate(String time) {
		// `time` must be epoch milliseconds as a decimal string; a null or non-numeric value makes
		// parseLong throw NumberFormatException. The result is in the device's local time zone.
		Date date = new Date(Long.parseLong(time));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 提交
		case R.id.btSubmit:
			if (CSwiperUtils.isPlug) {
				String pwd = tableView.getText(R.id.et_right, 6);
				// Only a password of exactly 6 characters for which StringUtils.isEmail is false
				// gets submitted; anything else shows the prompt toast.
				if (!StringUtils.isEmail(pwd) && pwd.length() == 6) {
					if ("01".equals(info.getOriginType())) {
						SubmitPdu(pwd, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINT_CANCEL));
					} else {
						SubmitPdu(pwd, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HS_ORDER_CANCEL));
					}
				} else {
					ViewInject.toast(getResources().getString(R.string.input_login_pwd));
				}
			} else {
				// 蓝牙登录密码
				if (BlueUtils.bluetoothConnect) {
					BlueUtils.setHandler(handler);
					BlueUtils.confirmAmount(tableView.getText(R.id.tv_right, 4));
				}
			}
			break;
		default:
			break;
		}
	}

	private void SubmitPdu(String pwd, String url) {
		// batchNo and posRunCode are read from the "pos_number" preferences; the same values go
		// into the request, the local save and any reversal.
		String batch = PreferenceHelper.readString(aty, "pos_number", "batchNo");
		String posRunCode = PreferenceHelper.readString(aty, "pos_number", "posRunCode");
		JSONObject object = new JSONObject();
		// Both the enterprise number and the operator account are required, otherwise no request
		// is made.
		if (!StringUtils.isEmpty(resource_no) && !StringUtils.isEmpty(user_name)) {
			object.put("entNo", resource_no);// 企业号
			object.put("posNo", ksn);// POS终端号
			object.put("cardNo", cardNo + anMa);// 卡号
			object.put("operNo", user_name);// 操作员号
			object.put("batchNo", batch);// 批次号
			object.put("posRunCode", posRunCode);// POS端流水号
			object.put("channelType", "MCR");// 刷卡渠道
			object.put("originalNo", info.getOriginNo());// 原交易号
			object.put("cardPwd", pwd);// 登录密码
			String params = object.toJSONString();
			try {
				// UTF-8 is a charset every Java platform must support, so the catch branch does
				// not run in practice.
				params = URLEncoder.encode(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			List<NameValuePair> paramsValue = ParamUtils.getParam(params, url, ksn, "");
			McardService mcardService = new McardService();
			mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {
				@Override
				public void onSuccessJson(String json) {
					super.onSuccessJson(json);
					// The progress HUD is dismissed on both the success and the failure path.
					HSHud.dismiss();
					org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
					try {
						org.json.JSONObject result = jsonObject.getJSONObject("data");
						String retCode = result.getString("respCode");
						if ("SUCCESS".equals(retCode)) {
							// The success dialog appears before the result fields are read; if one
							// of them is missing, the catch below also shows a failure dialog and
							// sends a reversal.
							showDialoga("撤单成功", true);
							result = result.getJSONObject("result");
							String orNo = result.getString("originNo");
							String pointsValue = result.getString("pointsValue");
							type = result.getString("originType");
							String originType;
							// Origin type "12" is stored as is; every other type is stored as
							// "02".
							if ("12".equals(type)) {
								originType = "12";
							} else {
								originType = "02";
							}
							// The local save uses cardNo without anMa, unlike the request.
							MyDBManager dbManager = new MyDBManager(aty);
							// These parseDouble calls throw on null or non-numeric values; the
							// local record is then skipped and the cancel stands.
							try {
								dbManager.saveOrder(originType, cardNo, posRunCode, orNo, info.getPointRate(),
										Double.parseDouble(info.getOrderAmount()),
										Double.parseDouble(info.getAssureOutValue()), Double.parseDouble(pointsValue),
										ksn);
							} catch (Exception saveError) {
								saveError.printStackTrace();
							}
						} else if ("REPEAT_CANCLE".equals(retCode)) {
							showDialoga("该订单已撤单", false);
						} else if ("POS_STATUS".equals(retCode)) {
							showDialoga(aty.getResources().getString(R.string.this_pos_is_stop), false);
						} else if ("POS_CENTER_FAIL".equals(retCode)) {
							showDialoga("撤单失败", false);
						} else if (retCode.equals("INVALID_CARD")) {
							// Codes handled with a toast leave the screen open; codes handled with
							// a dialog close it once confirmed.
							ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
						} else if ("INVALID_CARD_LOSS".equals(retCode)) {// 此卡是挂失卡，不能发起交易
							showDialoga(aty.getResources().getString(R.string.invalid_card_loss), false);
						} else if ("TREM_NO_ENT".equals(retCode)) {// 终端不属于该企业
							ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
						} else if ("OUT_SINGLE_LIMIT".equals(retCode)) {// 超出单笔撤单限额
							ViewInject.toast(aty.getResources().getString(R.string.out_single_limit_auth));
						} else if ("OUT_DAILY_LIMIT".equals(retCode)) {// 超出单日撤单限额
							ViewInject.toast(aty.getResources().getString(R.string.out_daily_limit));
						} else {
							showDialoga("撤单失败", false);
						}
					} catch (Exception e) {
						// Reached when the JSON lacks "data", "respCode" or a result field; the
						// reversal endpoint is chosen by origin type, the same way as in the
						// cancel request.
						e.printStackTrace();
						showDialoga("撤单失败", false);
						if ("01".equals(info.getOriginType())) {
							ParamUtils.reverse(aty, cardNo, batch, posRunCode, "0", "",
									PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTCANCLEREVERSE));
						} else {
							ParamUtils.reverse(aty, cardNo, batch, posRunCode, "0", "",
									PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYCANCLEREVERSE));
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					// A network failure is treated as an unknown outcome, so a reversal with the
					// same batch and run code is sent.
					super.onFailure(msg);
					HSHud.dismiss();
					showDialoga("撤单失败", false);
					if ("01".equals(info.getOriginType())) {
						ParamUtils.reverse(aty, cardNo, batch, posRunCode, "0", "",
								PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTCANCLEREVERSE));
					} else {
						ParamUtils.reverse(aty, cardNo, batch, posRunCode, "0", "",
								PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYCANCLEREVERSE));
					}
				}

			});

		}
	}

	/**
	 * Failures get the "ng" icon; in every case the confirm button finishes the activity.
	 */
	protected void showDialoga(String message, boolean isSuccess) {
		dialog = new HSDialog(aty).buildSub();
		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(message);
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderCancelSubmitActivity.this.finish();
			}
		});
		dialog.show();

	}

	/**
	 * Kept as a field so onDestroy can dismiss the dialog if it is still showing.
	 */
	HSDialog dialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			// Dismissing the dialog here keeps it from outliving the activity's window.
			dialog.dissmiss();
		}
	}

}
