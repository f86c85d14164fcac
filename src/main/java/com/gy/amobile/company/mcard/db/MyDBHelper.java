/*
 * Creates and seeds the local SQLite database "mcard.db" with three tables: a currency list loaded
 * from a text asset, a currency-rate table filled from string-array resources, and a table for
 * queued transaction rows. The framework calls onCreate when it first creates the database. Each
 * of the two seeding steps runs only if its table was absent beforehand, which tabIsExist checks
 * against sqlite_master. The column-name constants are public so that MyDBManager builds its SQL
 * from the same names. onUpgrade is empty, so nothing changes the schema once it has been created.
 */
package com.gy.amobile.company.mcard.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gy.amobile.company.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "mcard.db";
	private static final String CODE_FILE_NAME = "CurrencyCode.txt";
	public static final String CODE = "code";// 国际货币代号
	public static final String MARK = "mark"; // 货币货币符号

	public static final String CURRENCY_RATE_SET = "currency_set";
	private static final String POINT_RATE_NAME = "rate";
	public static final String CURRENCY_RATE_NAME = "currency";
	public static final String RATE = "rate"; // 汇率
	public static final String NAME = "name"; // 货币名称
	private Context context;

	// 批量提交密匙列
	public static final String TYPE = "type";
	public static final String CARD_NO = "cardNo";
	public static final String POS_RUN_NO = "pos_run_no";
	public static final String OR_NO = "or_no";
	public static final String POINT_RATE = "point_rate";
	public static final String AMOUNT = "amount";
	public static final String PAY_AMOUNT = "pay_amount";
	public static final String POINT = "point";
	public static final String POS_ID = "pos_id";
	public static final String BATCH_UPLOAD = "beatch_upload";

	public MyDBHelper(Context context) {
		// The schema version is 1. Raising it would make the framework call the empty onUpgrade,
		// so existing tables would keep their old columns.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建货币表
		String currency_sql = "create table if not exists " + CURRENCY_RATE_NAME + "( _id integer primary key autoincrement"
				+ "," + CODE + " TEXT" + "," + MARK + " TEXT" + "," + NAME + " TEXT" + ")";
		// 判断表是否已经存在，不存则创建表
		if (!tabIsExist(CURRENCY_RATE_NAME, db)) {
			db.execSQL(currency_sql);
			// 初始化货币数据
			execSqlByFile(db, CODE_FILE_NAME);
		}

		// 创建记录汇率的表
		String new_currency_sql = "create table if not exists " + CURRENCY_RATE_SET + "( _id integer primary key autoincrement" + ","
				+ MARK + " TEXT" + "," + RATE + " TEXT" + "," + NAME + " TEXT" + ")";
		// 判断表是否已经存在，不存则创建表
		if (!tabIsExist(CURRENCY_RATE_SET, db)) {
			db.execSQL(new_currency_sql);
			// 初始化货币数据
			initData(db);
		}

		// 创建批量提交的表
		String beatch_upload = "create table if not exists " + BATCH_UPLOAD + "( _id integer primary key autoincrement" + ","
				+ TYPE + " TEXT" + "," + CARD_NO + " TEXT" + "," + POS_RUN_NO + " TEXT" + "," + OR_NO + " TEXT" + ","
				+ POINT_RATE + " TEXT" + "," + AMOUNT + " double" + "," + PAY_AMOUNT + " double" + "," + POINT + " double" + ","
				+ POS_ID + " TEXT" + ")";
		// The batch table gets no seed rows, so "if not exists" is enough here and no existence
		// check is needed.
		db.execSQL(beatch_upload);
	}

	/**
	 * The three resource arrays are paired by index, and the loop is bounded by the mark array. If
	 * the rate or name array is shorter, the loop throws an index-out-of-bounds exception.
	 */
	private void initData(SQLiteDatabase db) {
		String[] mark = context.getResources().getStringArray(R.array.mcard_rate_make);
		String[] rate = context.getResources().getStringArray(R.array.mcard_rate);
		String[] name = context.getResources().getStringArray(R.array.mcard_rate_name);
		for (int i = 0; i < mark.length; i++) {
			String sql = "insert into " + CURRENCY_RATE_SET + " (" + MARK + "," + RATE + "," + NAME + ") values('" + mark[i]
					+ "','" + rate[i] + "','" + name[i] + "')";
			db.execSQL(sql);
			System.out.println("insert==" + sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each line of the asset is split on single spaces, and its first three fields become code,
	 * mark and name. For example, a line "ABC x Name" inserts code ABC, mark x and name Name. A
	 * line with fewer than three fields throws an ArrayIndexOutOfBoundsException, which the
	 * IOException handler below does not catch.
	 */
	private void execSqlByFile(SQLiteDatabase db, String file) {
		BufferedReader br = null;
		try {
			String str = null;
			br = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
			System.out.println("路径:" + file);
			while ((str = br.readLine()) != null) {
				String[] arr = str.split(" ");
				String code = arr[0].trim();
				String mark = arr[1].trim();
				String name = arr[2].trim();
				String sql = "insert into " + CURRENCY_RATE_NAME + " (" + CODE + "," + MARK + "," + NAME + ") values('" + code
						+ "','" + mark + "','" + name + "')";
				db.execSQL(sql);
			}
		} catch (IOException e) {
			// A read error is only logged, and onCreate then carries on. Rows inserted before the
			// error stay in the table.
			Log.e("db-error", e.toString());
		} finally {
			// The reader is closed in finally, so the asset stream is released on both the normal
			// path and the error path.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}

	/**
	 * Counts the sqlite_master entries of type 'table' whose name is the trimmed argument, and
	 * returns true only when the count is above zero. A null name gives false, and any exception
	 * is swallowed, which also gives false.
	 */
	public boolean tabIsExist(String tabName, SQLiteDatabase db) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}

		try {
			String sql = "select count(*) as c from sqlite_master where " + "type ='table' and name ='" + tabName.trim()
					+ "' ";
			Cursor cursor = db.rawQuery(sql, null);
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
