/*
 * Gives a method an integer sequence number that is readable at runtime.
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
public @interface FieldSeq {
	// An unset value reads as Integer.MAX_VALUE, which is greater than any explicit number except
	// MAX_VALUE itself.
	public int value() default Integer.MAX_VALUE;
}
