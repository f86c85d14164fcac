/*
 * Sends a GET through HSHttp with the cache flag turned on. It then inspects the JSON "retcode"
 * and reports the outcome to the caller's ServiceCallback. Only a retcode equal to the string
 * "success" counts as success. Every other retcode, a missing key, or a transport error reaches
 * onFailure.
 */
package com.gy.amobile.company.hsxt.service.impl;

import android.content.Context;

import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessService implements IBusinessService {
    
	@Override
	public void postBusinessData(String requestURL, Context context,
			final ServiceCallback serviceCallback, StringParams params) {

		HttpConfig httpConfig = new HttpConfig();
		// A new HttpConfig and HSHttp are built on every call, so no client state is shared
		// between requests.
		httpConfig.setUseCache(true);
		HSHttp hsh = new HSHttp(httpConfig);
		hsh.urlGet(requestURL, params, new StringCallback() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsonObject = JSONUtil.getJsonObject(response);
				try {
					// String.equals is used, so a non-String retcode such as the number 0 never
					// matches.
					if ("success".equals(jsonObject.get("retcode"))) {
						// onSuccessJson receives the body before the no-argument onSuccess, so a
						// callback can store it and then act on it.
						serviceCallback.onSuccessJson(response);
						serviceCallback.onSuccess();
					} else {
						serviceCallback.onFailure("网络出错了!");
					}
				} catch (JSONException e) {
					// org.json throws here when "retcode" is absent, for example for {"msg":"ok"}.
					// That case gets the same fixed message as a non-success code.
					serviceCallback.onFailure("网络出错了!");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				serviceCallback.onFailure(strMsg);
			}
		});
	}

}
