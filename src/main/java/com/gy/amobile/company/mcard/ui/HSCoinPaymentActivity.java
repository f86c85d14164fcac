/*
 * Confirms a 互生币 payment for the card, order and amount passed in the "params" Intent extra, and
 * shows them in a table. The submit button gets an 8-character trade password in one of two ways.
 * In plug mode it is typed into the table's password row. Otherwise it comes from a connected
 * Bluetooth terminal, whose replies reach the Handler field as messages 10011 and 10012. Either
 * path ends in SubmitPdu, which posts the order through McardService and maps the reply's respCode
 * to a result dialog; on success it saves the order locally, and when the reply can't be read or
 * the request fails it sends a reversal. Confirming the dialog finishes the activity.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 
 * @ClassName: HSCoinPaymentActivity
 * @Description: 互生币支付确认界面
 */
public class HSCoinPaymentActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;

	/**
	 * These start as empty strings, so a missing Intent leaves them blank and the isEmpty checks
	 * in initWidget leave those rows unfilled.
	 */
	private String cardNo = "";
	private String pointAmount = "";
	private String amount = "";
	private String posId = "";
	private String orderNo = "";
	User user;
	GlobalParams gParams;
	String resource_no; // 企业互生号
	String user_name; // 操作员号
	private TransmitParams params;
	HSDialog dialog;
	/**
	 * 安码
	 */
	private String anMa;
	/**
	 * posRunCode
	 */
	private String posRunCode;
	/**
	 * KSN
	 */
	private String ksn;
	
	/**
	 * BlueUtils sends messages here once widgetClick has registered this handler. 10011 makes the
	 * terminal prompt for the password, and 10012 carries the encrypted password string, which
	 * goes straight to SubmitPdu.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10011://POS机传递的密码键盘布局
				// The length 8 matches the LengthFilter and the length check used in plug mode.
				BlueUtils.setPwd(8,getResources().getString(R.string.input_trad_pwd));
				break;
			case 10012://终端密码加密成功回来的密文数据
				String pwd = (String)msg.obj;
				SubmitPdu(pwd);
				break;
			}
		};
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_hs_coin_payment);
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
			orderNo = params.getBusinessNo();
		}
		// The POS id read from the "ksn_file" preferences is used as posNo, as the device argument
		// to ParamUtils.getParam and in saveOrder.
		posId =	PreferenceHelper.readString(aty, "ksn_file",
				"pos_id");
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without stored user info, resource_no and user_name stay null, and SubmitPdu returns
		// without sending anything.
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.hsb_pay_confirm));
		// Rows 0 to 3 are added with empty values and filled by index once the table is committed.
		hsTableview.addTableItem(0,
				getResources().getString(R.string.hs_card_number), "",
				R.color.red2, true);
		hsTableview.addTableItem(1,
				getResources().getString(R.string.mcard_order_number), "",
				R.color.red2, true);
		hsTableview.addTableItem(2,
				getResources().getString(R.string.order_money), "", R.color.red2,
				true);
		hsTableview.addTableItem(3,
				getResources().getString(R.string.HS_pay_money_sum), "", R.color.red2,
				true);
		//加载密码输入框的提示
		if(CSwiperUtils.isPlug)
			hsTableview.addTableItem(4, -1, getResources().getString(R.string.trad_pwd), getResources()
					.getString(R.string.input_trad_pwd), true, 18,30);
		// Row 4 exists only in plug mode, and the getEditObject(4) and getText calls on row 4
		// depend on it.
		hsTableview.commit();

		if (!StringUtils.isEmpty(cardNo)) {
			hsTableview.setText(R.id.tv_right, 0, cardNo);
		}
		if (!StringUtils.isEmpty(orderNo)) {
			hsTableview.setText(R.id.tv_right, 1, orderNo);
		}
		if (!StringUtils.isEmpty(amount)) {
			hsTableview.setText(R.id.tv_right, 2, amount);
		}
		// Row 3 (pay sum) shows the same amount as row 2 (order money).
		if (!StringUtils.isEmpty(amount)) {
			hsTableview.setText(R.id.tv_right, 3, amount);
		}
		//加载密码输入框使用输入法的实现
		if(CSwiperUtils.isPlug)
			hsTableview
			.getEditObject(4)
			.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(8) });
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			//插卡加载的布局
			if(CSwiperUtils.isPlug){
				// Plug mode. A password whose length isn't 8 shows a toast and stops the submit.
				String pwd = hsTableview.getText(R.id.et_right, 4);
				if (StringUtils.isEmail(pwd) || pwd.length() != 8) {
					ViewInject.toast(getResources().getString(R.string.input_trad_pwd));
					return;
				}
				SubmitPdu(pwd);
			}else{
				// Bluetooth mode. The handler has to be registered before confirmAmount so that
				// the terminal's replies reach this activity. If no device is connected, the click
				// does nothing.
				if(BlueUtils.bluetoothConnect){
					BlueUtils.setHandler(handler);
					BlueUtils.confirmAmount(amount);
				}
			}
			break;
		}
	}

	/**
	 * 
	 * @Title: SubmitPdu
	 * @Description: 提交PDU
	 */
	private void SubmitPdu(String pwd) {
		// Batch number and run code are read from the "pos_number" preferences at submit time. The
		// same values go into the request, the reversal and the saved order.
		String batch = PreferenceHelper.readString(aty, "pos_number",
				"batchNo");
		String posRunCode = PreferenceHelper.readString(aty, "pos_number",
				"posRunCode");
		JSONObject object = new JSONObject();
		// Returns before any request if the enterprise number or operator number is missing.
		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name)) {
			return;
		}
		object.put("entNo", resource_no);
		object.put("posNo", posId);
		//互生卡号+安码
		object.put("cardNo", cardNo+anMa);
		object.put("operNo", user_name);
		object.put("batchNo", batch);
		object.put("posRunCode", posRunCode);
		object.put("channelType", "MCR");
		object.put("orderAmount", amount);
		// orderAmount and cashAmount both carry the full amount.
		object.put("cashAmount", amount);
		object.put("hsOrder", orderNo);
		object.put("currency", "000");
		//终端交易密码密文
		object.put("cardPwd", pwd);
		// The JSON text is URL-encoded as UTF-8. If encoding throws, the unencoded JSON is sent
		// instead.
		String params = object.toJSONString();
		
		try {
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// ParamUtils.getParam packs the encoded body together with the payment API URL and posId.
		// The POST itself goes to ParamUtils.HOST.
		List<NameValuePair> paramsValue = ParamUtils.getParam(
				params,
				PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HS_ORDER_HSB_PAY),
				posId, "");

		McardService mcardService = new McardService();
		// 请求服务
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						super.onSuccessJson(json);
						HSHud.dismiss();
						// The status is read from data.respCode. Any JSONException while reading
						// the reply falls into the catch below.
						org.json.JSONObject jsonObject = JSONUtil
								.getJsonObject(json);
						try {
							org.json.JSONObject result = jsonObject
									.getJSONObject("data");
							String retCode = result.getString("respCode");
							// On SUCCESS the dialog is shown first, then data.result.originNo is
							// read and the order is stored with amount parsed as a double. If that
							// field is missing, the catch still runs the reversal.
							if ("SUCCESS".equals(retCode)) {
								showDialoga(getResources().getString(R.string.submit_request_success),true);
								String orNo = result.getJSONObject(
								"result").getString("originNo");
								MyDBManager dbManager = new MyDBManager(aty);

								dbManager.saveOrder("32", cardNo,
										posRunCode, orNo, "0",
										Double.parseDouble(amount), 0.0, 0.0,
										posId);
							} else if ("POS_STATUS".equals(retCode)) {
								showDialoga(aty.getResources().getString(
										R.string.this_pos_is_stop),false);
							} else if ("NO_HSB_CCY".equals(retCode)) {
								showDialoga(getResources().getString(
										R.string.account_money_is_little),false);
							} else if ("NO_BUS_HSB_CCY".equals(retCode)) {
								showDialoga(getResources().getString(
										R.string.account_money_is_not_enough),false);
							}else if("INVALID_CARD_LOSS".equals(retCode)){
								showDialoga(aty.getResources().getString(R.string.invalid_card_loss),false);
							}else if("ORDER_REVERSEING".equals(retCode)){
								showDialoga(getResources().getString(R.string.the_order_is_reversing),false);
							}else{
								showDialoga(getResources().getString(R.string.request_failed),false);
							}
						} catch (JSONException e) {
							// An unreadable reply is treated as failed: a reversal is sent with
							// the same card, batch, run code, amount and order number, and then
							// the failure dialog is shown.
							e.printStackTrace();
							//请求失败 发送撤销消息
							ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, orderNo, 
									PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERHSBPAYREVERSE));
							showDialoga(getResources().getString(R.string.request_failed),false);
						}
					}
					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						// A failed request is reversed in the same way as an unreadable reply.
						HSHud.dismiss();
						//请求失败 发送撤销消息
						ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, orderNo, 
								PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERHSBPAYREVERSE));
						showDialoga(getResources().getString(R.string.request_failed),false);
					}
				});

	}

	/**
	 * 创建互生币支付结果的dialog
	 */
	protected void showDialoga(String str,boolean isSuccess) {
		// Each call replaces the dialog field, so onDestroy dismisses only the most recent dialog.
		// Only failures get the ng icon, and confirming any result closes this screen.
		dialog = new HSDialog(aty).buildSub();
		if(!isSuccess)
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		dialog.setSubMessage(str);
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the destroyed activity.
		if(dialog!=null)dialog.dissmiss();
	}

}
