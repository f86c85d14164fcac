/*
 * Shows a confirmation screen for a 互生币 payment and then submits it to the server. initData copies
 * the card, amount, rate and point values from the TransmitParams in the intent, and reads the
 * enterprise and operator numbers from saved preferences; initWidget then fills the table from
 * these fields. On submit, the password comes either from an 8-character field shown only while
 * the swiper is plugged in and connected, or from the Bluetooth reader through the handler, and
 * both paths end in SubmitPdu. SubmitPdu posts the JSON request and stores the order locally on
 * success; on a transport failure, or a reply missing the expected JSON fields, it requests a
 * reversal.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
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
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/*******************************************************
 * 
 * 描述：办理互生币支付页面提交
 * 
 ********************************************************/

public class MakePaymentSubmitActivity extends BaseActivity {

	@BindView(id = R.id.table_view)
	private HSTableView tableView;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	/**
	 * Payment details passed from the previous screen; initData copies its values into the string
	 * fields below.
	 */
	private TransmitParams params;
	private String payMethod;// 支付方式
	private String scale = "";// 积分比例
	private String cardNo = "";// 卡号
	private String pointAmount = "";// 积分金额
	private String amount = "";// 金额
	private String ksn;
	NumberFormat nf;
	private String anMa;
	/**
	 * Read from the "ksn_file" preferences in initData and again before each submit, so the
	 * request carries the value stored at that moment.
	 */
	private String posId = "";
	private String posRunCode;

	HSDialog dialog;

	/**
	 * Both filled from the saved User in initData and left null when no user is stored.
	 */
	String resource_no;
	String user_name;// 操作员号

	User user;
	GlobalParams gParams;

	private ApplicationHelper helper = ApplicationHelper.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_make_payment_details);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();

		if (intent != null) {
			// Reads the TransmitParams extra under the key "params"; its values are shown in the
			// table and reused in the request body.
			params = (TransmitParams) intent.getSerializableExtra("params");
			ksn = params.getKsn();
			anMa = params.getAnma();
			scale = params.getRate();
			cardNo = params.getCardNumber();
			pointAmount = params.getPointAmount();
			amount = params.getAmount();
		}
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// gParams may stay null, in which case SubmitPdu sends an empty currency code.
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();// 企业资源号
			user_name = userinfo.getEmployeeAccount().getAccountNo();// 操作员号
		}

	}

	@Override
	public void initWidget() {
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		// Rows 0 to 5 are display-only, and each row's index is the key that setText uses further
		// down.
		tableView.addTableItem(0, getResources().getString(R.string.hs_card_number), "", R.color.red, true);
		tableView.addTableItem(1, getResources().getString(R.string.mcard_business_money), "", R.color.red, true);
		tableView.addTableItem(2, getResources().getString(R.string.points_scale), "", R.color.red, true);
		tableView.addTableItem(3, getResources().getString(R.string.payment_method), "", R.color.red, true);
		tableView.addTableItem(4, getResources().getString(R.string.hsb_pay_sum), "", R.color.red, true);
		tableView.addTableItem(5, getResources().getString(R.string.hsb_pay_points_sum), "", R.color.red, true);

		titleBar.setTitleText(getResources().getString(R.string.hsb_pay_confirm));
		// Row 6, the password field, is added only when the swiper is plugged in and connected;
		// the same check guards the length filter and the submit path, so row 6 is never read
		// otherwise.
		if (CSwiperUtils.isPlug && CSwiperUtils.ISCONNECT) {
			tableView.addTableItem(6, -1, getResources().getString(R.string.trad_pwd), getResources().getString(
					R.string.input_trad_pwd), true, 18, 30);
		}
		tableView.commit();

		if (CSwiperUtils.isPlug && CSwiperUtils.ISCONNECT) {
			// Caps typed input at 8 characters, matching the length check in widgetClick.
			tableView.getEditObject(6).setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		}

		tableView.setText(R.id.tv_right, 0, cardNo);
		tableView.setText(R.id.tv_right, 1, amount);
		tableView.setText(R.id.tv_right, 2, scale);
		tableView.setText(R.id.tv_right, 3, "互生币");

		// Row 4 repeats the business amount, and the request also sends that amount as both
		// orderAmount and cashAmount.
		tableView.setText(R.id.tv_right, 4, amount);
		tableView.setText(R.id.tv_right, 5, pointAmount);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			if (CSwiperUtils.isPlug && CSwiperUtils.ISCONNECT) {
				String pwd = tableView.getText(R.id.et_right, 6);
				// Any entry that is not exactly 8 characters long is rejected, with the prompt
				// text shown as a toast.
				if (StringUtils.isEmail(pwd) || pwd.length() != 8) {
					ViewInject.toast(getResources().getString(R.string.input_trad_pwd));
					return;
				}
				SubmitPdu(pwd);
			} else {
				// This activity's handler is registered before the reader is asked to confirm the
				// amount, so the reader's replies arrive in handleMessage; with no reader
				// connected, the click does nothing.
				if (BlueUtils.bluetoothConnect) {
					BlueUtils.setHandler(handler);
					BlueUtils.confirmAmount(amount);
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 蓝牙读卡设备 返回的数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On 10011 the reader is asked to collect an 8-character password using the prompt
			// text; on 10012 the string in msg.obj is used as the password for SubmitPdu.
			switch (msg.what) {
			case 10011:
				BlueUtils.setPwd(8, getResources().getString(R.string.input_trad_pwd));
				break;
			case 10012:
				String pwd = (String) msg.obj;
				SubmitPdu(pwd);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 互生币支付
	 */
	private void SubmitPdu(final String pwd) {
		// The batch number and run code come from the "pos_number" preferences and are final so
		// the callback can reuse them when storing the order or requesting a reversal.
		final String batch = PreferenceHelper.readString(aty, "pos_number", "batchNo");

		final String posRunCode = PreferenceHelper.readString(aty, "pos_number", "posRunCode");
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		String currencyCode = "";
		
		if(gParams!=null){
			currencyCode = gParams.getCurrencyCode();
		}
		
		String channelType = "MCR";// 渠道类型：移动端
		String subCardNo = "";

		JSONObject object = new JSONObject();
		// Returns before any network call when the enterprise number or operator number is
		// missing.
		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name)) {
			return;
		}
		object.put("entNo", resource_no);
		object.put("posNo", posId);
		// The card number and anMa are joined into a single cardNo field.
		object.put("cardNo", cardNo + anMa);
		object.put("operNo", user_name);
		object.put("batchNo", batch);
		object.put("posRunCode", posRunCode);

		object.put("channelType", channelType);// 渠道类型
		object.put("orderAmount", amount);// 订单金额
		object.put("assureOutValue", pointAmount);// 最低抵用额
		object.put("pointRate", scale);// 抵用点值
		object.put("cashAmount", amount);// 支付现金金额
		object.put("currency", currencyCode);// 货币种类代码
		object.put("cardPwd", pwd);// 刷卡密码

		String params = object.toJSONString();

		try {
			// The JSON text is URL-encoded as UTF-8 before ParamUtils.getParam packs it; Java
			// guarantees UTF-8 support, so the catch is not reached in practice.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Packs the payload together with the payment endpoint URL; subCardNo and the last
		// argument are empty strings here.
		List<NameValuePair> paramsValue = ParamUtils.getParam(params, PersonHsxtConfig
				.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAY), subCardNo, "");

		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				org.json.JSONObject obj = JSONUtil.getJsonObject(json);
				Log.i("互生币支付---》", json);
				try {
					org.json.JSONObject result = obj.getJSONObject("data");
					String retCode = result.getString("respCode");

					// Only respCode SUCCESS stores the order; the other known codes map to
					// specific messages and unknown codes to a generic failure, and none of these
					// branches requests a reversal.
					if ("SUCCESS".equals(retCode)) {
						HSHud.dismiss();
						showDialoga(getResources().getString(R.string.submit_request_success), true);
						org.json.JSONObject object = result.getJSONObject("result");
						String orNo = object.getString("originNo");
						String pointsValue = object.getString("pointsValue");

						// Saves the order with type "10", the run code read in SubmitPdu, the
						// server's originNo and the amounts parsed as doubles; for example,
						// "100.00" becomes 100.0.
						MyDBManager dbManager = new MyDBManager(aty);
						dbManager.saveOrder("10", cardNo, posRunCode, orNo, scale, Double.parseDouble(amount),
								Double.parseDouble(pointAmount), Double.parseDouble(pointsValue), posId);

					} else if ("POS_STATUS".equals(retCode)) {// pos停止服务
						showDialoga(aty.getResources().getString(R.string.this_pos_is_stop), false);
					} else if (retCode.equals("INVALID_CARD")) {
						ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
					} else if ("INVALID_CARD_LOSS".equals(retCode)) { // 卡状-绑定 挂失
						showDialoga(aty.getResources().getString(R.string.invalid_card_loss), false);
					}
					// 验证密码失败
					else if ("CHECK_PASS_FAIL".equals(retCode)) {
						showDialoga(aty.getResources().getString(R.string.check_pass_fail), false);
					} else if ("CHECK_ASSUREOUTVALUE".equals(retCode)) {
						showDialoga("积分金额验证出错", false);
					} else if ("NO_HSB_CCY".equals(retCode)) {
						showDialoga(aty.getResources().getString(R.string.account_money_is_little), false);
					} else {
						showDialoga(aty.getResources().getString(R.string.request_failed), false);
					}

				} catch (JSONException e) {
					// A reply without data, respCode or the success fields lands here and requests
					// a reversal for the same card, batch, run code and amount.
					e.printStackTrace();
					showDialoga(aty.getResources().getString(R.string.request_failed), false);
					ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "", PersonHsxtConfig
							.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYREVERSE));
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// On a transport failure the progress HUD is hidden, the failure dialog is shown
				// and a reversal is requested with the same values as the JSON-error path.
				HSHud.dismiss();
				showDialoga(getResources().getString(R.string.request_failed), false);
				ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "", PersonHsxtConfig
						.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYREVERSE));
			}

		});
	}

	/**
	 * The confirm button of every result dialog finishes the activity; failures add the error
	 * icon, while success keeps the default.
	 */
	protected void showDialoga(String str, boolean isSuccess) {
		dialog = new HSDialog(aty).buildSub();
		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(str);
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released while leaving for good, before the payment screen below registers its own
		// handler again in onResume (onDestroy would run after that and clear it).
		if (isFinishing()) {
			BlueUtils.setHandler(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open result dialog and drops pending reader messages, so none reach
		// handleMessage after the activity is gone.
		if (dialog != null) {
			dialog.dissmiss();
		}
		handler.removeCallbacksAndMessages(null);
	}

}
