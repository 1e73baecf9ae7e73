/*
 * Describes how a field or method maps to a column: an optional key, an optional name and a
 * required nullable flag, all readable through reflection.
 */
package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.METHOD})
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Column {
    /**
     * When non-default value provides, the property is referred to
     * using this value.
     */
    public String key() default "{default.column.key}";
    // An unset name reads back as exactly this brace-wrapped literal text.
    public String name() default "{default.column.name}";
    // This element has no default, so every @Column must state nullable explicitly.
    public boolean nullable();
}
