/*
 * Attaches a default to a field or method as a literal string, readable at runtime. The annotation
 * itself does no conversion to the member's type.
 */
package com.eltabex.eva.anno.struct;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.METHOD })
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface DefaultValue {
    /**
     * The literal to represent the value
     */
    public String value();
}
