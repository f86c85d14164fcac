package com.gy.mobile.gyaf.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Java class as a database entity that should be persisted in the database.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface Table 
{
	/** Name of the table in the database. */
	String name();
}
