/*
 * Declares a runtime, inherited annotation for packages, types and methods. Its boolean value
 * defaults to true, so a bare @ThreadSafe reads the same as @ThreadSafe(true).
 */
package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识该项(及标识包内类型)可线程安全的使用。
 *<p/>
 * 不关注构造等等初期工作，只关注获取方法并不使无效对象逃逸。
 * <p/>
 * <b>标识范围代表该该范围内可以线程安全地工作</b>
 */
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ThreadSafe
{
	// Setting this to false lets an element state the opposite explicitly.
	@DontObfuscate
	boolean value() default true;
}
