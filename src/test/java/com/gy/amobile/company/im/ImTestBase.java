package com.gy.amobile.company.im;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.backend.ImActions;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;

/** The messages tab: an operator logged in and connected to the chat server (prosody), and chat partners. */
public abstract class ImTestBase extends AppTestBase {
	/** Persons of the seed ("im.persons"), as chat users. */
	protected static final String WANG = "06001001001", LIU = "06001001002";

	@Before
	public void freshMessageStore() throws InterruptedException {
		// the connection is one per process: an earlier run's reconnect thread (its service destroyed) ends, and its
		// session closes, before this run connects, as when the host's process ends
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("xmpp reconnect thread")) t.join(20000);
		}
		XmppConnectionManager.getInstance(app.app()).disconnect();
		// a new app starts with no open message store, as after a logout
		MessageManager.clearMessageManager();
		NoticeManager.clearNoticeManager();
	}

	/** The contents of the messages the app has received and announced (its new-message broadcast). */
	protected final List<String> received = new CopyOnWriteArrayList<String>();

	/** Logs in as the company's administrator, opens the messages tab and waits for the chat connection. */
	protected void openMessages(String resNo) {
		app.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(((Notice) intent.getSerializableExtra("notice")).getContent());
			}
		}, new IntentFilter("company_roster.newmessage"));
		login(resNo, "0000", ADMIN_PWD);
		app.tap("消息");
		until(() -> XmppConnectionManager.getInstance(app.app()).isConnected());
		app.waitIdle(1);
	}

	/** Runs the app until the condition holds (messages arrive on the chat connection's own thread). */
	protected void until(BooleanSupplier condition) {
		for (int i = 0; i < 75 && !condition.getAsBoolean(); i++) {
			app.waitIdle(0.2);
		}
		assertTrue("timed out\n" + app.dump(), condition.getAsBoolean());
	}

	/** A message body in the format the app parses. */
	protected static JSONObject body(String content, String code, String type, String sub, String note) {
		JSONObject body = new JSONObject(true);
		body.put("msg_content", content);
		body.put("msg_code", code);
		body.put("msg_type", type);
		body.put("sub_msg_code", sub);
		body.put("msg_note", note);
		return body;
	}

	/** Sends a message to the operator 0000 of resNo and waits until the app has received it. */
	protected void receive(String from, String resNo, JSONObject body) throws Exception {
		ImActions.send(from, "m_e_" + resNo + "_0000", body);
		until(() -> received.contains(body.getString("msg_content")));
		app.waitIdle(0.5);
	}

	/** Taps the text in a list row, every list of the screen laid out whole first (the screen shows only a few rows). */
	protected void tapRow(String text) {
		expand(app.current().getWindow().getDecorView());
		try {
			app.tap(text);
		} catch (IllegalArgumentException e) {
			throw new AssertionError(e.getMessage() + "\n" + app.dump());
		}
	}

	private static void expand(View v) {
		if (v instanceof ListView) {
			v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, 1080, v.getMeasuredHeight());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) expand(((ViewGroup) v).getChildAt(i));
		}
	}
}
