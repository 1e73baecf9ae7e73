/*
 * Immutable holder that wraps one object, possibly null, and returns it from obj().
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class FINAL {

    private final Object value;

    public FINAL(final Object value){
        this.value = value;
    }

    @DontObfuscate
    public Object obj(){
        return this.value;
    }

}
