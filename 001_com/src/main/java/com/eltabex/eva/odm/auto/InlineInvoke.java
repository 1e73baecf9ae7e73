/*
 * Marker annotation with no members, kept at runtime and inherited, for methods and types; only
 * its presence matters.
 */
package com.eltabex.eva.odm.auto;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Obfuscate(value = Obfuscate.Reason.IMP)
public @interface InlineInvoke {

}
