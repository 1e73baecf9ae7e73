/*
 * Declares a runtime, inherited method annotation that carries an int count. The count has no
 * default, so every use must supply the number.
 */
package com.eltabex.eva.anno.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义bitstruct子结构的位码数。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Bits 
{
	int value();
}
