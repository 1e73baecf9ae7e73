package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Implemented by types that can hand out shallow and deep copies of themselves, typed as T.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface Copyable< T > {
    /**
     * A shallow copy of the active value.
     * @return a shallow copy of the active value.
     */
    T $shallowCopy() ;

    /**
     * A deep copy of the active value.
     * @return a deep copy of the active value.
     */
    T $deepCopy() ;
}
