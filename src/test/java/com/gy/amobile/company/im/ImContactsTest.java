/*
 * Each test opens the message screens with openMessages, drives the app through the app helper
 * (taps, typed text, back), and checks three things: the current activity, the toast or screen
 * text, and the backend's records. Those records are a person's inbox through ImActions.inbox, an
 * operator's record through Backend.operator, and the im data in Backend.db. The menu helper
 * reaches the contacts list and the own-profile screen, and a chat's btn_right leads on to the
 * contact's profile.
 */
package com.gy.amobile.company.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.backend.ImActions;
import com.gy.amobile.company.im.ui.ImDetailDataActivity;
import com.gy.amobile.company.im.ui.ImDetailDataMoreActivity;
import com.gy.amobile.company.im.ui.ImFriendsManageActivity;
import com.gy.amobile.company.im.ui.MessageActivity;
import com.gy.amobile.company.im.ui.MyNewFriendsActivity;
import com.gy.amobile.company.im.ui.PersonDetailActivity;
import com.gy.amobile.company.im.ui.PersonDetailUpdateActivity;
import com.gy.amobile.company.im.util.MessageManager;

import org.junit.Test;

/** Company contacts, friend requests, a contact's profile, one's own profile. */
public class ImContactsTest extends ImTestBase {

	/**
	 * Opens the top-right menu and taps the given row. The two-second wait lets the new screen
	 * start before callers assert on app.current().
	 */
	private void menu(String row) {
		app.click("btn_right");
		app.tap(row);
		app.waitIdle(2);
	}

	/** A colleague from the contacts opens a chat that reaches them; their profile opens from the chat. */
	@Test
	public void contactChatAndProfile() throws Exception {
		ImActions.inbox("m_e_" + B + "_0001"); // the colleague has a chat account (has used the app)
		openMessages(B);
		menu("好友管理");
		assertTrue(app.current() instanceof ImFriendsManageActivity);
		android.widget.ListView contacts = (android.widget.ListView) app.view("lv_listview");
		int zhou = -1;
		// The row's position is not fixed, so the adapter is scanned by name. If no row matches,
		// zhou stays -1 and app.item is given -1.
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			if ("周敏".equals(((com.gy.amobile.company.im.model.User) contacts.getAdapter().getItem(i)).getName())) zhou = i;
		}
		// The list holds one entry fewer than Backend.operators(B) returns, so one operator is
		// left out of the contacts.
		assertEquals(Backend.operators(B).size() - 1, contacts.getAdapter().getCount());
		app.item("lv_listview", zhou);
		assertTrue(app.current() instanceof MessageActivity);
		app.text("message_text", "下午开会");
		app.click("send_message_btn");
		// The newest message sits at index 0 of the colleague's inbox.
		assertEquals("下午开会", ImActions.inbox("m_e_" + B + "_0001").get(0).getString("msg_content"));

		app.click("btn_right");
		app.waitIdle(2);
		assertTrue(app.current() instanceof ImDetailDataActivity);
		// The profile shows a different name from the list's 周敏.
		assertEquals("敏敏", ((TextView) app.view("tv_name")).getText().toString());
		assertEquals(B, ((TextView) app.view("tv_number")).getText().toString());
		app.click("bt_more");
		assertTrue(app.current() instanceof ImDetailDataMoreActivity);
		assertTrue(app.screenText().contains("13800000"));
	}

	/** A person's friend request shows in the person tab and in the request list, and is accepted there. */
	@Test
	public void acceptFriendRequest() throws Exception {
		openMessages(B);
		ImActions.requestFriend(WANG, B, "0000");
		until(() -> received.contains("王先生请求添加你为好友"));
		tapRow("王先生");
		app.waitIdle(5);
		assertTrue(app.current() instanceof MyNewFriendsActivity);
		assertTrue(app.screenText().contains("刘女士\n通过验证"));
		// Only the first three rows are looked at. If 王先生 is not among them, add stays null and
		// performClick throws.
		View add = null;
		for (int i = 0; i < 3 && add == null; i++) {
			android.widget.ListView list = (android.widget.ListView) app.view("lv_listview");
			// getView counts header rows, so getHeaderViewsCount is added to reach data row i.
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			if ("王先生".equals(((TextView) row.findViewById(com.gy.amobile.company.R.id.tv_name)).getText().toString())) {
				add = row.findViewById(com.gy.amobile.company.R.id.btn_state);
			}
		}
		add.performClick();
		app.waitIdle(2);
		assertEquals("好友添加成功", app.toast());
		// The request is the record at index 4 of the friends array; accepting it sets
		// friendStatus to "2".
		JSONObject request = (JSONObject) Backend.db().getJSONObject("im").getJSONArray("friends").get(4);
		assertEquals("2", request.getString("friendStatus"));
		assertTrue(app.screenText().contains("王先生\n通过验证"));
		// the "now friends" message is kept in the conversation with the person
		assertEquals("你和王先生已经成为好友,现在可以聊天了", MessageManager.getInstance(app.app())
				.getMessageListByFrom("m_c_" + WANG + "@im.chat.example", 1, 20).get(0).getContent());
	}

	/** One's own nickname is changed; too short, a bad phone and a sensitive word get the screen's messages. */
	@Test
	public void editOwnProfile() throws Exception {
		openMessages(B);
		menu("个人资料");
		assertTrue(app.current() instanceof PersonDetailActivity);
		assertTrue(app.screenText().contains("黄老板"));
		app.tap("昵称");
		assertTrue(app.current() instanceof PersonDetailUpdateActivity);
		app.text("et_value", "黄");
		// No wait comes before this assertion, so the one-character value is rejected at once.
		app.click("btn_operate");
		assertEquals("您的输入不能小于两个字符", app.toast());
		app.text("et_value", "代开发票黄");
		app.click("btn_operate");
		app.waitIdle(2);
		assertEquals("您修改的内容中包含敏感词[代开发票黄]", app.toast());
		app.text("et_value", "黄总");
		app.click("btn_operate");
		app.waitIdle(2);
		assertEquals("修改个人资料成功", app.toast());
		assertTrue(app.current() instanceof PersonDetailActivity);
		assertTrue(app.screenText().contains("黄总"));
		// The new nickname reaches the operator's imProfile record.
		assertEquals("黄总", Backend.operator(B, "0000").getJSONObject("imProfile").getString("nickName"));

		app.tap("注册手机");
		// A value with letters fails the phone format check and the screen shows its message.
		app.text("et_value", "12ab");
		app.click("btn_operate");
		assertEquals("您输入的格式不正确，请重新输入", app.toast());
	}
}
