/*
 * Loads one-to-many children of an annotated entity from SQLite by reflection. getProperties turns
 * a class's persistent fields into Property objects with column names, getId picks the key among
 * them, and loadOneToMany queries the child table through findAll, filling each @OneToMany field
 * whose element type is the requested class with the resulting rows. Field lists are rebuilt by
 * reflection on every call; nothing is cached.
 */
package com.gy.mobile.gyaf.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gy.mobile.gyaf.db.annotate.ManyToOne;
import com.gy.mobile.gyaf.db.annotate.OneToMany;
import com.gy.mobile.gyaf.db.annotate.Table;
import com.gy.mobile.gyaf.db.annotate.Transient;
import com.gy.mobile.gyaf.db.helper.Id;
import com.gy.mobile.gyaf.db.helper.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按db.annotate注解映射实体的SQLite访问。表名取@Table，列名取@Property/@Id的column，
 * 未指定时用类名/字段名；主键为@Id字段，没有时为名为id或_id的字段。
 */
public class DB {

	private final SQLiteDatabase db;

	public DB(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 读取entity中元素类型为itemClazz的@OneToMany字段：查出itemClazz表中manyColumn等于entity主键的行，
	 * 放进该字段（List，或OneToManyLazyLoader的setList）。
	 */
	@SuppressWarnings("unchecked")
	public <O, M> O loadOneToMany(O entity, Class<O> ownerClazz, Class<M> itemClazz) {
		Id id = getId(ownerClazz);
		if (id == null) {
			return entity;
		}
		// String.valueOf turns a null value into the text "null", which is then bound as the query
		// argument.
		String ownerId = String.valueOf(id.getValue(entity));
		try {
			for (Field field : ownerClazz.getDeclaredFields()) {
				OneToMany oneToMany = field.getAnnotation(OneToMany.class);
				// Raw or non-generic fields give null and are skipped, as are fields whose element
				// type is not itemClazz.
				if (oneToMany == null || getItemType(field) != itemClazz) {
					continue;
				}
				// The owner key is bound as a ? argument rather than placed in the SQL text.
				List<M> list = findAll(itemClazz, oneToMany.manyColumn() + "=?", ownerId);
				field.setAccessible(true);
				if (field.getType() == OneToManyLazyLoader.class) {
					OneToManyLazyLoader<O, M> loader = (OneToManyLazyLoader<O, M>) field.get(entity);
					// A null loader field is left null and the loaded list is dropped.
					if (loader != null) {
						loader.setList(list);
					}
				} else {
					field.set(entity, list);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return entity;
	}

	private <M> List<M> findAll(Class<M> clazz, String where, String arg) {
		List<M> list = new ArrayList<M>();
		List<Property> properties = getProperties(clazz);
		Cursor cursor = db.query(getTableName(clazz), null, where, new String[] { arg }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Requires an accessible no-argument constructor; any failure aborts the whole
				// load as a RuntimeException, with the cursor closed in finally.
				M item = clazz.newInstance();
				for (Property property : properties) {
					property.setValue(item, cursor);
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table == null ? clazz.getSimpleName() : table.name();
	}

	/** List<M>或OneToManyLazyLoader<O, M>中的M */
	private static Type getItemType(Field field) {
		Type type = field.getGenericType();
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		Type[] args = ((ParameterizedType) type).getActualTypeArguments();
		// The last type argument is the element type for both List<M> and OneToManyLazyLoader<O,
		// M>.
		return args[args.length - 1];
	}

	private static Id getId(Class<?> clazz) {
		for (Property property : getProperties(clazz)) {
			if (property instanceof Id) {
				return (Id) property;
			}
		}
		return null;
	}

	/** 映射到列的字段（非static、非@Transient、非关联字段） */
	private static List<Property> getProperties(Class<?> clazz) {
		List<Property> properties = new ArrayList<Property>();
		Property idByName = null;
		boolean hasIdAnnotation = false;
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
					|| field.isAnnotationPresent(OneToMany.class) || field.isAnnotationPresent(ManyToOne.class)) {
				continue;
			}
			com.gy.mobile.gyaf.db.annotate.Id idAnnotation = field
					.getAnnotation(com.gy.mobile.gyaf.db.annotate.Id.class);
			com.gy.mobile.gyaf.db.annotate.Property propertyAnnotation = field
					.getAnnotation(com.gy.mobile.gyaf.db.annotate.Property.class);
			Property property = idAnnotation != null ? new Id() : new Property();
			String column = idAnnotation != null ? idAnnotation.column()
					: propertyAnnotation != null ? propertyAnnotation.column() : "";
			// The column comes from @Id, else @Property, else the field name:
			// @Property(column="user_name") on userName gives user_name, and an empty column gives
			// userName.
			property.setColumn(column.length() > 0 ? column : field.getName());
			property.setField(field);
			hasIdAnnotation |= idAnnotation != null;
			if (idAnnotation == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
				// If both id and _id fields exist, whichever comes later in getDeclaredFields
				// wins, and Java does not specify that order.
				idByName = property;
			}
			properties.add(property);
		}
		if (!hasIdAnnotation && idByName != null) {
			Id id = new Id();
			id.setColumn(idByName.getColumn());
			id.setField(idByName.getField());
			// Replaces the entry in place, so column order is kept and the key is not listed
			// twice.
			properties.set(properties.indexOf(idByName), id);
		}
		return properties;
	}
}
