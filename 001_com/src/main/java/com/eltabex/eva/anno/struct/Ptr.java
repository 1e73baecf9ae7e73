/*
 * Marks a type at runtime with no elements; because it is @Inherited, subclasses of a marked class
 * report it too.
 */
package com.eltabex.eva.anno.struct;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Ptr {
}
