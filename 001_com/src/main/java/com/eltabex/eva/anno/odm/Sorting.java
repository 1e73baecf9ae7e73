/*
 * Marks a method or field at runtime with no elements. It carries no comparator or direction of
 * its own.
 */
package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Sorting {
}
