/*
 * Posts form-encoded parameters to a URL on a background thread and hands the JSON reply to an
 * IHttpRespond callback on the UI thread. onPreExecute shows a loading HUD and checks
 * connectivity. doInBackground sends the request with 30-second timeouts and collects the body as
 * UTF-8 text. onPostExecute dismisses the HUD and branches on the reply's "code" field. A success
 * code goes to onSuccess. An auth-failure code clears the stored user and opens the login screen.
 * Anything else, including an empty or unparsable reply, goes to onFailure.
 */
package com.gy.amobile.company.lib.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.IHttpRespond;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class GetDataFromPssTask extends AsyncTask<String, Integer, String> {

	/**
	 * Tag used by the request logs in doInBackground.
	 */
	private String LOG_TAG = "---GetDataFromPssTask-->";

	/**
	 * Null when the three-argument constructor is used; onPostExecute then substitutes
	 * MainActivity.instance before opening the login screen.
	 */
	private Activity activity;

	private IHttpRespond callback;

	private String url;

	private List<NameValuePair> params;

	public GetDataFromPssTask(Activity activity, String url,
			List<NameValuePair> params, IHttpRespond callback) {
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	/**
	 * Leaves activity null, so the HUD and network check receive a null activity.
	 */
	public GetDataFromPssTask(String url, List<NameValuePair> params,
			IHttpRespond callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		HSHud.showLoadingMessage(activity, "", true);

		// Only the HUD is dismissed here; the task is not cancelled, so doInBackground still runs.
		if (!SystemTool.checkNet(activity)) {
			ViewInject.toast("网络连接发生问题，请检查你的网络.");
			HSHud.dismiss();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuilder respond = null;

		HttpPost httpPost = new HttpPost(url);
		Log.i(LOG_TAG, "---reqUrl-->" + url);
		Log.i(LOG_TAG, "---params-->" + this.params);
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse response = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(this.params));
			// useSystemProperties lets JVM settings such as proxy properties shape the client.
			httpclient = HttpClients.custom()
					.useSystemProperties().build();
			// Both timeouts are in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds each.
			httpPost.getParams().setParameter("http.connection.timeout",
					30 * 1000);
			httpPost.getParams().setParameter("http.socket.timeout", 30 * 1000);
			response = httpclient.execute(httpPost);
			System.out.println(response.getStatusLine());
			HttpEntity entity = response.getEntity();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			// respond is created only after the entity stream opens, so a failure before this
			// point yields "" while a failure mid-read keeps the text read so far.
			respond = new StringBuilder();
			int BUFFER_SIZE = 1024;
			char[] buffer = new char[BUFFER_SIZE];
			int len = 0;
			// Reads in 1024-char chunks until read returns -1 at end of stream, appending only the
			// len chars actually filled.
			while ((len = in.read(buffer)) != -1) {
				respond.append(buffer, 0, len);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Response is closed before the client, and both are closed whether or not an
			// exception occurred.
			HttpClientUtils.closeQuietly(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return (respond != null) ? respond.toString() : "";
	}

	@Override
	protected void onPostExecute(String result) {
		HSHud.dismiss();
		Log.i("GetDataFromPssTask", "---onPostExecute--->" + result);

		if (!StringUtils.isEmpty(result)) {
			JSONObject json;
			try {
				// Malformed JSON is swallowed and leaves json null, which falls through to
				// onFailure.
				json = JSON.parseObject(result);
			} catch (Exception e) {
				json = null;
			}
			String authCode = (json == null) ? null : json.getString("code");

			// A code that is neither AUTH_SUCCESS nor AUTH_FAILER is reported through onFailure.
			if (PersonHsxtConfig.AUTH_SUCCESS.equals(authCode)) {
				callback.onSuccess(result);
			} else if (PersonHsxtConfig.AUTH_FAILER.equals(authCode)) {
				try {
					// Clearing the stored "userinfo" forces a fresh login; in this branch neither
					// callback method is called.
					Utils.saveObjectToPreferences("userinfo", null);
					ViewInject.toast("您的账户信息已失效，请重新登录！");
					activity = (activity == null) ? MainActivity.instance
							: activity;
					AnalyzeUtils.startLoginActivity(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				callback.onFailure(null, 0, "error");
			}
		} else {
			callback.onFailure(null, 0, "error");
		}
	}
}
