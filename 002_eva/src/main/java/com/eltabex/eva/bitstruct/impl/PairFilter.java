/*
 * The tester passed to filter is ignored; the first filter runs with the first store and the
 * second only if the first accepted. filterDirectly is unsupported and always throws
 * IllegalStateException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Matches a tested store only when both filters, each bound to its own store, match it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class PairFilter implements StoreFilter {

    private final StoreFilter firstFilter;
    private final StoreFilter secondFilter;

    private final BitStore<?> firstStore;
    private final BitStore<?> secondStore;

    public PairFilter(
            StoreFilter firstFilter, StoreFilter secondFilter,
            BitStore<?> firstStore, BitStore<?> secondStore
    ) {
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
        this.firstStore = firstStore;
        this.secondStore = secondStore;
    }

    public boolean rejectDirect(BitStore tester, Object tested) {
        throw new IllegalStateException("[fCeTr1001]");
    }

    public boolean matches(BitStore tester, BitStore tested) {
        // Short-circuit: if the first filter rejects, the second is never called.
        return firstFilter.filter(firstStore, tested) && secondFilter.filter(secondStore, tested);
    }

    @Override
    public int weight() {
        // Example: weights 8 and 7 give 8 + 7 + 2 = 17, the same as a ConjunctionFilter over those
        // two.
        return firstFilter.weight() + secondFilter.weight() + 2;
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
