/*
 * Attaches a list of WeightedConverter classes to a method or field, and keeps that list for
 * runtime reflection.
 */
package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Converters {
    // This element has no default, so every use must give it. An empty {} is allowed, and the
    // array reads back in the order it was written.
    Class <? extends WeightedConverter <?, ?>>[] value ();
}
