package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime marker for methods and types; inherited by subclasses.
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Obfuscate(Obfuscate.Reason.IMP)
public @interface ConverterMarker {
}
