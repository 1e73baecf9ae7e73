/*
 * Extends Filter with a test that takes the compared value directly.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ConditionFilter<T, F>
    extends Filter<T>
{
    boolean filterDirectly(T target, F value);
}
