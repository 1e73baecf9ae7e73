package com.eltabex.eva.anno.bean.withkey.lazy;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定惰性属性是否使用键/值中约定需要键再获取
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Lazy 
{
	/**
	 * 如果未定义自身的惰性定义
	 * <br/>
	 * 对于属性的定义会逐级覆盖，如果未指定再向上查询，
	 * 如果未指定且都没有设置则该属性为即时
	 */
	boolean value() default true;
}
