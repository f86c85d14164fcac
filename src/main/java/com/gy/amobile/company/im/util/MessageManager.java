/*
 * Persists and reads messages in a SQLite database chosen per logged-in employee account. A lazily
 * created single instance opens that database once and keeps the DBManager and database name in
 * static fields. Each data method wraps the shared DBManager in a SQLiteTemplate to insert,
 * update, delete, page through or summarize rows. Row mappers copy cursor columns into IMMessage
 * objects with a nested MsgContent, or into Notice objects for conversation lists. Most summary
 * methods then run one count query against im_notice per returned row to fill the notice sum.
 * Because the instance is cached, another account's database is opened only after
 * clearMessageManager resets it.
 */
package com.gy.amobile.company.im.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.im.db.DBManager;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.Notice;
import com.gy.mobile.gyaf.StringUtils;

import java.util.List;

/**
 * 消息存储类
 */
public class MessageManager {
	/**默认操作的数据库名称*/
    private static String databaseName ;
    /**保存消息管理器的引用*/
    private static MessageManager messageManager = null;
    /**SQLite数据库管理类*/
    private static DBManager manager = null;
    /**私有构造函数*/
    private MessageManager(Context context) {
    	// The user comes from stored preferences. When none is found, the static databaseName and
    	// manager keep whatever values they already had, which is null on first creation.
    	User user=(User)com.gy.amobile.company.hsxt.util.Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    	if(user!=null){
	    	// The database name joins the enterprise resource number and the account number with
	    	// an underscore, so resource "0600" and account "0001" give "0600_0001". Each
	    	// account's messages therefore live in their own database.
	    	databaseName = new StringBuilder().append(user.getEmployeeAccount().getEnterpriseResourceNo()).append("_").append(user.getEmployeeAccount().getAccountNo()).toString();
	    	Log.i("", "数据库名称:"+databaseName);
	        // This DBManager is shared by every data method below through
	        // SQLiteTemplate.getInstance(manager, false).
	        manager = DBManager.getInstance(context, databaseName);
    	}
    }
    /**获取消息管理器的实例*/
    public static MessageManager getInstance(Context context) {
    	// The context is used only when no instance exists yet. Later calls return the cached
    	// instance and ignore the context passed in.
    	if (messageManager == null) {
            messageManager = new MessageManager(context);
        }
        return messageManager;
    }
  
    /**
     * Only the instance reference is cleared. The static databaseName and manager stay until the
     * next getInstance call constructs a new instance and, if a user is found, replaces them.
     */
    public static void clearMessageManager(){
    	messageManager=null;
    }
  
    /***
     * 保存聊天消息
     * @param msg 消息内容
     * @return 插入的行ID，内容为空时返回0
     */
	public long saveIMMessage(IMMessage msg){
		
		// Each method builds its SQLiteTemplate from the shared static manager, so every operation
		// reaches the database opened for the account that was logged in when the instance was
		// created.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		// Content is passed through StringUtil.doEmpty before the check. An empty result skips the
		// insert and returns 0, so 0 means nothing was stored.
		String content = StringUtil.doEmpty(msg.getContent());
		System.out.println("保存的content:"+content);
		if (StringUtils.isEmpty(content)) {
			return 0;
		} else {
			// msg.getMsgContent() is dereferenced without a check, so a message with non-empty
			// content but no MsgContent throws NullPointerException here.
			MsgContent msgContent = msg.getMsgContent();
			contentValues.put("msg_code",msgContent.getMsg_code());
			contentValues.put("content", content);
			contentValues.put("msg_icon", msgContent.getMsg_icon());
			contentValues.put("msg_id", msgContent.getMsg_id()); 
			contentValues.put("msg_note", msgContent.getMsg_note());
			contentValues.put("msg_subject", msgContent.getMsg_subject());
			contentValues.put("msg_vshopId", msgContent.getMsg_vshopId());
			contentValues.put("sub_msg_code", msgContent.getSub_msg_code());
			contentValues.put("res_no", msgContent.getRes_no());
			// MsgContent's type goes into the message_type column, while IMMessage's own type goes
			// into the separate msg_type column further down. The list queries filter on
			// message_type.
			contentValues.put("message_type", msgContent.getMsg_type());
			// msg_from is written from MsgContent only when that value is non-empty. If both
			// sender sources are empty, the column is left out of the insert entirely.
			if(StringUtil.notEmpty(msgContent.getFrom())){
				contentValues.put("msg_from", msgContent.getFrom());
			}
			contentValues.put("msg_to", msgContent.getTo());
			
			// This runs after the MsgContent sender, so a non-empty fromSubJid wins: from "a" with
			// fromSubJid "b" stores msg_from "b".
			if(StringUtil.notEmpty(msg.getFromSubJid())){
				contentValues.put("msg_from", StringUtil.doEmpty(msg.getFromSubJid()));
			}
			contentValues.put("msg_type", msg.getMsgType());
			contentValues.put("msg_time",msg.getTime());
			contentValues.put("status", msg.getStatus());
			// Returns whatever SQLiteTemplate.insert reports for the new row in the table named by
			// ApplicationHelper's DB_TABLE_NAME.
			return st.insert(ApplicationHelper.getInstance().DB_TABLE_NAME, contentValues);
		}
	}
	/**
	 * 删除指定ID的消息
	 * @param id
	 */
	public void deleteMsgById(String id){
		// Removes the row whose id matches, in the same table that saveIMMessage writes to.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		st.deleteById(ApplicationHelper.getInstance().DB_TABLE_NAME, id);
	}
  
	/**
	 * 获取系统通知消息列表
	* @param page 页码
	* @param pageSize 页大小
	* @return 消息列表
	 */
	public List<IMMessage> getSysMsgList(String sub_msg_code,int page,int pageSize) {
		int pageIndex = 0;
		// Page numbers start at 1 and become a row offset. Page 3 with pageSize 20 skips 40 rows
		// and reads rows 41 to 60 of the newest-first order.
		pageIndex = (page-1)*pageSize;
		Log.i("", "读取数据:"+databaseName);
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The query keeps rows with msg_code 203, message_type 1 and the given sub_msg_code,
		// newest _id first. It uses SQLite's "limit offset, count" form, and all three bound
		// values are passed as strings.
		List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
					@Override
					public IMMessage mapRow(Cursor cursor,int index) {
						IMMessage message = new IMMessage();
						message.setContent(cursor.getString(cursor
								.getColumnIndex("content")));
						// msg_from fills both the IMMessage sender and, below, the MsgContent
						// sender; content likewise fills both objects.
						message.setFromSubJid(cursor.getString(cursor
								.getColumnIndex("msg_from")));
						message.setMsgType(cursor.getInt(cursor
								.getColumnIndex("msg_type")));
						message.setTime(cursor.getString(cursor
								.getColumnIndex("msg_time")));
						message.setMsgId(cursor.getString(cursor
								.getColumnIndex("_id")));
						message.setStatus(cursor.getInt(cursor
								.getColumnIndex("status")));
						
						// The nested MsgContent repeats fields stored on the row. message_type is
						// read as a string into its type, separate from the int msg_type set on
						// the IMMessage above.
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						msgContent.setSub_msg_code(cursor.getString(cursor
								.getColumnIndex("sub_msg_code")));
						// getColumnIndex returns -1 for a column the result set lacks. img_path is
						// therefore read only when the table has that column and is otherwise left
						// unset.
						if (cursor.getColumnIndex("img_path") != -1) {
							msgContent.setImg_path(cursor.getString(cursor
									.getColumnIndex("img_path")));
						}
						message.setMsgContent(msgContent);
						return message;
					}
				}, "select * from " + ApplicationHelper.getInstance().DB_TABLE_NAME +" where msg_code=203 and message_type=1 and sub_msg_code=? order by _id desc limit ? , ? ",
				new String[] { sub_msg_code + "", pageIndex + "", pageSize + "" });
		Log.i("", "消息数:"+list.size());
		return list;
	}
	/**
	 * 更新消息状态
	 * @param id
	 * @param status
	 */
	public void updateStatus(String id,Integer status){
		SQLiteTemplate  st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		// Only the status column changes, in the row addressed by the id passed as a string.
		values.put("status", status);
		st.updateById(ApplicationHelper.getInstance().DB_TABLE_NAME, id, values);
	}
  
	/**
	 * 更新图片路径
	 * @param info
	 */
	public void updateImageUrl(IMMessage info){
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues contentValues = new ContentValues();
		// Writes both status and the MsgContent text into the content column of the row whose id
		// is info.getMsgId(). info must carry a MsgContent and the row id as read back by a list
		// query.
		contentValues.put("status", info.getStatus());
		contentValues.put("content", info.getMsgContent().getMsgContent());
		st.updateById(ApplicationHelper.getInstance().DB_TABLE_NAME, info.getMsgId(), contentValues);
	}
	/**
	 * 获取平台消息列表
	 * @param page 第一页从1开始
	 * @param pageSize 页大小
	 * @return List<IMMessage>消息列表
	 */
	public List<IMMessage> getBusinessMsgList(int page, int pageSize) {
		int pageIndex = 0;
		// Uses the same 1-based paging as getSysMsgList, so page 2 with pageSize 10 gives offset
		// 10.
		pageIndex = (page - 1) * pageSize;
		Log.i("", "读取数据:" + databaseName);
		// Reads the im_msg_his table by name rather than through DB_TABLE_NAME. It matches
		// sub_msg_code by prefix, so codes such as "203021" or "2030299" both qualify alongside
		// msg_code 203 and message_type 1.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The mapper matches the one in getSysMsgList, including the optional img_path column.
		List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
			@Override
			public IMMessage mapRow(Cursor cursor, int index) {
				IMMessage message = new IMMessage();
				message.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				message.setFromSubJid(cursor.getString(cursor
						.getColumnIndex("msg_from")));
				message.setMsgType(cursor.getInt(cursor
						.getColumnIndex("msg_type")));
				message.setTime(cursor.getString(cursor
						.getColumnIndex("msg_time")));
				message.setMsgId(cursor.getString(cursor.getColumnIndex("_id")));
				message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				MsgContent msgContent = new MsgContent();
				msgContent.setMsg_type(cursor.getString(cursor
						.getColumnIndex("message_type")));
				msgContent.setTo(cursor.getString(cursor
						.getColumnIndex("msg_to")));
				msgContent.setFrom(cursor.getString(cursor
						.getColumnIndex("msg_from")));
				msgContent.setMsg_code(cursor.getString(cursor
						.getColumnIndex("msg_code")));
				msgContent.setMsg_note(cursor.getString(cursor
						.getColumnIndex("msg_note")));
				msgContent.setMsg_id(cursor.getString(cursor
						.getColumnIndex("msg_id")));
				msgContent.setMsg_icon(cursor.getString(cursor
						.getColumnIndex("msg_icon")));
				msgContent.setMsgContent(cursor.getString(cursor
						.getColumnIndex("content")));
				msgContent.setMsg_subject(cursor.getString(cursor
						.getColumnIndex("msg_subject")));
				msgContent.setSub_msg_code(cursor.getString(cursor
						.getColumnIndex("sub_msg_code")));
				if (cursor.getColumnIndex("img_path") != -1) {
					msgContent.setImg_path(cursor.getString(cursor
							.getColumnIndex("img_path")));
				}
				message.setMsgContent(msgContent);
				return message;

			}
		}, "select * from im_msg_his where msg_code=203 and message_type=1 and sub_msg_code like '20302%' order by _id desc limit ? , ? ",
				new String[] { pageIndex + "", pageSize + "" });
		Log.i("", "消息数:" + list.size());
		return list;
	}
	/**
	 * 		获取系统消息列表
	 * @param page 第一页从1开始
	 * @param pageSize 页大小
	 * @return
	 */
	public List<IMMessage> getMessageListBySystem(int page, int pageSize) {
		    int pageIndex = 0;
			pageIndex = (page-1)*pageSize;
			Log.i("", "读取数据:"+databaseName);
			SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
			// Selects msg_code 101 with message_type 1, newest first, using the same 1-based page
			// offset as the other list methods. Unlike those, this mapper never reads img_path.
			List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
						@Override
						public IMMessage mapRow(Cursor cursor,int index) {
							IMMessage message = new IMMessage();
							message.setContent(cursor.getString(cursor
									.getColumnIndex("content")));
							message.setFromSubJid(cursor.getString(cursor
									.getColumnIndex("msg_from")));
							message.setMsgType(cursor.getInt(cursor
									.getColumnIndex("msg_type")));
							message.setTime(cursor.getString(cursor
									.getColumnIndex("msg_time")));
							message.setMsgId(cursor.getString(cursor
									.getColumnIndex("_id")));
							message.setStatus(cursor.getInt(cursor
									.getColumnIndex("status")));
							
							MsgContent msgContent = new MsgContent();
							msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
							msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
							msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
							msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
							msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
							msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
							msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
							msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
							msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
							msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
							message.setMsgContent(msgContent);
							
							return message;
						}
					}, "select * from " + ApplicationHelper.getInstance().DB_TABLE_NAME +" where msg_code=101 and message_type=1 order by _id desc limit ? , ? ",
					new String[] { pageIndex + "", pageSize + "" });
			Log.i("", "消息数:"+list.size());
			return list;
	}

	/**
	  * 获取消息列表
	  * @param fromUser 发送人
	  * @param page 第一页从1开始
	  * @param pageSize 每页显示消息数
	  * @return List<IMMessage> 消息列表
	 */
	public List<IMMessage> getMessageListByFrom(final String fromUser,int page,int pageSize){
		// An empty fromUser returns null rather than an empty list, so callers have to check for
		// null.
		List<IMMessage> list = null;
		if(StringUtil.empty(fromUser)){
			return list;
		}
		int pageIndex = 0;
		pageIndex = (page-1)*pageSize;
		Log.i("", "读取数据:"+databaseName);
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The query compares msg_from from its second character on (SQLite substr is 1-based) with
		// fromUser minus its first character. The leading character is therefore ignored on both
		// sides: "a123" matches stored senders "a123" and "b123" alike.
		list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
			@Override
			public IMMessage mapRow(Cursor cursor, int index) {
				IMMessage message = new IMMessage();
				message.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				message.setFromSubJid(cursor.getString(cursor
						.getColumnIndex("msg_from")));
				message.setMsgType(cursor.getInt(cursor
						.getColumnIndex("msg_type")));
				message.setTime(cursor.getString(cursor
						.getColumnIndex("msg_time")));
				message.setMsgId(cursor.getString(cursor
						.getColumnIndex("_id")));
				message.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				
				MsgContent msgContent = new MsgContent();
				msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
				msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
				msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
				msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
				msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
				msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
				msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
				msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
				msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
				msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
				message.setMsgContent(msgContent);
				
				return message;
			}
		}, "select * from im_msg_his where substr(msg_from,2, length(msg_from))=? order by _id desc limit ? , ? ",
				new String[] {fromUser.substring(1), pageIndex + "", pageSize + "" });
		Log.i("", "消息数:"+list.size());
		return list;
	}
	/**
	 * 获得与指定用户的聊天记录条数
	 * @param fromUser 指定聊天用户
	 * @return 聊天记录数
	 */
	public int getChatCountWithSb(final String fromUser){
		// Returns 0 for an empty fromUser without touching the database.
		int count=0;
		if(StringUtil.empty(fromUser)){
			return count;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Unlike getMessageListByFrom, this count matches msg_from exactly, so the leading
		// character matters here.
		count = st.getCount("select _id,content,msg_from msg_type  from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +" where msg_from=?", new String[]{fromUser+""});
		return count;
	}
	/**
	 * Deletes every row whose msg_from equals fromUser exactly and returns the count reported by
	 * deleteByCondition. Empty input returns 0 without deleting anything.
	 */
	public int delChatHisWithSb(final String fromUser){
		int count=0;
		if(StringUtil.empty(fromUser)){
			return count;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String table = ApplicationHelper.getInstance().DB_TABLE_NAME;
		count = st.deleteByCondition(table, "msg_from=?", new String[]{fromUser});
		return count;
	}
	/*
	 * 获取每个会话的最后一条消息
	 */
	public List<Notice> getRecentContactsWithLastMsg(){
		// The subquery finds the largest msg_time per msg_from, and the join keeps each row
		// carrying that time. A sender with two messages at the same latest time therefore yields
		// two Notice entries.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						// Only _id, content, msg_time and msg_from are selected, so the Notice
						// gets no MsgContent here, unlike the other summary methods.
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
				    	return notice;
					}
				}, "select m.[_id],m.[content],m.[msg_time],m.msg_from from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +"  m"+
						" join (select msg_from,max(msg_time) as time from "+ApplicationHelper.getInstance().DB_TABLE_NAME+" group by msg_from) as tem "+
						" on  tem.time=m.msg_time and tem.msg_from=m.msg_from ", null);
		// Each conversation costs one more query. Rows in im_notice with status "1", type "3" and
		// notice_from equal to the sender are counted into the notice sum.
		int count=0;
		for (Notice b : list) {
			count = st.getCount("select _id from im_notice where status=? and type=? and notice_from=?", new String[]{"1","3",b.getFrom()});
			b.setNoticeSum(count);
		}
		return list;
	}
	
	/*
	 * 获取msg_code为202的消息列表
	 */
	public List<Notice> getRecentContactsWithLastShopMsg(){
		// No grouping is done here: every row with msg_code '202' is returned, newest _id first,
		// and no notice sum is set.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						notice.setMsgContent(msgContent);
						
				    	return notice;
					}
				}, "select * from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +"  m"+
						" where m.msg_code = '202'  order by _id desc", null);
		return list;
	}
	/*
	 * 获取平台消息会话最后一条
	 */
	public List<Notice> getRecentSystemWithLast(){
		// Groups by msg_code alone. With a single max(), SQLite takes the bare message_type and
		// _id from the row holding the latest time, and the join on _id keeps just that row. The
		// outer filter then leaves at most one Notice, the newest msg_code 203 row, and none if
		// that row's message_type is not 1.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						notice.setMsgContent(msgContent);
						
				    	return notice;
					}
				}, "select * from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +"  m"+
						" join (select msg_code, message_type,max(msg_time) as time, _id from "+ApplicationHelper.getInstance().DB_TABLE_NAME+" group by msg_code) as tem "+
						" on tem.time=m.msg_time and tem.msg_code=m.msg_code and tem.message_type=m.message_type and tem._id = m._id"+
						" where m.message_type = 1 and m.msg_code = 203", null);
		int count=0;
		for (Notice b : list) {
			// The count's arguments do not depend on b. Every Notice gets the same total of
			// im_notice rows with status "1", type "3", msg_code 203 and message_type 1.
			count = st.getCount("select _id from im_notice where status=? and type=? and msg_code=? and message_type=1", new String[]{"1","3", "203"});
			b.setNoticeSum(count);
		}
		return list;
	}
	
	/*
	 * 获取个人会话最后一条消息
	 */
	public List<Notice> getRecentContactsWithLastPersonMsg(){
		// Conversations are grouped by msg_from without its first character, and the row with the
		// highest _id in each group is joined back. AND binds tighter than OR, so the filter reads
		// as (message_type 2 with null or empty res_no) or msg_code 500. Rows with msg_code 500
		// pass whatever their type or res_no.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						System.out.println("sub_msg_code........."+cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						notice.setMsgContent(msgContent);
						
				    	return notice;
					}
				}, "select * from im_msg_his m "+
						" join (select msg_from,max(_id) as _id, _id from im_msg_his group by substr(msg_from,2, length(msg_from))) as tem " +
						" on tem._id=m._id and tem.msg_from=m.msg_from and tem._id = m._id"+
						" where m.message_type = 2  and (res_no is null or res_no = '') or msg_code = 500 order by _id desc", null);
		// The list is checked for null before counting. Each entry then gets the same per-sender
		// im_notice count as in getRecentContactsWithLastMsg.
		if(list!=null){
			int count=0;
			for (Notice b : list) {
				count = st.getCount("select _id from im_notice where status=? and type=? and notice_from=?", new String[]{"1","3",b.getFrom()});
				b.setNoticeSum(count);
			}
			return list;
		}
		return list;
	}
	/*
	 * 获取商品咨询会话最后一条记录
	 */
	public List<Notice> getRecentContactsWithLastGoodsMsg(){
		// Takes the latest row per msg_from by msg_time and matches it back on time, sender and
		// _id. The non-empty res_no filter applies after the join, so a sender whose newest row
		// has an empty res_no is dropped rather than falling back to an older row.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						notice.setMsgContent(msgContent);
						
				    	return notice;
					}
				}, "select * from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +"  m"+
						" join (select msg_from,max(msg_time) as time, _id from "+ApplicationHelper.getInstance().DB_TABLE_NAME+" group by msg_from) as tem "+
						" on  tem.time=m.msg_time and tem.msg_from=m.msg_from and tem._id = m._id where (res_no is not null and res_no <> '')  order by _id desc", null);
		int count=0;
		for (Notice b : list) {
			// This count also matches sub_msg_code, so a sender's notices are split per sub code.
			// getMsgContent() is never null here because this method's mapper always sets it.
			count = st.getCountnum("select count(*) from im_notice where status=? and type=? and notice_from=? and sub_msg_code=?", new String[]{"1","3",b.getFrom(),b.getMsgContent().getSub_msg_code()});
			b.setNoticeSum(count);
		}
		return list;
	}
	
	/*
	 * 获取系统消息咨询会话last记录
	 */
	public List<Notice> getRecentContactsWithLastGoodsMsgBySystem(){
		// Groups by sub_msg_code across all message codes and filters on msg_code 203 only after
		// the join. A sub code whose newest row has another msg_code therefore produces no entry.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<Notice> list = st.queryForList(new SQLiteTemplate.RowMapper<Notice>() {
					@Override
					public Notice mapRow(Cursor cursor,int index) {
						Notice notice = new Notice();
						notice.setId(cursor.getString(cursor.getColumnIndex("_id")));
						notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
						notice.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						notice.setNoticeTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						MsgContent msgContent = new MsgContent();
						msgContent.setMsg_type(cursor.getString(cursor.getColumnIndex("message_type")));
						msgContent.setTo(cursor.getString(cursor.getColumnIndex("msg_to")));
						msgContent.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
						msgContent.setMsg_code(cursor.getString(cursor.getColumnIndex("msg_code")));
						msgContent.setMsg_note(cursor.getString(cursor.getColumnIndex("msg_note")));
						msgContent.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
						msgContent.setMsg_icon(cursor.getString(cursor.getColumnIndex("msg_icon")));
						msgContent.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgContent.setMsg_subject(cursor.getString(cursor.getColumnIndex("msg_subject")));
						msgContent.setSub_msg_code(cursor.getString(cursor.getColumnIndex("sub_msg_code")));
						notice.setMsgContent(msgContent);
						
				    	return notice;
					}
				}, "select * from "+ ApplicationHelper.getInstance().DB_TABLE_NAME +" m"+
						" join (select sub_msg_code,max(msg_time) as time, _id from "+ApplicationHelper.getInstance().DB_TABLE_NAME+" group by sub_msg_code) as tem "+
						" on  tem.time=m.msg_time and tem.sub_msg_code=m.sub_msg_code and tem._id = m._id where msg_code=203 " +
						" order by _id desc", null);
		int count=0;
		for (Notice b : list) {
			// Appending "" turns a null sub_msg_code into the string "null", so such entries are
			// counted against im_notice rows whose sub_msg_code is that literal text.
			count = st.getCountnum("select count(*) from im_notice where status=? and type=? and notice_from=? and sub_msg_code=?", new String[]{"1","3",b.getFrom(),b.getMsgContent().getSub_msg_code()+""});
			System.out.println("统计------"+count);
			b.setNoticeSum(count);
		}
		return list;
	}
}
