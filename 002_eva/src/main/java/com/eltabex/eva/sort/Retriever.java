package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Provides mechanism to return the actual fields or values.
 * 
 * @param <T> objects' type
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface Retriever<T> {

    /**
     * Get the member represented by T (e.g., property).
     * 
     * @param t value to operate on
     * @return actual object e.g., property
     */
    Object getMember(T t);
}
