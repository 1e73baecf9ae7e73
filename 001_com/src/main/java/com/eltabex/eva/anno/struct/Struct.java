/*
 * Marks a type as a struct and gives it a byte order, readable at runtime and inherited by
 * subclasses.
 */
package com.eltabex.eva.anno.struct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Struct {
    // The order is big-endian unless it is set explicitly.
    public ByteOrder.Order order() default ByteOrder.Order.BIG_ENDIAN;
}
