package com.gy.mobile.gyaf.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A entity TO-MANY relation: Combined with ManyToOne on the many side, owners have lists of children entities of type M.
 * 
 **/
@Retention(value = RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface OneToMany {
	/**
	 * Defines the property of the entity in the 'many' class which is used to tell which object of type O to which object of type
	 * M is related (In general one property in M will be of type O and have the ManyToOne annotation).
	 */
	String manyColumn();
}
