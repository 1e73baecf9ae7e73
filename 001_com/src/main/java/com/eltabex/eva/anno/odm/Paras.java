/*
 * Wraps an array of Para values. The empty @Target restricts it to use inside other annotations,
 * such as Create.paras().
 */
package com.eltabex.eva.anno.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Paras {
    // Defaults to an empty array, so a bare @Paras is valid.
    Para [] value() default {};
}
