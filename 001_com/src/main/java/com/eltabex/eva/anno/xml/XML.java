package com.eltabex.eva.anno.xml;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for methods and fields.<br>
 */
@Target(value={ElementType.METHOD,ElementType.FIELD})
@Retention( RetentionPolicy.RUNTIME )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface XML{}
