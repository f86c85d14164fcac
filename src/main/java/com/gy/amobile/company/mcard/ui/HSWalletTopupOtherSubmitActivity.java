/*
 * Shows a confirmation table for a card top-up paid in another currency and, on confirm, posts the
 * order to the card service. initData takes the TransmitParams and CurrencyRate extras plus the
 * stored user and global parameters, and initWidget fills six rows from them. submitData builds a
 * JSON request from those fields and the POS values kept in preferences. The response code picks a
 * dialog or a toast, and a transport failure or a JSONException also triggers a reversal call.
 * Confirming any result dialog returns to HSWalletTopupActivity.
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
import com.gy.amobile.company.mcard.model.CurrencyRate;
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

public class HSWalletTopupOtherSubmitActivity extends BaseActivity{
	/**
	 * Replaced on each showDialoga call, so it holds the most recent result dialog.
	 */
	HSDialog dialog;
	@BindView(id = R.id.title_bar )
	private TitleBar titleBar;
	@BindView(id =R.id.table_view)
	private HSTableView tableView;
	@BindView(id = R.id.btSubmit,click=true)
	private Button btSubmit;
	
	private TransmitParams params;
	private String cardNo;
	private String amount;
	private CurrencyRate scale; 
	private ApplicationHelper helper = ApplicationHelper.getInstance();
	private String resource_no;//企业资源号
	private String  user_name;//员工号
	/**
	 * Taken from the global parameters; it stays 0.0 when none are stored, which leaves rows 4 and
	 * 5 empty.
	 */
	private double rate;//系数
	private String posId;//POS号
	private String anMa;//安码
	private String pointAmount;
	GlobalParams globalParams;
	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_get_points_details);
	}
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent =getIntent();
		if(intent!=null){
			// Both extras come from the previous screen. scale fills rows 2 and 3 here and is used
			// again by submitData for the currency lookup.
			params = (TransmitParams) intent.getSerializableExtra("params");
			scale =(CurrencyRate) intent.getSerializableExtra("scale"); 
			cardNo = params.getCardNumber();	
			amount = params.getAmount();
			anMa = params.getAnma();
		}
	
        // The stored user info supplies the values sent as entNo and operNo; without it both stay
        // null.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(userinfo!=null){
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();//企业资源号
			user_name= userinfo.getEmployeeAccount().getAccountNo();//员工号
		}
		
		globalParams = (GlobalParams)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		if(globalParams!=null){
			rate = globalParams.getHsbTransferToCashRate();
		}
	}
	@Override
	public void initWidget() {
		//3.数字格式化
		NumberFormat nf = NumberFormat.getInstance();
		// Forces at least two decimals, so an amount of 1000 shows as "1,000.00" in an English
		// locale.
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.hsb_other_money_pay_recharge_confirm));
		tableView.addTableItem(0, getResources().getString(R.string.hs_card_number),  "", R.color.red, true);
		tableView.addTableItem(1, getResources().getString(R.string.purchasing_amount),  "", R.color.red, true);
		tableView.addTableItem(2, getResources().getString(R.string.money_reduced_rate),  "", R.color.red, true);
		tableView.addTableItem(3, getResources().getString(R.string.HS_pay_other_money_sum),  "", R.color.red, true);
		tableView.addTableItem(4, getResources().getString(R.string.money_turn_scale),  "", R.color.red, true);
		tableView.addTableItem(5, getResources().getString(R.string.convert_into_hsb),  "", R.color.red, true);
		
		tableView.commit();
		if(!StringUtils.isEmpty(cardNo)){
			tableView.setText(R.id.tv_right, 0, cardNo);
		}
		if(!StringUtils.isEmpty(amount)){
			tableView.setText(R.id.tv_right, 1, nf.format(Double.parseDouble(amount)));
		}
		if(scale!=null){
			tableView.setText(R.id.tv_right, 2, scale.getMark()+"("+scale.getRate()+")");
		}
		if(scale!=null && !StringUtils.isEmpty(amount)){
			// Row 3 divides the amount by the rate string: amount 1000 with rate "5" gives 200.0
			// before ParamUtils.formatPoint.
			Double number = Double.parseDouble(amount)/Double.parseDouble(scale.getRate());
		    tableView.setText(R.id.tv_right, 3, ParamUtils.formatPoint(number.toString()));
		}
		
		if(rate!=0.00){
			tableView.setText(R.id.tv_right, 4,nf.format(rate));
		}
		if(!StringUtils.isEmpty(amount) && rate!=0.00){
			// This row is left empty when rate is 0. With amount 1000
			// and rate 0.5 it shows "2,000.00".
			tableView.setText(R.id.tv_right, 5,nf.format(Double.parseDouble(amount)/rate));
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.btSubmit:
			submitData();
			break;
		}
		
	}


	private void submitData() {
	
		// Batch and run code are final because the callbacks below reuse them for the reversal and
		// the saved order.
		final String batch = PreferenceHelper.readString(aty, "pos_number", "batchNo");
		final String posRunCode = PreferenceHelper.readString(aty, "pos_number", "posRunCode");
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		String name = scale.getMark();
		MyDBManager dbManager =new MyDBManager(aty);
		// The currency code is looked up locally by the rate's mark and sent as "currency".
		final	String	code =	dbManager.findSinge(name) ;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("entNo",resource_no );
		jsonObject.put("posNo", posId);
		// The card number and anMa are sent joined into one string, while the reversal calls below
		// pass cardNo alone.
		jsonObject.put("cardNo", cardNo+anMa);
		jsonObject.put("operNo", user_name);
		jsonObject.put("batchNo", batch);
		jsonObject.put("posRunCode", posRunCode);
		
		jsonObject.put("channelType","MCR");
		jsonObject.put("orderAmount", amount);
		jsonObject.put("currency", code);
		String params = jsonObject.toJSONString();
        // The whole JSON text is URL-encoded before ParamUtils.getParam wraps it. UTF-8 is a
        // required charset on Java, so the catch is not reached in practice.
        try {
			params=URLEncoder.encode (params, "UTF-8" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<NameValuePair> list = ParamUtils.getParam(params,PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSB_CRECHARGE), posId,"");
		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, list, new ServiceCallback() {
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// A transport failure shows the failure dialog and also requests a reversal with
				// the same card, batch, run code and amount.
				HSHud.dismiss();
				showDialoga("现金他币支付失败",false);
				//反冲
				ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "",PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBCRECHARGEREVERSE));
			}

			@Override
			public void onSuccessJson(String response) {
				super.onSuccessJson(response);
			    HSHud.dismiss();
				org.json.JSONObject json = JSONUtil.getJsonObject(response);
				try {
					// The status sits at data.respCode. A missing key throws JSONException and
					// lands in the catch, which also requests a reversal.
					org.json.JSONObject jsonResult = json.getJSONObject("data");// 解析json
					String retCode = jsonResult.getString("respCode");
					
					if("SUCCESS".equals(retCode)){
					  // The success dialog is shown before originNo is read. If result.originNo is
					  // missing, the catch shows a failure dialog as well and requests a reversal.
					  showDialoga("现金他币支付成功",true);
					  String orNo=jsonResult.getJSONObject("result").getString("originNo");
				    	//保存交易数据
				    	MyDBManager dbManager = new MyDBManager(aty);
					    // Saved with the fixed values "41" and "0", the amount parsed as a double,
					    // two zero amounts and the POS id.
					    dbManager.saveOrder("41",cardNo,posRunCode, orNo,"0",Double.parseDouble(amount), 0.00,0.00, posId);
					}else if("POS_STATUS".equals(retCode)){
					 	showDialoga(aty.getResources().getString(R.string.this_pos_is_stop),false);
						
					}else if(retCode.equals("INVALID_CARD")){
						ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
					}else if("INVALID_CARD_LOSS".equals(retCode)){
						showDialoga(aty.getResources().getString(R.string.invalid_card_loss),false);
					}else if("TREM_NO_ENT".equals(retCode)){
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));	
					}else if("OUT_SINGLE_LIMIT".equals(retCode)){
						ViewInject.toast(aty.getResources().getString(R.string.out_single_limit_auth));
					}else if("OUT_DAILY_LIMIT".equals(retCode)){
						ViewInject.toast(aty.getResources().getString(R.string.out_daily_limit));
					}else if("NO_BUS_HSB_CCY".equals(retCode)){
						showDialoga(aty.getResources().getString(R.string.account_money_is_not_enough),false);
					}
					else{
					 	showDialoga("现金他币支付失败",false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showDialoga("现金他币支付失败",false);
					//反冲
					ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "",PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSBCRECHARGEREVERSE));
				}
			}
		});
	}
	
	protected void showDialoga(final String message, boolean isSuccess) {
		dialog = new HSDialog(aty).buildSub();
		// Only failures get the ng icon; a success keeps the dialog's default icon.
		if(isSuccess==false){
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(message);
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming reopens the top-up screen and finishes this one, whatever the result.
				Intent intent = new Intent();
		        intent.setClass(aty ,HSWalletTopupActivity.class);
				 startActivity(intent);
				 finish();
			}
		});
		dialog.show();
	}
}
