package com.gy.amobile.company.im;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.backend.ImActions;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;

/** The messages tab: an operator logged in and connected to the chat server (prosody), and chat partners. */
public abstract class ImTestBase extends AppTestBase {
	/** Persons of the seed ("im.persons"), as chat users. */
	protected static final String WANG = "06001001001", LIU = "06001001002";

	@Before
	public void freshMessageStore() {
		// a new app starts with no open message store, as after a logout
		MessageManager.clearMessageManager();
		NoticeManager.clearNoticeManager();
	}

	/** Logs in as the company's administrator, opens the messages tab and waits for the chat connection. */
	protected void openMessages(String resNo) {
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

	/** Sends a message to the operator 0000 of resNo and waits until the screen shows the text. */
	protected void receive(String from, String resNo, JSONObject body, String shows) throws Exception {
		ImActions.send(from, "m_e_" + resNo + "_0000", body);
		until(() -> app.screenText().contains(shows));
	}
}
