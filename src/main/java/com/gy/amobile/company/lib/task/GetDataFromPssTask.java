/*
 * Posts form-encoded parameters on a background thread while a modal ProgressDialog is shown, then
 * passes the raw reply to an IHttpRespond callback. Unlike the http package's task of the same
 * name, it neither checks the network nor parses the reply. Any non-empty body goes to onSuccess.
 * An empty body goes to onFailure.
 */
package com.gy.amobile.company.lib.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.IHttpRespond;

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

/**
 * Variant that shows a ProgressDialog while posting. It sets no timeouts.
 */
public class GetDataFromPssTask extends AsyncTask<String, Integer, String> {
	/**
	 * Created on the first onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog loadingDialog;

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

	@Override
	protected void onPreExecute() {
		if (loadingDialog == null) {
			// Built on the supplied activity; setCanceledOnTouchOutside(false) keeps taps outside
			// from closing it.
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuilder respond = null;

		HttpPost httpPost = new HttpPost(url);
		Log.i("", "---reqUrl-->" + url);
		Log.i("", "---params-->" + this.params);
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse response = null;
		try {
			// Request setup and execution share one try, so an encoding, protocol or I/O failure
			// all end with an empty result.
			httpPost.setEntity(new UrlEncodedFormEntity(this.params));
			httpclient = HttpClients.custom()
					.useSystemProperties().build();
			response = httpclient.execute(httpPost);
			System.out.println(response.getStatusLine());
			HttpEntity entity = response.getEntity();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			// Created only once the body stream is open; an IOException during the read loop keeps
			// the partial text, which is then reported as success.
			respond = new StringBuilder();
			int BUFFER_SIZE = 1024;
			char[] buffer = new char[BUFFER_SIZE];
			int len = 0;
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
			HttpClientUtils.closeQuietly(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		// Example: a failure in execute leaves respond null, so "" is returned and onPostExecute
		// calls onFailure.
		return (respond != null) ? respond.toString() : "";
	}

	@Override
	protected void onPostExecute(String result) {
		loadingDialog.dismiss();
		Log.i("result", "---result--->" + result);
		// An empty result (any exception while sending or reading) is reported as
		// onFailure(null, 0, "error").
		if (!StringUtils.isEmpty(result)) {
			// The body is not inspected, so a non-empty error page from the server also arrives
			// here.
			callback.onSuccess(result);
		} else {
			callback.onFailure(null, 0, "error");
		}
	}
}
