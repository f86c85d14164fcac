/*
 * Lets an operator refund all or part of an earlier HSB card payment. initData reads the swiped
 * card and the original order from the launching Intent, and the logged-in user and conversion
 * rate from preferences. initWidget shows the order details and converts the typed refund amount
 * as it changes. The submit button validates the amount and then gets the card password, either
 * typed into the table when the reader is plugged in or entered on a Bluetooth reader and
 * delivered through the handler. SubmitPdu posts the refund, records a successful one locally and
 * requests a reversal on failure, and each server response or failure ends in a dialog whose
 * button closes the screen.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class RefundSubmitActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.table_view)
	private HSTableView tableView;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	private boolean isHSB = true;
	Bean bean;
	HSDialog dialog ;
	User user;
	String  resource_no,user_name;
	private TransmitParams params;
	GlobalParams gParams ;
	OrderInfo info;
	/**
	 * cardNo joined with anMa is sent as the request's card number, while cardNo alone goes into
	 * the local order record and the reversal.
	 */
	private String cardNo = "";
	private String anMa;
	private String amount = "";
	private String businessNo = "";
	/**
	 * HSB-to-cash rate from the global params; 0.0 means it was not loaded, and the rate and
	 * converted-value rows then stay blank.
	 */
	double rate;
	private String posRunCode;
	private String ksn; 
	private ApplicationHelper helper = ApplicationHelper.getInstance();
	// 刷卡模块所调用的方法的返回值
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The Bluetooth reader asks for the password: prompt it for six characters.
				case 10011:
					BlueUtils.setPwd(6, getResources().getString(R.string.input_login_pwd));
					break;
				// obj holds the password entered on the reader, which is submitted just as a typed
				// one would be.
				case 10012:
					String cardPwd = (String) msg.obj;
					SubmitPdu(cardPwd);
				}
			}
		};
	

	private void SubmitPdu(String pwd) {
		// Batch and run code come from the pos_number preferences and are final, so the callbacks
		// and any reversal reuse exactly the values sent in the request.
		final String batch = PreferenceHelper.readString(aty,
				"pos_number", "batchNo");
		final String posRunCode = PreferenceHelper.readString(aty,
				"pos_number", "posRunCode");

		JSONObject object = new JSONObject();
		// Without both an enterprise number and an operator account, nothing is sent and no dialog
		// appears.
		if (!StringUtils.isEmpty(resource_no)
				&& !StringUtils.isEmpty(user_name)) {
		object.put("entNo", resource_no);
		object.put("posNo", ksn);
		object.put("cardNo", cardNo + anMa);
		object.put("operNo", user_name);
		object.put("batchNo", batch);
		object.put("posRunCode", posRunCode);
		object.put("channelType", "MCR");
		object.put("orderAmount", amount);
		object.put("originalNo", info.getOriginNo());
		object.put("cardPwd", pwd);
		String params = object.toJSONString();
		try {
			// The whole JSON is URL-encoded as UTF-8 before ParamUtils wraps it with the refund
			// endpoint URL and ksn; Java always supports UTF-8, so the catch is not reached.
			params = URLEncoder.encode(params,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsValue = null;
		
		paramsValue = ParamUtils.getParam(params, PersonHsxtConfig
				.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSB_RETURN),ksn,"");
		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String result) {
						super.onSuccessJson(result);
						HSHud.dismiss();
						org.json.JSONObject object = JSONUtil
								.getJsonObject(result);
						try {
							org.json.JSONObject dataObject = object.getJSONObject("data");
							String retCode = dataObject.getString("respCode");
							// Only respCode SUCCESS records the refund; POS_STATUS and
							// INVALID_CARD get their own messages, and any other code gets the
							// generic failure.
							if ("SUCCESS".equals(retCode)) {
								showDialoga("互生币支付退货成功", true);
								org.json.JSONObject object2 = dataObject
										.getJSONObject("result");
								String orNo = object2.getString("originNo");
								String pointsValue = object2
										.getString("pointsValue");
								String assureOutValue = object2
										.getString("assureOutValue");
								String orderAmount = object2
										.getString("orderAmount");
								MyDBManager dbManager = new MyDBManager(aty);
								// The order is saved with type "13" and the amounts returned by
								// the server, each parsed as a double.
								dbManager.saveOrder("13", cardNo, posRunCode, orNo, info.getPointRate(), Double.parseDouble(orderAmount),
										 Double.parseDouble(assureOutValue), Double.parseDouble(pointsValue), ksn);
							} else if ("POS_STATUS".equals(retCode)) {
								showDialoga(aty.getResources().getString(R.string.this_pos_is_stop),false);
							}else if ("INVALID_CARD".equals(retCode)) {
								showDialoga(aty.getResources().getString(R.string.this_card_is_cannot),false);
							}  else {
									showDialoga("互生币支付退货失败", false);
							}

						} catch (Exception e) {
							// A missing field or a number that will not parse lands here and is
							// handled as a failed refund, with a reversal for the same batch, run
							// code and amount.
							e.printStackTrace();
							showDialoga("互生币支付退货失败", false);
							ParamUtils.reverse(aty, cardNo, batch, posRunCode,
									amount, "",
									PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYRETURNREVERSE));
						}
					}

					@Override
					public void onFailure(String error) {
						super.onFailure(error);
						showDialoga("互生币支付退货失败", false);
						// A transport failure also requests a reversal with the same values before
						// the progress HUD is dismissed.
						ParamUtils.reverse(aty, cardNo, batch, posRunCode,
								amount, "",
								PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBPAYRETURNREVERSE));
						HSHud.dismiss();
					}
				});
	 }
	}

	
	public void setRootView() {
		setContentView(R.layout.mcard_withdraw_details);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			// Both the params and info extras are dereferenced right away and again in initWidget,
			// so the caller must supply both.
			params = (TransmitParams) intent.getSerializableExtra("params");
			anMa = params.getAnma();
			cardNo = params.getCardNumber();
			info = (OrderInfo) intent.getSerializableExtra("info");
			ksn = params.getKsn();
			
		}
		// The enterprise number and account come from the stored user; if none is stored they stay
		// null and SubmitPdu will not send.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		if (userinfo!=null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
		if(gParams!=null){
			rate = gParams.getHsbTransferToCashRate();
		}
		
	}

	@Override
	public void initWidget() {
		
		// One formatter serves two rows: the rate is formatted with four decimals (0.5 shows as
		// 0.5000) before the listener switches it to two.
		final NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(4);
		nf.setMaximumFractionDigits(4);
		
		tableView.addTableItem(0,
				getResources().getString(R.string.hs_card_number), "",
				R.color.red, true);
		tableView.addTableItem(1,
				getResources().getString(R.string.mcard_original_business_number), "",
				R.color.red, true);
		tableView.addTableItem(2,
				getResources().getString(R.string.business_time), "",
				R.color.red, true);
		tableView.addTableItem(3,
				getResources().getString(R.string.order_business_type), "", R.color.red,
				true);
		tableView.addTableItem(4,
				getResources().getString(R.string.mcard_business_money), "", R.color.red,
				true);
		tableView.addTableItem(5,
				getResources().getString(R.string.original_distribution_points), "", R.color.red,
				true);
		// Row 6 is the editable refund amount. Row 9, the password, exists only with a plugged-in
		// reader, so every later use of row 9 checks the same flag.
		tableView.addTableItem(6, -1,getResources().getString(R.string.return_goods_sum),
				getResources().getString(R.string.input_return_goods_sum), true, 0x2002, 30);
		tableView.addTableItem(7,
				getResources().getString(R.string.hsb_transfer_cash_rate), "", -1,false);
		tableView.addTableItem(8,
				getResources().getString(R.string.convert_into_hsb), "", -1,false);
		if (CSwiperUtils.isPlug) {
			tableView.addTableItem(9, -1,
					getResources().getString(R.string.mcard_login_pwd),
					getResources().getString(R.string.input_login_pwd), true,18);
		}
		tableView.commit();
		titleBar.setTitleText(getResources().getString(R.string.hsb_return_goods_confirm));
		if (CSwiperUtils.isPlug) {
		tableView.getEditObject(9).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		tableView.setText(R.id.tv_right, 0,info.getCardNo());
		tableView.setText(R.id.tv_right, 1,info.getOriginNo());
		tableView.setText(R.id.tv_right, 2,getDate(info.getOrderDate()));
		tableView.setText(R.id.tv_right, 3, getResources().getString(R.string.hsb_cancel));
		tableView.setText(R.id.tv_right, 4, info.getOrderAmount());
		tableView.setText(R.id.tv_right, 5, info.getPointsValue());
		if(rate!=0.0){
		tableView.setText(R.id.tv_middle, 7, nf.format(rate));
		}
				tableView.getEditObject(6).addTextChangedListener(new TextWatcher() {  

			@Override  
			public void onTextChanged(CharSequence s, int start, int before,  
					int count) {
			
			}  
			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {
				
			}  
			@Override  
			public void afterTextChanged(Editable s) {  
				// Converted value = amount / rate to two decimals. For example, 100 at rate 0.5
				// shows 200.00, while empty or unparseable input clears row 8.
				if (rate!=0.0&&!StringUtils.isEmpty(s)) {
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					try {
						tableView.setText(R.id.tv_middle, 8, nf.format(Double.parseDouble(s.toString())/rate)+"");
					} catch (NumberFormatException e) {
						tableView.setText(R.id.tv_middle, 8, null);
					}
				}else {
					tableView.setText(R.id.tv_middle, 8, null);
				}
				
			}  
		}); 
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getDate(String time){
		// time is epoch milliseconds as a string, formatted to the minute in the device time zone;
		// a non-numeric value throws NumberFormatException.
		Date date = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		
		case R.id.btSubmit:
			// The amount must be non-empty, numeric and no larger than the original order amount,
			// so 120 against an order of 100 is rejected; each failed check shows a toast and
			// stops.
			amount = tableView.getText(R.id.et_right, 6);
			if (StringUtils.isEmpty(amount)) {
				ViewInject.toast("输入金额不能为空");
				break;
			}
			float am;
			try {
				am = Float.parseFloat(amount);
			} catch (NumberFormatException e) {
				ViewInject.toast(getResources().getString(R.string.input_return_goods_sum));
				break;
			}
			float om = Float.parseFloat(info.getOrderAmount());
			if (am>om) {
				ViewInject.toast("输入金额不能超过消费金额");
				break;
			}
		// Plugged reader: the trimmed password must be exactly six characters before it is
		// submitted directly.
		if (CSwiperUtils.isPlug) {
			String pwd = tableView.getText(R.id.et_right, 9).trim();
			if (pwd.length()!=6) {
				ViewInject.toast(getResources().getString(R.string.input_login_pwd));
				break;
			}
			SubmitPdu(pwd);
			break;
		} else 
		if (BlueUtils.bluetoothConnect) {
			BlueUtils.setHandler(handler);
			BlueUtils.confirmAmount(amount);
			break;
		}	
		// With neither a plugged nor a connected reader, the click does nothing more.
		break;
		}
	}
	
	protected void showDialoga(String str,boolean isSuccess) {
		// Each call builds a new dialog and replaces the field, so onDestroy can dismiss only the
		// latest one. Its confirm button finishes the activity whether the refund succeeded or
		// not, and only failures get the error icon.
		dialog = new HSDialog(aty).buildSub();
		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(str);
		dialog.setPositiveButton(getResources().getString(R.string.confirm),new View.OnClickListener() {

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
		// dialog stays null if no result was ever shown.
		if (dialog!=null) {
			dialog.dissmiss();
		}
	}
	

}
