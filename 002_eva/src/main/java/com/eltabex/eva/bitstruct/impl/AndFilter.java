/*
 * Combines several store-level condition filters into one element filter that passes only when all
 * of them pass. A caller builds it with allOf or allOfList; the resulting Composite turns each
 * element into its BitStore through Storable, then runs the filters in array order and stops at
 * the first rejection.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AndFilter<T> implements Filter<T> {

    public static <T> AndFilter<T> allOf(ConditionFilter<BitStore, Object>... filters) {
        return new Composite<>(filters);
    }

    static final class Composite<T> extends AndFilter<T> {

        private final ConditionFilter<BitStore, Object>[] filters;
        private final int weightBase;

        public Composite(ConditionFilter<BitStore, Object>... filters) {
            // The varargs array is held as passed, not copied, while weightBase is computed once
            // here.
            this.filters = filters;
            weightBase = FilterWeights.totalWeight(filters);
        }

        public Composite(List<ConditionFilter<BitStore, Object>> list) {
            this.filters = new ConditionFilter[list.size()];
            list.toArray(this.filters);
            weightBase = FilterWeights.totalWeight(filters);
        }

        @Override
        public boolean filter(T tester, T tested) {
            // Null elements become null stores; an element that is not null must implement
            // Storable or the cast throws ClassCastException.
            BitStore testerStore = tester == null ? null : ((Storable) tester).$getStore();
            BitStore testedStore = tested == null ? null : ((Storable) tested).$getStore();

            for (ConditionFilter conditionFilter : filters) {
                if (!conditionFilter.filter(testerStore, testedStore)) {
                    return false;
                }
            }

            // An empty filter array passes every pair.
            return true;
        }

        @Override
        public int weight() {
            // Example: a base of 20 with 3 filters gives 20 + 3 + 5 = 28.
            return weightBase + filters.length + 5;
        }
    }

    public static <T> AndFilter<T> allOfList(List<ConditionFilter<BitStore, Object>> list) {
        return new Composite<>(list);
    }
}
