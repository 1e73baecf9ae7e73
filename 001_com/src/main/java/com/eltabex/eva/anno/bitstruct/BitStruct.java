/*
 * Declares a runtime, inherited type annotation whose order element reuses ByteOrder.Order. Order
 * defaults to BIG_ENDIAN, so a bare @BitStruct reads the same as one naming big-endian order.
 */
package com.eltabex.eva.anno.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用作标注bitstruct类。
 *<br>
 *<p>
 * 不提供序列化部分的功能
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface BitStruct 
{
	ByteOrder.Order order() default ByteOrder.Order.BIG_ENDIAN;
}
