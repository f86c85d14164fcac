package com.gy.amobile.company.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.ImActions;
import com.gy.amobile.company.im.ui.MessageActivity;

/** IM-01..06: the connection, person conversations, chat text and photos. */
public class ImChatTest extends ImTestBase {

	@Test
	public void receiveOpenAndReply() throws Exception {
		openMessages(B);
		receive("m_c_" + WANG, B, body("你好，在吗", "00", "2", "10101", "王先生"), "你好，在吗");
		System.out.println(app.dump());
		app.shot(new java.io.File("target/im-list.png"));
		app.tap("王先生");
		app.waitIdle(2);
		System.out.println(app.dump());
		app.text("message_text", "在的，请问有什么需要");
		app.click("send_message_btn");
		app.waitIdle(2);
		System.out.println(app.dump());
		app.shot(new java.io.File("target/im-chat.png"));
		List<JSONObject> inbox = ImActions.inbox("m_c_" + WANG);
		System.out.println(inbox);
	}
}
