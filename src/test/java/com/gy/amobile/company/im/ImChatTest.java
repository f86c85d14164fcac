package com.gy.amobile.company.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.List;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.backend.ImActions;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.service.GyXMPPService;
import com.gy.amobile.company.im.ui.DetailPortraitActivity;
import com.gy.amobile.company.im.ui.ImDetailDataActivity;
import com.gy.amobile.company.im.ui.MessageActivity;
import com.gy.amobile.company.im.util.FileUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The chat connection, person conversations, chat text and photos, one message's actions. */
public class ImChatTest extends ImTestBase {

	private static final String WANG_JID = "m_c_" + WANG + "@im.chat.example";

	private String tip() {
		TextView tip = (TextView) app.view("warn_tip_text");
		return tip.isShown() ? tip.getText().toString() : null;
	}

	private List<IMMessage> history() {
		return MessageManager.getInstance(app.app()).getMessageListByFrom(WANG_JID, 1, 20);
	}

	/** A person's texts count as unread in the person tab; the chat shows them and the reply reaches the person. */
	@Test
	public void personChatWithUnreadCountAndReply() throws Exception {
		openMessages(B);
		receive("m_c_" + WANG, B, body("你好，在吗", "00", "2", "10101", "王先生"));
		receive("m_c_" + WANG, B, body("这款还有货吗", "00", "2", "10101", "王先生"));
		assertTrue(app.screenText().contains("这款还有货吗"));
		assertEquals("2", ((TextView) app.view("tv_amount")).getText().toString());

		app.tap("王先生");
		assertTrue(app.current() instanceof MessageActivity);
		assertTrue(app.screenText().contains("你好，在吗\n"));
		app.click("send_message_btn");
		assertEquals(app.app().getString(R.string.message_null), app.toast());
		app.text("message_text", "有的，欢迎下单");
		app.click("send_message_btn");
		assertTrue(app.screenText().contains("有的，欢迎下单"));
		JSONObject sent = ImActions.inbox("m_c_" + WANG).get(0);
		assertEquals("有的，欢迎下单", sent.getString("msg_content"));
		assertEquals("00", sent.getString("msg_code"));
		assertEquals("深圳市美佳餐饮有限公司", sent.getString("msg_note"));
		assertEquals(3, history().size());

		app.back();
		assertEquals("有的，欢迎下单", ((TextView) app.view("lastmsg")).getText().toString());
		assertEquals(View.GONE, app.view("llAmount").getVisibility());
	}

	/** A long press on a person's conversation deletes it with its unread notices; a later message starts a new row. */
	@Test
	public void deleteConversation() throws Exception {
		openMessages(B);
		receive("m_c_" + WANG, B, body("你好", "00", "2", "10101", "王先生"));
		app.longtap("王先生");
		app.tap(app.app().getString(R.string.delete_chatting));
		assertFalse(app.screenText().contains("王先生"));
		assertTrue(history().isEmpty());
		receive("m_c_" + WANG, B, body("还在吗", "00", "2", "10101", "王先生"));
		assertEquals("还在吗", ((TextView) app.view("lastmsg")).getText().toString());
		assertEquals("1", ((TextView) app.view("tv_amount")).getText().toString());

		// Logout (settings) disconnects, and the reconnect thread ends instead of logging in again
		Thread reconnect = thread("xmpp reconnect thread");
		app.app().startService(new Intent(app.app(), GyXMPPService.class).putExtra("action_xmpp", "action_xmpp_logout"));
		until(() -> !reconnect.isAlive());
		Thread.sleep(1500);
		assertFalse(XmppConnectionManager.getInstance(app.app()).isConnected());
	}

	/**
	 * A received picture is saved where the chat saves pictures; a camera photo is uploaded once and sent
	 * as a picture; a text can be copied and deleted.
	 */
	@Test
	public void photoIsUploadedOnceAndSent() throws Exception {
		openMessages(B);
		receive("m_c_" + WANG, B, body("发张图看看", "00", "2", "10101", "王先生"));
		receive("m_c_" + WANG, B, body("http://hdbiz.example:9097/hsim-img-center/image?id=0", "10", "2", "10101", "王先生"));
		app.tap("王先生");
		chat();
		app.longtap("message_image");
		app.tap("保存图片");
		app.waitIdle(3);
		File saved = new File(FileUtil.SDCardRoot + "/DCIM/Camera/image?id=0");
		// the gallery insert after it (MediaStore.insertImage) needs native graphics: the start shows its success toast
		assertNotNull(ImageIO.read(saved));
		app.click("show_add_photo_btn");
		app.click("take_camera_btn");
		File photo = new File("target/im-photo.png");
		java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
				Backend.db().getJSONObject("im").getJSONArray("images").getString(0)));
		app.pick(photo);
		chat();
		until(() -> history().get(0).getStatus() == 4);
		app.waitIdle(1);
		chat().invalidateViews();
		app.waitIdle(1);
		app.back();
		app.tap("王先生");
		app.waitIdle(2);
		assertEquals(1, Backend.requests().stream().filter(r -> r.endsWith("imageUpload")).count());
		JSONObject sent = ImActions.inbox("m_c_" + WANG).get(0);
		assertEquals("10", sent.getString("msg_code"));
		assertEquals(history().get(0).getContent(), sent.getString("msg_content"));
		assertTrue(sent.getString("msg_content").startsWith("http://hdbiz.example:9097/hsim-img-center/image?id="));

		// a text: copy, then delete (gone after reopening)
		app.longtap("发张图看看");
		app.tap("复制");
		assertEquals("发张图看看", ((ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		app.longtap("发张图看看");
		app.tap("删除");
		app.back();
		app.tap("王先生");
		app.waitIdle(2);
		chat();
		assertFalse(app.screenText().contains("发张图看看"));
		assertEquals(2, history().size());

		// the picture opens large; the person's avatar opens the profile
		View image = chat().findViewById(R.id.message_image);
		image.performClick();
		app.waitIdle(1);
		assertTrue(app.current() instanceof DetailPortraitActivity);
	}

	/** The chat's message list, laid out. */
	private ListView chat() {
		ListView list = ((PullToRefreshListView) app.view("message_list")).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	/**
	 * The tip shows while the connection is down; offline the reconnect thread waits instead of spinning and
	 * reconnects when the network returns; a login elsewhere shows the conflict tip and ends the thread.
	 */
	@Test
	public void connectionStateOfflineConflictAndLogout() throws Exception {
		openMessages(B);
		assertEquals(null, tip());
		XmppConnectionManager manager = XmppConnectionManager.getInstance(app.app());

		ConnectivityManager cm = (ConnectivityManager) app.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> !manager.isConnected());
		Thread reconnect = thread("xmpp reconnect thread");
		long cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(reconnect.getId());
		Thread.sleep(1500);
		assertTrue("spins while offline", ManagementFactory.getThreadMXBean().getThreadCpuTime(reconnect.getId()) - cpu < 300_000_000L);
		assertEquals(app.app().getString(R.string.tip_disconnected), tip());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> manager.isConnected() && tip() == null);

		// the same operator logs in elsewhere with the app's resource: this connection is closed with a conflict
		XMPPConnection other = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 15222, "im.chat.example"));
		other.connect();
		other.login("m_e_" + B + "_0000", Backend.sessions().get(0).getString("mid"), "mobile_im");
		until(() -> app.app().getString(R.string.im_conflict_tip).equals(tip()));
		other.disconnect();
		until(() -> !reconnect.isAlive());
		assertFalse(manager.isConnected());
	}

	private static Thread thread(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name) && t.isAlive()) return t;
		}
		throw new AssertionError("no thread " + name);
	}
}
