/*
 * Combines several store-level filters into one element filter that passes when any of them
 * passes. anyOf and anyOfList build a Composite that converts both elements to stores through
 * Storable and tries the filters in array order until one accepts.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class OrFilter<T> implements Filter<T> {

    public static <T> OrFilter<T> anyOf(ConditionFilter<BitStore, Object>... filters) {
        return new Composite<>(filters);
    }

    public static <T> OrFilter<T> anyOfList(List<ConditionFilter<BitStore, Object>> list) {
        return new Composite<>(list);
    }

    static final class Composite<T> extends OrFilter<T> {

        private final ConditionFilter<BitStore, Object>[] filters;
        private final int weightBase;

        public Composite(ConditionFilter<BitStore, Object>... filters) {
            this.filters = filters;
            // Only half the summed weight counts, rounded down by the shift; e.g. a total of 21
            // gives 10.
            this.weightBase = FilterWeights.totalWeight(filters) >> 1;
        }

        public Composite(List<ConditionFilter<BitStore, Object>> list) {
            this.filters = new ConditionFilter[list.size()];
            list.toArray(this.filters);
            weightBase = FilterWeights.totalWeight(filters) >> 1;
        }

        @Override
        public boolean filter(T tester, T tested) {
            // Null elements become null stores; a non-null element that is not Storable throws
            // ClassCastException.
            BitStore testerStore = tester == null ? null : ((Storable) tester).$getStore();
            BitStore testedStore = tested == null ? null : ((Storable) tested).$getStore();

            for (ConditionFilter conditionFilter : filters) {
                if (conditionFilter.filter(testerStore, testedStore)) {
                    return true;
                }
            }

            // An empty filter array rejects every pair.
            return false;
        }

        @Override
        public int weight() {
            // Example: base 10 with 3 filters gives 10 + 3 + 5 = 18.
            return weightBase + filters.length + 5;
        }
    }

}
