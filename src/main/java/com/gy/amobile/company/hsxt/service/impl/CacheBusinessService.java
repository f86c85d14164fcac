/*
 * Issues a GET through HSHttp with caching enabled and checks the JSON "retcode". A retcode equal
 * to the string "success" triggers onSuccessJson(response) followed by onSuccess(). It shares
 * BusinessService's flow, but its failures carry more detail: a non-success retcode, the
 * JSONException text, or the transport message from HSHttp.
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

public class CacheBusinessService implements IBusinessService {

	@Override
	public void postBusinessData(String requestURL, Context context,
			final ServiceCallback serviceCallback, StringParams params) {

		HttpConfig cacheHttpConfig = new HttpConfig();
		// A fresh config and client are created per call, so no client state is shared between
		// requests.
		cacheHttpConfig.setUseCache(true);
		HSHttp cacheHsh = new HSHttp(cacheHttpConfig);
		cacheHsh.urlGet(requestURL, params, new StringCallback() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsonObject = JSONUtil.getJsonObject(response);
				try {
					if ("success".equals(jsonObject.get("retcode"))) {

						serviceCallback.onSuccessJson(response);
						serviceCallback.onSuccess();
					} else {
						// The raw retcode becomes the failure text; for example,
						// {"retcode":"fail"} yields "fail".
						serviceCallback.onFailure(String.valueOf(jsonObject.get("retcode")));
					}
				} catch (JSONException e) {
					// Reached when "retcode" is missing, because JSONObject.get throws in that
					// case.
					serviceCallback.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base StringCallback handling runs first, then only strMsg is passed on; the
				// Throwable and error number are dropped.
				super.onFailure(t, errorNo, strMsg);
				serviceCallback.onFailure(strMsg);
			}
		});
	}
}
