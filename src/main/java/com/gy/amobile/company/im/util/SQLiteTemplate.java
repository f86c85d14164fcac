/*
 * Wraps DBManager's database with insert, delete, update and query helpers. Each write goes
 * through begin, the operation, commit and end, which put the call in a transaction only when
 * isTransaction is set. Reads use the database directly and map each cursor row through a
 * RowMapper. getInstance creates a new template on every call, so the flag belongs to that one
 * wrapper.
 */
package com.gy.amobile.company.im.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gy.amobile.company.im.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite 操作模板：增删改查，查询结果由 RowMapper 逐行转换
 */
public class SQLiteTemplate {

	private DBManager dBManager;

	/** 为 true 时每次操作放在一个事务中执行 */
	private boolean isTransaction;

	private SQLiteTemplate(DBManager dBManager, boolean isTransaction) {
		this.dBManager = dBManager;
		this.isTransaction = isTransaction;
	}

	/**
	 * There is no caching: each call returns a new wrapper over the given DBManager.
	 */
	public static SQLiteTemplate getInstance(DBManager dBManager, boolean isTransaction) {
		return new SQLiteTemplate(dBManager, isTransaction);
	}

	/**
	 * 插入一行，返回行 ID（失败为 -1）
	 */
	public long insert(String table, ContentValues content) {
		SQLiteDatabase db = begin();
		// commit is reached only when the operation returns normally. If it throws, end still runs
		// in finally, and endTransaction without setTransactionSuccessful rolls the write back.
		try {
			// SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
			long id = db.insert(table, null, content);
			commit(db);
			return id;
		} finally {
			end(db);
		}
	}

	/**
	 * 按 _id 删除
	 */
	public int deleteById(String table, String id) {
		// The id is bound as a string argument against the _id column.
		return deleteByCondition(table, "_id=?", new String[] { id });
	}

	/**
	 * 按条件删除，返回删除的行数
	 */
	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = begin();
		try {
			int count = db.delete(table, whereClause, whereArgs);
			commit(db);
			return count;
		} finally {
			end(db);
		}
	}

	/**
	 * 按 _id 更新
	 */
	public int updateById(String table, String id, ContentValues values) {
		return updateByCondition(table, values, "_id=?", new String[] { id });
	}

	/**
	 * 按条件更新，返回更新的行数
	 */
	public int updateByCondition(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = begin();
		try {
			int count = db.update(table, values, whereClause, whereArgs);
			commit(db);
			return count;
		} finally {
			end(db);
		}
	}

	/**
	 * 查询，每行用 rowMapper 转成一个对象
	 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		// Queries run outside any transaction and close only the cursor, leaving the database open
		// for DBManager.
		Cursor cursor = dBManager.openDatabase().rawQuery(sql, args);
		try {
			int index = 0;
			// index is the zero-based row number passed to the mapper. An empty result gives an
			// empty list, not null.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, index++));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 查询结果的行数
	 */
	public int getCount(String sql, String[] args) {
		Cursor cursor = dBManager.openDatabase().rawQuery(sql, args);
		try {
			// This is the number of result rows, not the value of a count(*) query; a select
			// count(*) returns one row here, and getCountnum reads its value.
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 查询结果第一行第一列的整数值（用于 select count(*)）
	 */
	public int getCountnum(String sql, String[] args) {
		Cursor cursor = dBManager.openDatabase().rawQuery(sql, args);
		try {
			// An empty result gives 0; otherwise only the first column of the first row is read.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private SQLiteDatabase begin() {
		SQLiteDatabase db = dBManager.openDatabase();
		if (isTransaction) {
			db.beginTransaction();
		}
		return db;
	}

	private void commit(SQLiteDatabase db) {
		if (isTransaction) {
			db.setTransactionSuccessful();
		}
	}

	private void end(SQLiteDatabase db) {
		if (isTransaction) {
			db.endTransaction();
		}
	}

	/**
	 * 把游标的当前行转换成对象
	 */
	public interface RowMapper<T> {
		public T mapRow(Cursor cursor, int index);
	}
}
