package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that intercepts the calls of the methods whose names match the pattern; of
 * several matching interceptors the one with the higher priority applies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Obfuscate(Obfuscate.Reason.CGAPI)
public @interface Intercept {
	/**
	 * Regular expression over method names; empty matches every method.
	 */
	String pattern() default "";

	int priority() default 0;
}
