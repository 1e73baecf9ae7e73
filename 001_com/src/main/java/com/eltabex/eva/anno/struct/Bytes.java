/*
 * Records a size in bytes on a method, readable at runtime. The value has no default, so each use
 * must supply it.
 */
package com.eltabex.eva.anno.struct;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Bytes {
    /**
     * Size in bytes.
     */
    public int value();
}
