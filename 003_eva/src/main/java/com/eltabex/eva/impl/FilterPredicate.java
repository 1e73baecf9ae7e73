/*
 * Filter that can also test a value against a supplied field value of type F.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface FilterPredicate<T, F> extends Filter<T> {
    boolean filterDirectly(T value, F fieldValue);
}
