/*
 * Declares a type annotation that is kept at run time and inherited by subclasses. Its value is a
 * string array whose default holds the one name "init".
 */
package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义类的前置初始化方法
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Beforehand 
{
	String[] value() default "init";
}
