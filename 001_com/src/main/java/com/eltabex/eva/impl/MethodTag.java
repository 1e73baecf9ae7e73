package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicate methods that can be used as plugin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@Obfuscate(Obfuscate.Reason.CGAPI)
public @interface MethodTag {
	/**
	 * Regexp pattern of method's name; the default matches all identifiers.
	 */
	public abstract String pattern() default "\\w*";

	/**
	 * priority of adoption.
	 */
	public abstract int priority() default Integer.MAX_VALUE;

	/**
	 * Enable or disable this tag.
	 */
	public abstract boolean enabled() default true;

	/**
	 * mask specification.
	 */
	public abstract int mask() default 0;

	/**
	 * Order
	 */
	public int order() default 0;

	/**
	 * white list of annotations
	 */
	public Class<? extends Annotation>[] includes() default {};

	/**
	 * black list of annotation
	 */
	public Class<? extends Annotation>[] excludes() default {};
}
