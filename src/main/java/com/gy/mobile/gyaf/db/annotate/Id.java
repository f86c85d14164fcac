package com.gy.mobile.gyaf.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a field which maps the unique ID of the entity to the primary key of the entity. The primary key must be unique for
 * each entity.
 * 
 **/
@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface Id {
	/** Name of the primary key column in the database. */
	String column() default "";
}
