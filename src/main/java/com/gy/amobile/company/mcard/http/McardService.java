/*
 * Sends requests through GetDataFromPssTask and maps the "code" field of the JSON response to
 * ServiceCallback calls. Both methods first check the network; when offline they show a toast and
 * return without calling the callback. postMcard passes the raw response to onSuccess or
 * onFailure. postMcardData also shows a loading overlay, calls onSuccessJson and then onSuccess on
 * success, and opens the login screen for "API1000".
 */
package com.gy.amobile.company.mcard.http;

import android.app.Activity;
import android.content.Context;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class McardService implements IMcardService{

	@Override
	public void postMcard(final Context context, final String jsoncode,
			List<NameValuePair> params, final ServiceCallback serviceCallback) {
		if (!SystemTool.checkNet(context)) {
			ViewInject.toast("网络连线发生问题，请检查你的网络.");
			return;
		}
		// The context is cast to Activity, so callers must pass an Activity or this throws a
		// ClassCastException.
		final GetDataFromPssTask getData = new GetDataFromPssTask(
				(Activity) context, jsoncode, params,
				new StringCallback() {

					@Override
					public void onSuccess(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							// Code SVC0000 is reported as success; any other code is reported
							// as failure with the raw response.
							if ("SVC0000".equals(jsonObject.get("code"))) {
								serviceCallback.onSuccess(json);
							} else {
								serviceCallback.onFailure(json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A JSONException, such as a response without a "code" key, is
							// reported with a fixed message instead of the response text.
							serviceCallback.onFailure("网络出错了!");
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						serviceCallback.onFailure(strMsg);
					}
				});

		getData.execute();
	}

	@Override
	public void postMcardData(final Activity aty, final String jsoncode,
			List<NameValuePair> params, final ServiceCallback serviceCallback) {
		if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
			ViewInject.toast("网络连线发生问题，请检查你的网络.");
			return;
		}
		// The overlay is shown before the request. Both callback paths dismiss it first, including
		// the JSON error path.
		HSHud.showLoadingMessage(aty, "加载中...", true);
		final GetDataFromPssTask getData = new GetDataFromPssTask(
				aty, jsoncode, params,
				new StringCallback() {

					@Override
					public void onSuccess(String json) {
						HSHud.dismiss();
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							if ("SVC0000".equals(jsonObject.get("code"))) {
									// onSuccessJson receives the response before the no-argument
									// onSuccess runs.
									serviceCallback.onSuccessJson(json);
									serviceCallback.onSuccess();								
							} else if("API1000".equals(jsonObject.get("code"))){
								// For this code neither callback method is called; only the login
								// activity is started.
								AnalyzeUtils.startLoginActivity(aty);
							} else {
								serviceCallback.onFailure(json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							serviceCallback.onFailure("网络出错了!");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						HSHud.dismiss();
						serviceCallback.onFailure(strMsg);
						System.out.println("onFailure===" + strMsg);
					}
				});

		getData.execute();
	}

}
