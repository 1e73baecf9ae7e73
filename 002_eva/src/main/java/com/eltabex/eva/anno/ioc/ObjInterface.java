/*
 * Runtime annotation with one required Class value; having no @Target, it is not limited to one
 * kind of declaration.
 */
package com.eltabex.eva.anno.ioc;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@DontObfuscate(value=DontObfuscate.Reason.API)
public @interface ObjInterface
{
	Class<?> value();
}
