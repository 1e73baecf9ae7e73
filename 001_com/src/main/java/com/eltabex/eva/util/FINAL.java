package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Wraps a single final value.
 */

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class FINAL {
    /**
     * Holds the given reference, null included. The referenced object is not copied and may still
     * change.
     */
    private final Object value ;

    /**
     * Creates a new FINAL with the provided value.
     * @param value the final value.
     */
    public FINAL(Object value) {
        this.value = value ;
    }

    /**
     * Aquires the final value.
     * @return the final value.
     */
    @DontObfuscate
    public final Object obj() {
        return(value) ;
    }
}
