/*
 * Stores unread notices in the im_notice table of the per-account database, which the singleton
 * opens once from the saved login user. saveNotice inserts a row with type 3 and status 1. The
 * update methods change status for one row, one contact, one platform sub code, or every code
 * starting with 20302; delNoticeHisWithSb removes a contact's rows. Each call builds a fresh
 * non-transactional SQLiteTemplate over the shared DBManager.
 */
package com.gy.amobile.company.im.util;

import android.content.ContentValues;
import android.content.Context;

import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.db.DBManager;
import com.gy.amobile.company.im.model.Notice;

/**
 * 通知（未读消息）存储类，与消息存储（MessageManager）使用同一个账号库
 */
public class NoticeManager {

	private static final String TABLE = "im_notice";
	/** 新消息通知 */
	private static final int TYPE_MESSAGE = 3;
	/** 未读 */
	private static final int STATUS_UNREAD = 1;

	/**
	 * Both the instance and the DBManager are static, so all callers share the database chosen on
	 * first use until clearNoticeManager is called.
	 */
	private static NoticeManager noticeManager = null;
	private static DBManager manager = null;

	private NoticeManager(Context context) {
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (user != null) {
			// The database name is the enterprise resource number and the account number joined by
			// "_".
			String databaseName = user.getEmployeeAccount().getEnterpriseResourceNo() + "_"
					+ user.getEmployeeAccount().getAccountNo();
			manager = DBManager.getInstance(context, databaseName);
		}
	}

	public static NoticeManager getInstance(Context context) {
		if (noticeManager == null) {
			noticeManager = new NoticeManager(context);
		}
		return noticeManager;
	}

	/**
	 * 换账号时调用，下次 getInstance 重新打开当前账号的库
	 */
	public static void clearNoticeManager() {
		// Only the instance is cleared. The static manager keeps its value until a new instance is
		// built while a user is saved.
		noticeManager = null;
	}

	/**
	 * 保存一条未读的新消息通知，返回行 ID
	 */
	public long saveNotice(Notice notice) {
		ContentValues values = new ContentValues();
		values.put("type", TYPE_MESSAGE);
		values.put("status", STATUS_UNREAD);
		values.put("content", notice.getContent());
		values.put("notice_from", notice.getFrom());
		values.put("notice_time", notice.getNoticeTime());
		// getMsgContent must not be null here, because its codes are read directly.
		values.put("msg_code", notice.getMsgContent().getMsg_code());
		values.put("message_type", notice.getMsgContent().getMsg_type());
		values.put("sub_msg_code", notice.getMsgContent().getSub_msg_code());
		return SQLiteTemplate.getInstance(manager, false).insert(TABLE, values);
	}

	/**
	 * 更新一条通知的状态（0 已读）
	 */
	public void updateStatus(String id, Integer status) {
		SQLiteTemplate.getInstance(manager, false).updateById(TABLE, id, statusValues(status));
	}

	/**
	 * 更新与某人会话的全部通知状态。与取聊天记录一样，JID 的第一个字符不参与比较
	 */
	public void updateStatusByFrom(String from, Integer status) {
		if (StringUtil.empty(from)) {
			return;
		}
		// SQLite substr is 1-based, so substr(notice_from,2,...) drops the first character, just
		// as from.substring(1) does. For example, stored "x_1@h" and argument "y_1@h" both reduce
		// to "_1@h" and match.
		SQLiteTemplate.getInstance(manager, false).updateByCondition(TABLE, statusValues(status),
				"substr(notice_from,2,length(notice_from))=?", new String[] { from.substring(1) });
	}

	/**
	 * 更新某类平台消息（msg_code 203）的通知状态
	 */
	public void updateStatusBySystem(Integer status, String subMsgCode) {
		SQLiteTemplate.getInstance(manager, false).updateByCondition(TABLE, statusValues(status),
				"msg_code=? and message_type=? and sub_msg_code=?",
				new String[] { "203", "1", subMsgCode + "" });
	}

	/**
	 * 更新业务消息（绑定申请，sub_msg_code 20302*）的通知状态
	 */
	public void updateStatusByBusiness(Integer status) {
		SQLiteTemplate.getInstance(manager, false).updateByCondition(TABLE, statusValues(status),
				"msg_code=? and message_type=? and sub_msg_code like ?",
				new String[] { "203", "1", "20302%" });
	}

	/**
	 * 删除与某人会话的全部通知
	 */
	public void delNoticeHisWithSb(String from) {
		if (StringUtil.empty(from)) {
			return;
		}
		// Unlike updateStatusByFrom, this needs notice_from to equal from exactly, first character
		// included.
		SQLiteTemplate.getInstance(manager, false).deleteByCondition(TABLE, "notice_from=?",
				new String[] { from });
	}

	private ContentValues statusValues(Integer status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		return values;
	}
}
