package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a template accessor of BeanAccessorsSpec: methods whose names match pattern take the
 * accessor's form; a lower priority is tried first.
 */
@Obfuscate(Obfuscate.Reason.IMP)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AccessorTemplate {
	int priority();

	String pattern();

	boolean nullable() default true;
}
