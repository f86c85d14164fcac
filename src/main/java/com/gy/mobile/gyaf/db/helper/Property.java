/*
 * Maps one entity field to one table column by reflection: getValue reads the field when a row is
 * written, and setValue copies the cursor's current-row value back, converting it by the field's
 * declared type. setField must run before either method, because both use the field it stores.
 */
package com.gy.mobile.gyaf.db.helper;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * 实体字段与表中一列的对应
 */
public class Property {

	private String column;
	private Field field;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
		// Lets the reads and writes below reach private fields.
		field.setAccessible(true);
	}

	/**
	 * 实体中该字段的值
	 */
	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 把游标当前行中本列的值按字段类型写入实体
	 */
	public void setValue(Object entity, Cursor cursor) {
		int index = cursor.getColumnIndex(column);
		// A missing column (index -1) or an SQL NULL leaves the field with whatever value it
		// already had.
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		Object value;
		if (type == int.class || type == Integer.class) {
			value = cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(index);
		} else if (type == float.class || type == Float.class) {
			value = cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			value = cursor.getDouble(index);
		} else if (type == boolean.class || type == Boolean.class) {
			// Booleans are stored as integers: 0 gives false, and any other value, such as 1 or 2,
			// gives true.
			value = cursor.getInt(index) != 0;
		} else {
			value = cursor.getString(index);
		}
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
