/*
 * Inverts a store-level filter for element objects: filter unwraps both elements to stores through
 * Storable, while filterDirectly expects the tested side already to be a BitStore. Null elements
 * become null stores before the wrapped filter runs.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class NegatedElementFilter<T> implements ConditionFilter {

    private final ConditionFilter<BitStore<?>, Object> filter;

    public NegatedElementFilter(ConditionFilter<BitStore<?>, Object> filter) {
        this.filter = filter;
    }

    @Override
    public boolean filter(Object testerE, Object testedE) {
        return filterStoredNegated((T) testerE, testedE == null ? null : ((Storable) testedE).$getStore());
    }

    public boolean filterStoredNegated(T tester, BitStore<?> tested) {
        BitStore testerStore = tester == null ? null : ((Storable) tester).$getStore();
        return !filter.filter(testerStore, tested);
    }

    @Override
    public int weight() {
        // Two is added to the wrapped weight, as in PositiveElementFilter.
        return filter.weight() + 2;
    }

    @Override
    public boolean filterDirectly(Object tester, Object tested) {
        return filterStoredNegated((T) tester, (BitStore) tested);
    }

}
