/*
 * Pairs an optional class with a required expression string. The empty @Target means it can only
 * appear as an element type inside another annotation, as Paras uses it.
 */
package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Para {

    // Annotation elements cannot default to null, so an unset clazz reads back as Class.class.
    Class<?> clazz() default Class.class;

    /**
     * The expression is used by the {@link #clazz()}
     */
    String expression();
}
