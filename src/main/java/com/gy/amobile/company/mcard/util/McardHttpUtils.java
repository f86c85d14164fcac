/*
 * Asks the Mcard service for a POS's point rate. getPointRate builds a JSON body with enterprise
 * number, operator, POS number and channel "MCR". It URL-encodes the body, wraps it with
 * ParamUtils.getParam and posts it to ParamUtils.HOST. The callback reads the "data" object and
 * then either sends a Bean to the handler or shows a toast chosen by the response code.
 */
package com.gy.amobile.company.mcard.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Bean;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 刷卡交易请求帮助类
 */
public class McardHttpUtils {

	/**
	 * Message.what used for the Bean; no other outcome sends a message.
	 */
	public static final int POINT_RATE_SUCCESS = 100;
	
	public static void getPointRate(final Activity aty, String url, String resource_no, String user_name, String ksn, final Handler handler) {


		JSONObject object = new JSONObject();
		// The ksn argument is sent as the POS number, so an empty ksn shows a toast and stops
		// before any request is built.
		if (StringUtils.isEmpty(ksn)) {
			ViewInject.toast(aty.getResources().getString(R.string.connect_mcard));
			return;
		}
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("posNo", ksn);
		object.put("channelType", "MCR");
		String params = object.toJSONString();

		System.out.println(params);
		Log.i("加密前参数===>>>", params);
		try {
			// If UTF-8 encoding fails, the exception is printed and the unencoded JSON is sent.
			params = URLEncoder.encode(params, "UTF-8");
			Log.i("编码后===>>>", params);
			
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	List<NameValuePair> paramsValue = ParamUtils.getParam(params, url, "", ksn);
		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {


			@Override
			public void onSuccessJson(String result) {
				super.onSuccessJson(result);
				HSHud.dismiss();
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(result);
				try {
					org.json.JSONObject object = jsonObject.getJSONObject("data");
					// SUCCESS sends the Bean. POS_STATUS and NO_ENT_CARDPOINT show
					// this_pos_is_stop, and TREM_NO_ENT shows this_pos_is_unbelong. Any other
					// code, or any parse error such as a missing "data" object, shows
					// request_failed.
					if ("SUCCESS".equals(object.getString("respCode"))) {
						Bean bean = FastJsonUtils.getSingleBean(object.toString(), Bean.class);
						Message msg = new Message();
						msg.what = POINT_RATE_SUCCESS;
						msg.obj = bean;
						handler.sendMessage(msg);
					} else if (object.getString("respCode").equals("POS_STATUS") || "NO_ENT_CARDPOINT".equals(object.getString("respCode"))) {
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_stop));
					} else if (object.getString("respCode").equals("TREM_NO_ENT")) {
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
					} else {
						ViewInject.toast(aty.getResources().getString(R.string.request_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.toast(aty.getResources().getString(R.string.request_failed));
				}
			}

			@Override
			public void onFailure(String errMsg) {
				super.onFailure(errMsg);
				// On failure only the HUD is dismissed, and the handler receives no message.
				HSHud.dismiss();
			}
		});
	}

	
}
