/*
 * Runtime method annotation whose values MethodSelector reads. A lower priority sorts first, and
 * pattern must match the whole intercepted method name. All requiredModifiers and no
 * excludedModifiers must be set, and every with type but no without type must annotate the
 * intercepted method.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Inherited
@Obfuscate(Obfuscate.Reason.CGAPI)
public @interface Lookup {
	int priority() default Integer.MAX_VALUE;
	boolean wrapperTypeCompatible() default true;
	String pattern() default "\\w*";
	int requiredModifiers() default 0;
	int excludedModifiers() default 0;
	Class<? extends Annotation>[] with() default {};
	Class<? extends Annotation>[] without() default {};
}
