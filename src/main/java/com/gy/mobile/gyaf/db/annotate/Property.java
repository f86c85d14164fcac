package com.gy.mobile.gyaf.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a field as a database column.
 * 
 **/
@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface Property {
	/**
	 * The name of the column to be used in the database.
	 */
	String column() default "";

	/**
	 * Defines the default value for this property.
	 */
	String defaultValue() default "";

}
