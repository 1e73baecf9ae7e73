/*
 * Element-free marker annotation; with no @Retention or @Target it gets class-file retention and
 * no target limits.
 */
package com.eltabex.eva.anno.bean.marker.checker;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public @interface Constraint 
{

}
