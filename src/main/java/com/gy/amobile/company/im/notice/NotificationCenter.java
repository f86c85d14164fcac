/*
 * Posts a status-bar notification for each incoming message, except one from the peer whose chat
 * is currently open. A single process-wide instance keeps tokenJid, which the chat screen sets
 * through setTokenJid and which notifyMessage reads. Every notification uses the same ID, so a new
 * message replaces the previous notification instead of stacking. Tapping the notification opens
 * the app's launch activity.
 */
package com.gy.amobile.company.im.notice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.util.StringUtil;

/**
 * 新消息的状态栏提醒。正在聊天界面中的对方（tokenJid）发来的消息不提醒
 */
public class NotificationCenter {

	/**
	 * Posting with one ID and no tag makes the manager replace whatever this class posted last.
	 */
	private static final int NOTIFY_ID = 1;

	private static NotificationCenter notificationCenter;

	private Context context;

	/** 当前聊天界面的对方 JID，没有打开聊天界面时为空 */
	private String tokenJid;

	private NotificationCenter(Context context) {
		// The application context is kept so the singleton holds no reference to a short-lived
		// activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The instance is created lazily under the class lock; only the context passed on the first
	 * call is used.
	 */
	public static synchronized NotificationCenter getInstance(Context context) {
		if (notificationCenter == null) {
			notificationCenter = new NotificationCenter(context);
		}
		return notificationCenter;
	}

	public void setTokenJid(String tokenJid) {
		this.tokenJid = tokenJid;
	}

	/**
	 * 提醒一条新消息，点击打开应用
	 */
	public void notifyMessage(Notice notice) {
		String from = notice.getFrom();
		// 与聊天界面一样，JID 的第一个字符不参与比较
		if (StringUtil.notEmpty(tokenJid) && from != null
				&& tokenJid.substring(1).equals(from.substring(1))) {
			return;
		}
		// The title is the sender's note, or a name derived from the sender's JID when the note is
		// empty.
		String title = StringUtil.empty(notice.getMsgContent().getMsg_note()) ? StringUtil
				.getUserNameByJid(from) : notice.getMsgContent().getMsg_note();
		// Image messages, msg_code "10", show the placeholder "[图片]" instead of their raw content.
		String text = "10".equals(notice.getMsgContent().getMsg_code()) ? "[图片]" : notice
				.getContent();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// When the package has no launch activity, an empty Intent still gives the PendingIntent
		// something to wrap.
		if (intent == null) {
			intent = new Intent();
		}
		// FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its extras each time.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setContentText(text).setTicker(text).setContentIntent(pi).setAutoCancel(true);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID, builder.getNotification());
	}
}
