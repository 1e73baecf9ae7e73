/*
 * Marks a method parameter at runtime so that MethodSelector neither counts it nor compares its
 * type when matching and ordering @Lookup methods against an intercepted method's arguments.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Inherited
@Obfuscate(Obfuscate.Reason.CGAPI)
public @interface ExcludedParam {
	public static final String EMPTY_VALUE="";
	String value() default ExcludedParam.EMPTY_VALUE;
}
