/*
 * Opens a per-name SQLite database that holds a chat message table and a notice table, through one
 * cached manager instance. getInstance replaces that instance whenever the requested name or the
 * application context differs. openDatabase hands out a writable connection from the helper, which
 * creates both tables the first time a database file is opened.
 */
package com.gy.amobile.company.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地消息数据库（每个登录账号一个库）：消息表 im_msg_his、通知表 im_notice
 */
public class DBManager {

	private static final int DB_VERSION = 1;

	private static DBManager dbManager;

	private Context context;
	private String dbName;
	private DataBaseHelper helper;

	private DBManager(Context context, String dbName) {
		// Keeps the application context, so the manager never holds on to an Activity.
		this.context = context.getApplicationContext();
		this.dbName = dbName;
		helper = new DataBaseHelper(context.getApplicationContext(), dbName);
	}

	/**
	 * 取指定名称的数据库；名称变了（换了账号）或应用重新启动过就换成新库
	 */
	public static synchronized DBManager getInstance(Context context, String dbName) {
		// The context check compares object identity, so a different application context object
		// forces a new manager and helper.
		if (dbManager == null || !dbManager.dbName.equals(dbName)
				|| dbManager.context != context.getApplicationContext()) {
			dbManager = new DBManager(context, dbName);
		}
		return dbManager;
	}

	/**
	 * 打开（可写）数据库
	 */
	public SQLiteDatabase openDatabase() {
		// getWritableDatabase creates the file and runs onCreate on the first call, and throws if
		// the database cannot be opened for writing.
		return helper.getWritableDatabase();
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context, String name) {
			// A null cursor factory means default cursors. With DB_VERSION 1, onCreate runs once
			// for each new database file.
			super(context, name, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 聊天消息：msg_type 0 收到、1 发出；message_type 为消息体的 msg_type（1 系统、2 个人）
			db.execSQL("create table im_msg_his (_id integer primary key autoincrement, "
					+ "content text, msg_from text, msg_to text, msg_time text, msg_type integer, "
					+ "status integer, msg_code text, msg_icon text, msg_id text, msg_note text, "
					+ "msg_subject text, msg_vshopId text, sub_msg_code text, res_no text, "
					+ "message_type text, img_path text)");
			// 通知：type 3 为新消息，status 1 未读、0 已读
			db.execSQL("create table im_notice (_id integer primary key autoincrement, "
					+ "type integer, content text, notice_from text, notice_time text, "
					+ "status integer, msg_code text, message_type text, sub_msg_code text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
