/*
 * Declares a runtime method annotation that pairs a required Classes selection with a When value.
 * Omitting when gives When.BEFORE, while clz has no default and must be given.
 */
package com.eltabex.eva.anno.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.ioc.aop.When;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义方案中实现的CONSTRUCTORS模式。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface WatchConstructors 
{
	public Classes clz();
	When when() default When.BEFORE;
}
