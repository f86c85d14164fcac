/*
 * Gives access to the shared HsxtDBHelper database for two tables. Objects are serialized with
 * Java serialization and stored as blobs keyed by bank code, then read back one at a time or all
 * together. Area rows are queried either as children of a parent id or by area_no and mapped into
 * Area beans. The constructor opens the writable database once, and every method uses that handle.
 * Failed serialization or deserialization is silently skipped, so callers see fewer rows or a null
 * or empty result rather than an error.
 */
package com.gy.amobile.company.hsxt.ui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gy.amobile.company.hsxt.model.Area;
import com.gy.amobile.company.hsxt.model.Bank;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 
 * 银行表的数据库管理类
 * 
 * 
 */
public class HsxtDBManager {
	private HsxtDBHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;


	public HsxtDBManager(Context context) {
		this.context = context;
		dbHelper = HsxtDBHelper.getInstens(context);
		// Opening the writable database runs the helper's onCreate when the file does not exist
		// yet, which creates and seeds the tables.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * 银行表，保存一个。
	 * 
	 * @param bankcode
	 * @param obj
	 */
	public void saveObject(String bankcode, Object obj) {

		// Serializes obj into a byte array and inserts it with its code as a new row. Saving the
		// same code twice gives two rows. An object that cannot be serialized throws inside the
		// try, so no row is written.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			oos.flush();
			byte[] object_byte = baos.toByteArray();
			baos.close();
			oos.close();
			database.execSQL(
					"insert into " + HsxtDBHelper.BANKTABLE
							+ " (bankcode,bankdata) values(?,?)",
					new Object[] { bankcode, object_byte });
		} catch (Exception e) {
		}

	}

	/**
	 * 检测表中是否有数据
	 * 
	 * @param table
	 */
	public boolean hasData(String table) {
		// The table name is placed into the SQL text directly, so callers pass one of the helper's
		// table constants. The result is true when at least one row exists.
		String sql = "select * from " + table;
		Cursor cursor = database.rawQuery(sql, null);

		boolean has = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return has;

	}

	/**
	 * 
	 * 银行表保存多个
	 */
	public <T> void saveAllObject(List<String> bankCodeList, List<T> list) {

		// Pairs items by index, so bankCodeList must hold at least list.size() entries. An empty
		// list inserts nothing.
		for (int i = 0; i < list.size(); i++) {
			saveObject(bankCodeList.get(i), list.get(i));

		}

	}

	/**
	 * 根据bankcode查询银行表
	 */
	public Object readObject(String bankcode) {

		Bank bank = null;
		// a null code matches no row
		if (bankcode == null) {
			return null;
		}
		String sql = "select * from " + HsxtDBHelper.BANKTABLE
				+ " where bankcode =?";
		Cursor cursor = database.rawQuery(sql, new String[] { bankcode });
		if (cursor != null) {
			// Walks every row with this code. bank keeps the last row that deserializes as a Bank,
			// and a row that fails is skipped. With no match, the result is null.
			while (cursor.moveToNext()) {
				byte[] data = cursor.getBlob(cursor
						.getColumnIndex("bankdata"));
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				try {
					ObjectInputStream ois = new ObjectInputStream(bais);
					bank = (Bank) ois.readObject();
					bais.close();
					ois.close();
				} catch (Exception e) {
				}
			}
		}
		cursor.close();
		return bank;
	}

	/**
	 * 查询所有银行表，返回object的list
	 */
	public List<Object> readAllObject() {
		// Each row is deserialized in table order, and a row that fails is left out, so the list
		// can be shorter than the row count.
		List<Object> objlsit = new ArrayList<Object>();
		String sql = "select * from " + HsxtDBHelper.BANKTABLE;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				byte[] data = cursor.getBlob(cursor
						.getColumnIndex("bankdata"));
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				try {
					ObjectInputStream ois = new ObjectInputStream(bais);
					Object obj = ois.readObject();
					objlsit.add(obj);
					bais.close();
					ois.close();
				} catch (Exception e) {
				}
			}
		}
		cursor.close();
		return objlsit;
	}

	/**
	 * 根据城市查询区
	 * 
	 * @param id
	 *            城市
	 * @return
	 */
	public List selectAllCities(String id) {
		// Returns the area rows whose parent_id equals id, copying nine columns into each Area. A
		// null id is bound as the text "null".
		List cities = new ArrayList<>();
		String sql = "select * from " + HsxtDBHelper.ADDRESS
				+ " where parent_id=?";
		Cursor cursor = database.rawQuery(sql, new String[] { id + "" });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Area model = new Area();
				model.setArea_id(cursor.getString(cursor
						.getColumnIndex("area_id")));
				model.setParent_id(cursor.getString(cursor
						.getColumnIndex("parent_id")));
				model.setHiberarchy(cursor.getString(cursor
						.getColumnIndex("hiberarchy")));
				model.setArea_name(cursor.getString(cursor
						.getColumnIndex("area_name")));
				model.setFull_name(cursor.getString(cursor
						.getColumnIndex("full_name")));
				model.setArea_no(cursor.getString(cursor.getColumnIndex("area_no")));
				model.setTree_level(cursor.getString(cursor
						.getColumnIndex("tree_level")));
				model.setPopulations(cursor.getString(cursor
						.getColumnIndex("populations")));
				model.setIs_parent(cursor.getString(cursor
						.getColumnIndex("is_parent")));
				cities.add(model);
			}
		}
		cursor.close();
		return cities;
	}

	/**
	 * 根据区号查询市
	 * 
	 * @param countyId
	 *            区号
	 * @return 城市
	 */
	public Area queryCityByAreaNo(String countyId) {
		// An empty Area is created first and returned even when no row matches, with its fields
		// left unset. When several rows share the area_no, the last row's values overwrite the
		// earlier ones.
		final Area city = new Area(){};
		Cursor cursor = database.query(HsxtDBHelper.ADDRESS, null, "area_no=?",
				new String[] { countyId }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				city.setArea_id(cursor.getString(cursor
						.getColumnIndex("area_id")));
				city.setParent_id(cursor.getString(cursor
						.getColumnIndex("parent_id")));
				city.setHiberarchy(cursor.getString(cursor
						.getColumnIndex("hiberarchy")));
				city.setArea_name(cursor.getString(cursor
						.getColumnIndex("area_name")));
				city.setFull_name(cursor.getString(cursor
						.getColumnIndex("full_name")));
				city.setArea_no(cursor.getString(cursor
						.getColumnIndex("area_no")));
				city.setTree_level(cursor.getString(cursor
						.getColumnIndex("tree_level")));
				city.setPopulations(cursor.getString(cursor
						.getColumnIndex("populations")));
				city.setIs_parent(cursor.getString(cursor
						.getColumnIndex("is_parent")));
			}
		}
		cursor.close();
		return city;
	}

}
