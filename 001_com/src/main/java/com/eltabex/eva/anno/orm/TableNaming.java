/*
 * Gives a table name, a list of column keys and ColumnNaming pairs for a type, field or method.
 * Every element has a default, so a bare @TableNaming is valid.
 */
package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE, ElementType.FIELD, ElementType.METHOD } )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface TableNaming {
    /**
     * The target table name.
     */
    public String table() default "";
    public String [] columns() default {};
    // Each ColumnNaming maps one column key to a name; the array is empty by default.
    public ColumnNaming [] namings() default {};
}
