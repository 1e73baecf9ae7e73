/*
 * Holds one global, mutable static flag, off by default; the class cannot be instantiated.
 */
package com.eltabex.eva.cache;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public final class CacheConfig {

    /**
     * Regular Expression Like
     */
    public static boolean REGULAR_EXPRESSION_LIKE = false;

    private CacheConfig() {
    }

}
