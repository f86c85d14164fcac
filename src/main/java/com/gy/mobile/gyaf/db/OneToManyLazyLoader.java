/*
 * Defers reading an owner's child list until first use. getList asks the database to load the
 * relation only while the list is null. If the list is still null after that call, an empty list
 * is cached instead.
 */
package com.gy.mobile.gyaf.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides lazy loading for OneToMany annotated properties.
 **/
public class OneToManyLazyLoader<O, M> {

	List<M> entities;
	Class<O> ownerClazz;
	O ownerEntity;
	Class<M> listItemClazz;
	DB db;

	public OneToManyLazyLoader(O ownerEntity, Class<O> ownerClazz, Class<M> listItemclazz, DB db) {
		this.ownerEntity = ownerEntity;
		this.ownerClazz = ownerClazz;
		this.listItemClazz = listItemclazz;
		this.db = db;
	}

	public List<M> getList() {
		if (entities == null)
			db.loadOneToMany(ownerEntity, ownerClazz, listItemClazz);
		// Caching an empty list means the caller never gets null and later calls skip the
		// database.
		if (entities == null)
			entities = new ArrayList<M>();
		return entities;

	}

	/**
	 * Passing null makes the next getList query the database again.
	 */
	public void setList(List<M> value) {
		entities = value;
	}

}
