package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE } )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Entity {
    /**
     * When non-default value provides, the property is referred to
     * using this value.
     */
    public String key() default "{default.entity.key}";
    // Like key, name defaults to a brace-wrapped string.
    public String name() default "{default.entity.name}";
    /**
     * Whether this entity should appear in collection.
     */
    public boolean collection() default false;

    // This is true unless set, so an entity opts out only by declaring getGeneratedKeys = false.
    public boolean getGeneratedKeys() default true;
}
