/*
 * Adapts a store-level filter to element objects without changing its answer: filter unwraps both
 * elements through Storable, while filterDirectly takes the tested side as a BitStore already.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class PositiveElementFilter<T> implements ConditionFilter {

    private final ConditionFilter<BitStore<?>, Object> filter;

    public PositiveElementFilter(ConditionFilter<BitStore<?>, Object> filter) {
        this.filter = filter;
    }

    @Override
    public boolean filter(Object testerE, Object testedE) {
        return filterStored((T) testerE, testedE == null ? null : ((Storable) testedE).$getStore());
    }

    public boolean filterStored(T tester, BitStore<?> tested) {
        // A null tester element becomes a null store; a non-null one that is not Storable throws
        // ClassCastException.
        BitStore testerStore = tester == null ? null : ((Storable) tester).$getStore();
        return filter.filter(testerStore, tested);
    }

    @Override
    public int weight() {
        // Wrapping costs a fixed 2 on top of the inner weight.
        return filter.weight() + 2;
    }

    @Override
    public boolean filterDirectly(Object tester, Object tested) {
        return filterStored((T) tester, (BitStore) tested);
    }

}
