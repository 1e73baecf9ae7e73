/*
 * Names a java.util.Comparator class for a method or field, kept for runtime reflection. Inside
 * this declaration the simple name Comparator means this annotation itself, so the element type
 * has to be written fully qualified.
 */
package com.eltabex.eva.anno.sort;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD, ElementType.FIELD } )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Comparator {
    /**
     * The {@link java.util.Comparator} class to use when comparing with the object
     */
    public Class <? extends java.util.Comparator> value ();
}
