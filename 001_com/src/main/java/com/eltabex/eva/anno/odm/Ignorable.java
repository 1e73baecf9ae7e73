package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The nested class annotated with the annotation type will be
 * ignored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Ignorable {
}
