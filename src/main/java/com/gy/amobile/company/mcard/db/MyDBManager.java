/*
 * Wraps one writable handle from MyDBHelper and runs queries on its three tables. It looks up
 * currencies by code or symbol, reads and rewrites the rate table, and stores, counts, sums, lists
 * and deletes queued transaction rows for a POS id. The constructor opens the database, so
 * creating the first instance may run MyDBHelper.onCreate. Every later method shares that handle.
 * All the batch-table methods catch exceptions and print them, so failures come back as 0, an
 * empty list or no effect rather than being thrown.
 */
package com.gy.amobile.company.mcard.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gy.amobile.company.mcard.model.Batch;
import com.gy.amobile.company.mcard.model.CurrencyRate;
import com.gy.amobile.company.mcard.util.ParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库sqlite表，查询
 * 
 */
public class MyDBManager {
	private SQLiteDatabase db;
	private MyDBHelper dbHelper;
	private Context context;

	public MyDBManager(Context context) {
		this.context = context;
		dbHelper = new MyDBHelper(this.context);
		// getWritableDatabase creates the database on first use. This handle serves every method
		// of this instance.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns true if any row's code equals the argument. The equals check repeats the where
	 * clause, so any matching row sets the flag.
	 */
	public boolean isExistCode(String code) {
		String sql = "select * from " + MyDBHelper.CURRENCY_RATE_NAME + " where " + MyDBHelper.CODE + " =?";
		boolean flag = false;
		Cursor cs = db.rawQuery(sql, new String[] { code + "" });
		if (cs != null) {
			while (cs.moveToNext()) {
				String c = cs.getString(cs.getColumnIndex(MyDBHelper.CODE));
				if (code.equals(c)) {
					flag = true;
				}
			}
			cs.close();
			return flag;
		}
		return flag;
	}

	/**
	 * The loop keeps overwriting value, so the code from the last row with this mark is returned.
	 * If no row matches, the result is the empty string.
	 */
	public String findSinge(String mark) {
		String sql = "select * from " + MyDBHelper.CURRENCY_RATE_NAME + " where " + MyDBHelper.MARK + " =?";
		String value = "";
		Cursor cs = db.rawQuery(sql, new String[] { mark + "" });
		if (cs != null) {
			while (cs.moveToNext()) {
				value = cs.getString(cs.getColumnIndex(MyDBHelper.CODE));
			}
			cs.close();
			return value;
		}
		return value;
	}

	/**
	 * Builds one CurrencyRate per row of the rate table, in cursor order. An empty table gives an
	 * empty list.
	 */
	public List findAll() {
		List list = new ArrayList<>();
		String sql = "select * from " + MyDBHelper.CURRENCY_RATE_SET;
		Cursor cs = db.rawQuery(sql, null);
		if (cs != null) {
			while (cs.moveToNext()) {
				CurrencyRate info = new CurrencyRate();
				info.setMark(cs.getString(cs.getColumnIndex(MyDBHelper.MARK)));
				info.setRate(cs.getString(cs.getColumnIndex(MyDBHelper.RATE)));
				info.setName(cs.getString(cs.getColumnIndex(MyDBHelper.NAME)));
				list.add(info);
			}
			cs.close();
			return list;
		}
		return list;
	}

	/**
	 * Runs one update per item, matched by mark. An item whose mark has no row changes nothing.
	 * Each statement runs on its own, so if one throws midway, the rates already updated stay
	 * changed.
	 */
	public void updateAll(List list) {
		for (int i = 0; i < list.size(); i++) {
			CurrencyRate info = (CurrencyRate) list.get(i);
			String sql = "update " + MyDBHelper.CURRENCY_RATE_SET + " set " + MyDBHelper.RATE + " = ?" + "where "
					+ MyDBHelper.MARK + " = ?";
			System.out.println("sql===" + sql);
			db.execSQL(sql, new String[] { info.getRate(), String.valueOf(info.getMark()) });
		}
	}

	/**
	 * The values are bound positionally, in the same order as the column list. Amount, pay amount
	 * and point go into the double columns.
	 */
	public void saveOrder(String type, String cardNo, String posRunNo, String orNo, String pointRate, Double amount,
			Double payAmount, Double point,String posId) {
		try {
			String sql = "insert into " + MyDBHelper.BATCH_UPLOAD + "(" + MyDBHelper.TYPE + "," + MyDBHelper.CARD_NO + ","
					+ MyDBHelper.POS_RUN_NO + "," + MyDBHelper.OR_NO + "," + MyDBHelper.POINT_RATE + "," + MyDBHelper.AMOUNT
					+ "," + MyDBHelper.PAY_AMOUNT + "," + MyDBHelper.POINT + "," + MyDBHelper.POS_ID + ")"
					+ " values(?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { type, cardNo, posRunNo, orNo, pointRate, amount, payAmount, point, posId });
			System.out.println("saveOrder====" + sql);
			// Settlement is triggered only when the count for this POS id equals exactly 200. With
			// 199 rows, this insert makes 200 and calls batchSettle. If rows are still present
			// afterwards, the 201st insert does not trigger it again.
			long count = getCount(posId);
			if (200L == count) {
				ParamUtils.batchSettle(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the rows that match both type and POS id. String.valueOf turns a null argument into
	 * the text "null" before it is bound.
	 */
	public long getCount(String type, String posId) {
		long returnVal = 0;
		try {
			String sql = "select count(*) from " + MyDBHelper.BATCH_UPLOAD + " where " + MyDBHelper.TYPE + " = ? and "+
							MyDBHelper.POS_ID+" = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(posId) });
			if (cr != null) {
				// count(*) always returns exactly one row, so moveToFirst lands on it even when
				// nothing matches.
				cr.moveToFirst();
				returnVal = cr.getLong(0);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	public int getCount(String posId) {
		int returnVal = 0;
		try {
			String sql = "select count(*) from " + MyDBHelper.BATCH_UPLOAD + " where "+MyDBHelper.POS_ID + " = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(posId) });
			if (cr != null) {
				cr.moveToFirst();
				returnVal = cr.getInt(0);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * The column name is concatenated into the SQL rather than bound, so callers pass one of the
	 * numeric column constants. For example, two rows of a type for this POS with amounts 10.5 and
	 * 4.5 give 15.0.
	 */
	public double getSum(String column, String type, String posId) {
		double returnVal = 0;
		try {
			String sql = "select sum(" + column + ")from " + MyDBHelper.BATCH_UPLOAD + " where "+MyDBHelper.TYPE + " = ? and "+
				MyDBHelper.POS_ID+" = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(posId) });
			if (cr != null) {
				cr.moveToFirst();
				returnVal = cr.getDouble(0);
			}
			cr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * Deletes only this POS id's rows. Rows queued for other POS ids stay in the table.
	 */
	public void clearTable(String posId) {
		try {
			String sql = "delete from " + MyDBHelper.BATCH_UPLOAD+" where "+ MyDBHelper.POS_ID +" = ?";
			db.execSQL(sql, new String[] { String.valueOf(posId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each row to a Batch: or_no goes to originNo, pos_run_no to termRunCode, pay_amount to
	 * assureOutValue, point to pointValue and amount to orderAmount. The type and pos_id columns
	 * are not copied. If an exception occurs mid-loop, the rows collected so far are returned.
	 */
	public List<Batch> getBatch(String posId) {
		List<Batch> list = new ArrayList<Batch>();
		try {
			String sql = "select * from " + MyDBHelper.BATCH_UPLOAD +"  where "+MyDBHelper.POS_ID + " = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(posId) });
			if (cr != null) {
				while (cr.moveToNext()) {
					Batch bh = new Batch();
					bh.setCardNo(cr.getString(cr.getColumnIndex(MyDBHelper.CARD_NO)));
					bh.setOriginNo(cr.getString(cr.getColumnIndex(MyDBHelper.OR_NO)));
					bh.setPointRate(cr.getString(cr.getColumnIndex(MyDBHelper.POINT_RATE)));
					bh.setTermRunCode(cr.getString(cr.getColumnIndex(MyDBHelper.POS_RUN_NO)));
					bh.setAssureOutValue(cr.getDouble(cr.getColumnIndex(MyDBHelper.PAY_AMOUNT)));
					bh.setPointValue(cr.getDouble(cr.getColumnIndex(MyDBHelper.POINT)));
					bh.setOrderAmount(cr.getDouble(cr.getColumnIndex(MyDBHelper.AMOUNT)));
					
					list.add(bh);
				}
				cr.close();
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
