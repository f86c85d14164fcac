package com.gy.mobile.gyaf.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the owner for a many-to-one or one-to-one object relationship. A many-to-one relation creates a property for a 'foreign
 * key' pointing to the given target ID.
 * 
 **/
@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface ManyToOne {
	/**
	 * Defines the name of the column which contains the ID of the target entity.
	 */
	String column() default "";
}
