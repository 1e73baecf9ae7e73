/*
 * Declares a runtime, inherited type annotation that names a byte order through the nested Order
 * enum. Omitting order selects BIG_ENDIAN, the network byte order.
 */
package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识字节序
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ByteOrder 
{
	/**
	 * 直接的通信协议和网络应用程序的计算机软件应该总是使用网络字节顺序。
	 * <br/>
	 * <b>实现通用可用</b>
	 */
	enum Order
	{
		BIG_ENDIAN, LITTLE_ENDIAN
	}
	Order order() default Order.BIG_ENDIAN;
}
