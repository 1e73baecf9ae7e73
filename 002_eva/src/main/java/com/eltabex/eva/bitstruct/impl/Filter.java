package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/* Class capable for filtering data.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Filter<T>
{
    boolean filter(T target, T source);
    /**
     * Relative cost; FilterWeights sorts ascending by it, so cheaper filters come first.
     */
    int weight();
}
