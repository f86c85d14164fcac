/*
 * Opens a single version-1 SQLite database shared by the whole app. It creates an area table
 * seeded from a bundled SQL script, plus a bank table whose rows hold a code and a blob.
 * getInstens hands out one shared helper. onCreate runs when the database file is first opened,
 * creates both tables, and then runs execSqlByFile to load the area rows.
 */
package com.gy.amobile.company.hsxt.ui.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public class HsxtDBHelper extends SQLiteOpenHelper {
	private static String TAG = "HsxtDBHelper";
	/**
	 * Created on the first getInstens call with that caller's context; later calls return the same
	 * instance and ignore their context.
	 */
	private static HsxtDBHelper dbhelper;
	private Context context;
	private static final String DB_PATH = "T_PUB_AREA.sql";

	public static final String BANKTABLE = "bank_list_table";
	public static final String ADDRESS = "T_PUB_AREA";
	public static final String DB_NAME = "Hsxt.db";
	private HsxtDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;

	}

	/**
	 * Synchronized so that concurrent first calls still build only one helper.
	 */
	public synchronized static HsxtDBHelper getInstens(Context context) {
		if (dbhelper == null) {
			dbhelper = new HsxtDBHelper(context);
		}
		return dbhelper;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		if (!tabIsExist(ADDRESS, db)) {
			// The area table and its seed script are skipped when the table already exists, so the
			// seed rows are inserted only together with a new table.
			db.execSQL("create table if not exists "
					+ ADDRESS
					+ "( _id integer primary key autoincrement,"
					+ " area_id text,"
					+ " parent_id text,"
					+ " hiberarchy text,"
					+ " area_name text,"
					+ " full_name text,"
					+ " isbn_code text,"
					+ " code text,"
					+ " area_no text,"
					+ " area_code text,"
					+ " phone_prefix text,"
					+ " lang_code text,"
					+ " date_fmt_code text,"
					+ " tree_level text,"
					+ " currency_id text,"
					+ " populations text,"
					+ " is_parent text,"
					+ " international_code text,"
					+ " zone_no text,"
					+ " created text,"
					+ " createdby text,"
					+ " updated text,"
					+ " updatedby text,"
					+ " sort_no text,"
					+ " time_code text,"
					+ " isactive text )");
			// Loads the area rows from the asset script named by DB_PATH.
			execSqlByFile(db, DB_PATH);
		}

		// 银行
		String sql_class_table = "create table if not exists "
				+ BANKTABLE
				+ "( _id integer primary key autoincrement,"
				+ "bankcode text,"
				+ "bankdata text)";
		// "if not exists" lets this run even when the bank table is already present.
		db.execSQL(sql_class_table);
		Log.i("MyDBHelper", "---建表完成-->表1：" + ADDRESS + "----表2：" + BANKTABLE);
	}


	/**
	 * The version passed to the superclass is fixed at 1, so this hook is not reached; the schema
	 * comes only from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Lines are appended to the buffer as they are, with no separator. When a trimmed line ends in
	 * ';', the text up to the last ';' runs as one statement and the buffer is cleared. A single
	 * line such as "insert ...;" therefore runs immediately, and trailing text with no ';' is
	 * never run.
	 */
	private void execSqlByFile(SQLiteDatabase database, String asset) {
		BufferedReader in = null;
		try {
			AssetManager am = context.getAssets();
			InputStream isIs = am.open(asset);
			UnicodeReader ur = new UnicodeReader(isIs, "utf-8");
			in = new BufferedReader(ur);
			String line;
			String buffer = "";
			while ((line = in.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					String buf = buffer.substring(0, buffer.lastIndexOf(";"));
					// 开始执行SqL语句
					database.execSQL(buf);
					buffer = "";
				}
			}
		} catch (Exception e) {
			// Any read or SQL failure is logged and ends the loop, so the rest of the script is
			// skipped.
			Log.e("db-error", e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}

	/**
	 * 判断某张表是否存在
	 * 
	 * @param tableName
	 *            表名
	 */
	public boolean tabIsExist(String tableName, SQLiteDatabase database) {
		// Counts sqlite_master rows of type table with the trimmed name. It returns false for a
		// null name, for no match, or when the query throws.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = database.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}
}
