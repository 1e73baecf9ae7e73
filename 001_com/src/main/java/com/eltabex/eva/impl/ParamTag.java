/*
 * Marks method parameters with an optional string read through reflection at run time; the value
 * defaults to the shared EMPTY constant, so callers can compare against it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter of a tagged method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Inherited
@Obfuscate(Obfuscate.Reason.CGAPI)
public @interface ParamTag {
	public static final String EMPTY = "";

	public abstract String value() default EMPTY;
}
