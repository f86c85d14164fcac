/*
 * Logs the device into the XMPP chat server on a background thread and maps the outcome to an
 * integer status. login() skips everything when a connection is already open. Otherwise it
 * initialises the connection manager from CommonUtil's login config, connects, and builds the
 * login name from the stored user. It uses the device UUID as password and announces an available
 * presence. onPostExecute only logs a localized message for statuses 3, 4 and 5; success, status
 * 0, produces no output. The handler passed in is stored but not used by the code shown.
 */
package com.gy.amobile.company.lib.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;


public class LoginTask extends AsyncTask<String, Integer, Integer> {

	private Context ctx;

	private Handler handler;

	private User user;

	private Object bean;

	public LoginTask(Context ctx, Handler handler, Object bean) {
		this.ctx = ctx;
		this.handler = handler;
		this.bean = bean;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(String... args) {
		return login();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Integer result) {
		// result is never null here because login() assigns statusCode on every path.
		switch (result) {
		case 3:
			Log.i("",
					ctx.getResources().getString(
							R.string.message_invalid_username_password));

			break;
		case 4:
			Log.i("",
					ctx.getResources().getString(R.string.message_server_unavailable));

			break;
		case 5:
			Log.i("", ctx.getResources().getString(R.string.unrecoverable_error));

			break;
		default:
			break;
		}
		super.onPostExecute(result);
	}

	/**
	 * Logs in to the XMPP server. Returns 0 on success, 3 for invalid
	 * credentials, 4 when the server is unavailable and 5 otherwise
	 * (including an already open connection).
	 */
	@SuppressWarnings("static-access")
	private Integer login() {
		Integer statusCode;
		// An existing connected session short-circuits with status 5 without logging in again.
		if (XmppConnectionManager.getInstance(ctx).getConnection() != null) {
			if (XmppConnectionManager.getInstance(ctx).getConnection().isConnected()) {
				statusCode = 5;
				return statusCode;
			}
		}

		int errorCode;
		try {
			// init must run before getConnection so the connection fetched next reflects the
			// current login config; connect then opens it before login.
			XmppConnectionManager.getInstance(ctx).init(
					CommonUtil.getLoginConfig());
			final XMPPConnection connection = XmppConnectionManager.getInstance(
					ctx).getConnection();
			XmppConnectionManager.getInstance(ctx).connect();

			// A missing stored user causes a NullPointerException here, which the catch maps to
			// status 5.
			user = (User) Utils
					.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			StringBuffer loginName = new StringBuffer();
			// Example: resource number "R1" and account "0001" give the login name "m_e_R1_0001".
			loginName.append("m_");
			loginName.append("e_");
			loginName.append(user.getEmployeeAccount().getEnterpriseResourceNo());
			loginName.append("_"+user.getEmployeeAccount().getAccountNo());
			String psw = Utils.getUUID(ctx);
			logLoginInfo(loginName,psw);
			// "mobile_im" is the XMPP resource name for this session.
			connection.login(loginName.toString(), psw, "mobile_im");

			// Announcing available presence after login makes the account show as online.
			Presence presence = new Presence(Presence.Type.available);
			connection.sendPacket(presence);
			statusCode = 0;

		} catch (Exception xee) {
			xee.printStackTrace();
			if (xee instanceof XMPPException) {
				final XMPPException xe = (XMPPException) xee;
				final XMPPError error = xe.getXMPPError();
				// With no XMPPError attached, errorCode stays 0 and the result becomes status 4.
				errorCode = 0;

				if (error != null) {
					errorCode = error.getCode();
				}

				// Both 401 and 403 map to status 3, the invalid username/password message; every
				// other XMPP code maps to 4.
				if (errorCode == 401)
				{
					statusCode = 3;
				} else if (errorCode == 403)
				{
					statusCode = 3;
				} else {
					statusCode = 4;
				}
			} else {
				statusCode = 5;
			}
		}

		return statusCode;
	}
	
	@SuppressWarnings("static-access")
	private void logLoginInfo(StringBuffer loginName,String psw){
		// Prints the host and the full login name with the "@im.example" suffix, but not the
		// password.
		Log.i("hsim", "登录服务器..."+CommonUtil.getLoginConfig().getXmppHost()+"---------用户名:"+loginName.toString()+"@im.example");
		System.out.println("登录服务器..."+CommonUtil.getLoginConfig().getXmppHost()+"---------用户名:"+loginName.toString()+"@im.example");
	}
}
