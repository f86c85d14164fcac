/*
 * Holds the single XMPP connection. init builds an unconnected XMPPConnection from LoginConfig,
 * and connect opens it and registers a message listener and a connection listener; connect
 * dereferences the field, so init must run first. Incoming chat messages are parsed from JSON,
 * saved through MessageManager and NoticeManager, broadcast as company_roster.newmessage, and
 * shown as a notification. state and lastError are shared fields, written by the listeners and by
 * outside callers through the setters.
 */
package com.gy.amobile.company.im.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.LoginConfig;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.notice.NotificationCenter;
import com.gy.mobile.event.GyEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * XMPP 连接管理：建立连接、记录连接状态和最近的错误，并接收消息（存入本地库后以
 * "company_roster.newmessage" 广播给界面）。断线重连由 GyXMPPService 负责。
 */
public class XmppConnectionManager {

	private static final String TAG = "XmppConnectionManager";

	/** 新消息广播 */
	private static final String ACTION_NEW_MESSAGE = "company_roster.newmessage";

	/**
	 * 连接状态
	 */
	public enum State {
		/**
		 * Inside this class only disconnected is assigned; connecting and reconnecting come from
		 * outside through setState.
		 */
		connecting, reconnecting, disconnected
	}

	/**
	 * 最近一次的连接错误
	 */
	public enum Error {
		/**
		 * Only resourceConflict and networkError are assigned here; authFailed and other come only
		 * through setError.
		 */
		resourceConflict, authFailed, networkError, other
	}

	private static XmppConnectionManager xmppConnectionManager;

	private XMPPConnection connection;
	/**
	 * These are volatile, so a value written on one thread, such as a listener callback, is
	 * visible to readers on other threads.
	 */
	private volatile State state = State.disconnected;
	private volatile Error lastError;

	private XmppConnectionManager() {
	}

	/**
	 * The context argument is not used. synchronized keeps two threads from creating two
	 * instances.
	 */
	public static synchronized XmppConnectionManager getInstance(Context context) {
		if (xmppConnectionManager == null) {
			xmppConnectionManager = new XmppConnectionManager();
		}
		return xmppConnectionManager;
	}

	/**
	 * 按配置新建连接（尚未连接服务器）
	 */
	public void init(LoginConfig loginConfig) {
		ConnectionConfiguration config = new ConnectionConfiguration(loginConfig.getXmppHost(),
				loginConfig.getXmppPort(), loginConfig.getXmppServiceName());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// 断线后由 GyXMPPService 重连
		config.setReconnectionAllowed(false);
		// Each init replaces the connection field; the previous connection object is not
		// disconnected here.
		connection = new XMPPConnection(config) {
			/**
			 * 登录失败时断开，下次重连从新的连接开始
			 */
			@Override
			public synchronized void login(String username, String password, String resource)
					throws XMPPException {
				try {
					super.login(username, password, resource);
				} catch (XMPPException e) {
					// Inside this anonymous subclass, disconnect() is XMPPConnection's own method,
					// not the manager's, so state is not changed by it.
					disconnect();
					throw e;
				}
			}
		};
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 连接服务器，并开始接收消息和连接状态
	 */
	public void connect() throws XMPPException {
		connection.connect();
		// The listeners are added only after connect succeeds, so a throwing connect registers
		// none. Each successful call adds another pair to the current connection.
		connection.addPacketListener(new MessageListener(), new PacketTypeFilter(Message.class));
		connection.addConnectionListener(new XmppConnectionListener());
	}

	public void disconnect() {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		// state becomes disconnected even when no connection was open.
		state = State.disconnected;
	}

	/**
	 * 已连接并已登录
	 */
	public boolean isConnected() {
		// Being connected is not enough; login must also have completed.
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public Error getLastError() {
		return lastError;
	}

	public void setError(Error error) {
		this.lastError = error;
	}

	/**
	 * 接收聊天消息：消息体为 JSON（msg_content、msg_code、msg_type …），存入消息表和通知表后广播
	 */
	private class MessageListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			Context context = ApplicationHelper.getInstance();
			Message message = (Message) packet;
			// Error packets and empty bodies are dropped before any parsing.
			if (message.getType() == Message.Type.error || StringUtil.empty(message.getBody())) {
				return;
			}
			try {
				MsgContent msgContent = JsonUtils.parseToMsgContent(message.getBody());
				// Messages whose JSON has no msg_content text are dropped without being saved.
				if (StringUtil.empty(msgContent.getMsgContent())) {
					return;
				}
				// Any /resource is stripped from the sender, so rows are keyed by the bare JID.
				String from = StringUtil.getJidByName(message.getFrom());
				Object sendTime = message.getProperty("immessage.time");
				// The sender's immessage.time property is kept as sent. Without it, the local time
				// with milliseconds is used.
				String time = StringUtil.empty(sendTime) ? DateUtil.date2Str(new Date(),
						"yyyy-MM-dd HH:mm:ss.SSS") : sendTime.toString();

				IMMessage imMessage = new IMMessage();
				imMessage.setMsgType(0);
				imMessage.setFromSubJid(from);
				imMessage.setContent(msgContent.getMsgContent());
				imMessage.setTime(time);
				imMessage.setMsgContent(msgContent);
				// The row ID returned by saveIMMessage becomes msgId, so the broadcast carries the
				// stored row's ID.
				imMessage.setMsgId(String.valueOf(MessageManager.getInstance(context).saveIMMessage(
						imMessage)));

				Notice notice = new Notice();
				notice.setFrom(from);
				notice.setContent(msgContent.getMsgContent());
				notice.setNoticeTime(time);
				notice.setMsgContent(msgContent);
				// The row ID from saveNotice, which is -1 if the insert failed, becomes the notice
				// ID and is also sent as noticeId.
				notice.setId(String.valueOf(NoticeManager.getInstance(context).saveNotice(notice)));

				Intent intent = new Intent(ACTION_NEW_MESSAGE);
				intent.putExtra("company_immessage.key", imMessage);
				intent.putExtra("notice", notice);
				intent.putExtra("noticeId", notice.getId());
				// The broadcast goes out only after both rows are saved, and before the system
				// notification.
				context.sendBroadcast(intent);
				NotificationCenter.getInstance(context).notifyMessage(notice);
			} catch (Exception e) {
				// A failure anywhere from parsing to the notification is logged with the raw body,
				// and the steps after the failing one are skipped.
				Log.e(TAG, "消息处理失败:" + message.getBody(), e);
			}
		}
	}

	/**
	 * 连接断开：被同一账号在别处登录挤下线（conflict）时记为 resourceConflict 并通知界面
	 */
	private class XmppConnectionListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
			// A normal close only posts a disconnected event; lastError is left unchanged.
			state = State.disconnected;
			EventBus.getDefault().post(new GyEvent.GyConnectEvent(false));
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			state = State.disconnected;
			// Only a stream error whose code is conflict counts as resourceConflict, and only that
			// case also posts GyConnectionErrEvent. Every other error, including exceptions that
			// are not XMPPException, is recorded as networkError.
			if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
					&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
				lastError = Error.resourceConflict;
				EventBus.getDefault().post(new GyEvent.GyConnectionErrEvent(ApplicationHelper.getInstance(),
						Error.resourceConflict.toString()));
			} else {
				lastError = Error.networkError;
			}
			// Both branches end by posting a disconnected event.
			EventBus.getDefault().post(new GyEvent.GyConnectEvent(false));
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}
}
