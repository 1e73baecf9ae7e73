/*
 * Marks a collection type at runtime with the entity class it holds. entityClz has no default, so
 * it must be given, and @Inherited makes subclasses report it too.
 */
package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE } )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface UserDefinedCollection {
    /**
     * The entity class held by the collection.
     */
    public Class<?> entityClz();
}
