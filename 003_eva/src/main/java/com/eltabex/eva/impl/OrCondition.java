/*
 * Builds an OR over a set of predicates. The set comes either from varargs or from a list, and
 * both paths end in one OrConditionImpl holding a predicate array. filter unwraps each argument to
 * its StructStore through ObjectView and tries the predicates in array order, stopping at the
 * first match. The weight comes from a base computed once in the constructor, plus the predicate
 * count and 5.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * 或条件
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class OrCondition<T> implements Filter<T> {


    /**
     * The varargs array is stored as given, so a caller who later changes that array also changes
     * this condition.
     */
    public static <T> OrCondition<T> anyOf(FilterPredicate<StructStore, Object>... fps) {
        return new OrConditionImpl<>(fps);
    }

    /**
     * Copies the list into a new array of the same size, so later changes to the list do not reach
     * the condition.
     */
    public static <T> OrCondition<T> anyOfList(List<FilterPredicate<StructStore, Object>> fps) {
        return new OrConditionImpl<>(fps);
    }


    /**
     * 预计算权重，而不是每次都重新计算。
     */
    static final class OrConditionImpl<T> extends OrCondition<T> {
        private final FilterPredicate<StructStore, Object>[] conditions;
        private final int baseWeight;
        @SuppressWarnings("unchecked")
        public OrConditionImpl(FilterPredicate<StructStore, Object>... conditions) {
            this.conditions = conditions;
            // Halves the summed weight with a right shift, which rounds down. For example, a total
            // of 23 gives 11.
            this.baseWeight = FilterSorts.totalWeight(conditions) >> 1;
        }
        @SuppressWarnings("unchecked")
        public OrConditionImpl(List<FilterPredicate<StructStore, Object>> list) {
            this.conditions = new FilterPredicate[list.size()];
            list.toArray(this.conditions);
            this.baseWeight = FilterSorts.totalWeight(conditions) >> 1;
        }
        @Override
        public boolean filter(T tester, T tested) {
            // A null argument becomes a null store instead of being cast. Any other argument must
            // be an ObjectView, or a ClassCastException is thrown.
            StructStore testerStore = tester == null ? null : ((ObjectView) tester).$getStore();
            StructStore testedStore = tested == null ? null : ((ObjectView) tested).$getStore();
            // The predicates run in array order and the loop stops at the first match. An empty
            // array reaches the end and returns false.
            for (FilterPredicate predicate : conditions) {
                if (predicate.filter(testerStore, testedStore)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int weight() {
            // Combines the base with the predicate count and 5; for example, a base of 11 with 3
            // predicates gives 19.
            return baseWeight + conditions.length + 5;
        }
    }
}
