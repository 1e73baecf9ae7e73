/*
 * Binds a store filter to a fixed store that always serves as the tester, so a match depends only
 * on the tested store. The filterDirectly path is not supported and throws IllegalStateException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class BoundFilter implements StoreFilter {

    /**
     * 包含的filter
     */
    public final StoreFilter filter;

    /**
     * Store passed to the filter as the tester.
     */
    public final BitStore<?> store;

    public BoundFilter(StoreFilter filter, BitStore<?> store) {
        this.filter = filter;
        this.store = store;
    }

    public boolean rejectDirect(BitStore tester, Object tested) {
        throw new IllegalStateException("[fCeOr1001]");
    }

    public boolean matches(BitStore tester, BitStore tested) {
        // The tester argument is ignored; the bound store takes its place.
        return filter.filter(store, tested);
    }

    @Override
    public int weight() {
        // Binding costs a fixed 2 on top of the inner filter's weight.
        return filter.weight() + 2;
    }

    @Override
    public boolean filterDirectly(Object tester, Object tested) {
        return rejectDirect((BitStore) tester, tested);
    }

    @Override
    public boolean filter(Object tester, Object tested) {
        return matches((BitStore) tester, (BitStore) tested);
    }

}
