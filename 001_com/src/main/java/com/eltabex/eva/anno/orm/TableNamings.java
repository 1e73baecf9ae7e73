/*
 * A container that carries several TableNaming values on one type, field or method.
 */
package com.eltabex.eva.anno.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds several {@link TableNaming} annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE, ElementType.FIELD, ElementType.METHOD } )
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface TableNamings {
	// This element is required. TableNaming is not declared @Repeatable, so several namings have
	// to be wrapped here explicitly.
	public TableNaming [] value ();
}
