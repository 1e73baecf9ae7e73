package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * An annotation for the scenario of object-object relation to allow
 * the object creates another object (typically of different type).
 * </p>
 */
@Target( { ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Create {
    /**
     * The class to be created by the field object
     */
    public Class<?> clz() default Object.class;
    /**
     * Parameters used when creating the object.
     */
    public Paras paras() default @Paras;
}
