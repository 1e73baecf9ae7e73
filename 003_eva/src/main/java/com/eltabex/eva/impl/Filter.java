/*
 * Two-value boolean test paired with a weight that FilterSorts uses to order filters.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Filter<T> {
    boolean filter(T value, T other);

    int weight();
}
