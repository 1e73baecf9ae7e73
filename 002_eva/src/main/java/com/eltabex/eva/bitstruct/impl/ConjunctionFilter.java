/*
 * Evaluates a set of bound filters against one tested store, each with its own fixed tester store,
 * and caches the combined weight on first request. conjunctionOf wraps the given BoundFilter array
 * in a Composite; only filter is supported, while filterDirectly throws IllegalStateException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Matches a tested store only when every bound filter matches it.<br>
 *
 * @see BoundFilter
 * @see StoreFilter
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ConjunctionFilter implements StoreFilter {

    public static ConjunctionFilter conjunctionOf(BoundFilter... filters) {
        return new Composite(filters);
    }

    static final class Composite extends ConjunctionFilter {

        private final BoundFilter[] filters;
        /**
         * -1 marks the weight as not yet computed.
         */
        private int cachedWeight = -1;

        public Composite(BoundFilter... filters) {
            // The array is held as passed, so later changes to it alter matching but not a weight
            // already cached.
            this.filters = filters;
        }

        public boolean rejectDirect(BitStore tester, Object tested) {
            throw new IllegalStateException("[fCeNr1001]");
        }

        public boolean matches(BitStore tester, BitStore tested) {
            for (BoundFilter boundFilter : filters) {
                // Calls each bound filter's inner filter with its store, which gives the same
                // answer as BoundFilter.filter; the outer tester is ignored, the first rejection
                // ends the loop, and an empty array matches everything.
                if (!boundFilter.filter.filter(boundFilter.store, tested)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int weight() {
            if (cachedWeight < 0) {
                int totalWeight = 0;
                for (BoundFilter filter : filters) {
                    // Sums the inner filters' weights, skipping the 2 each BoundFilter adds; e.g.
                    // inner weights 8 and 7 give 8 + 7 + 2 = 17.
                    totalWeight += filter.filter.weight();
                }

                totalWeight += 2;

                cachedWeight = totalWeight;
            }

            return cachedWeight;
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
}
