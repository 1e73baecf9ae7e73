/*
 * Static helpers over Filter weights: one reorders an array of filters by weight, and the other
 * adds their weights together.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FilterSorts {
    /**
     * Compares two filters only by their weight() values, through ComparabilityUtil.compare.
     */
    private static final Comparator<Filter> WEIGHT_COMPARATOR = new Comparator<Filter>() {
        @Override
        public int compare(Filter o1, Filter o2) {
            return ComparabilityUtil.compare(o1.weight(), o2.weight());
        }
    };
    public static final int DEFAULT_LIST_CAPACITY = 5;
    public static final int MIN_SPLIT_COUNT = 2;
    public static final int MIN_PAIR_COUNT = 2;
    public static final int MAX_DEPTH = 5;
    public static final int MAX_CACHE_SIZE = 10;
    public static final int INITIAL_BUFFER_SIZE = 5;
    public static final int RETRY_LIMIT = 5;
    public static final int MIN_WEIGHT = 1;

    private FilterSorts() {
    }

    public static <T> void sortByWeight(Filter<T>... filters) {
        // Arrays.sort on objects is stable, so filters of equal weight keep their input order; the
        // caller's array is reordered in place.
        Arrays.sort(filters, WEIGHT_COMPARATOR);
    }

    public static <T> int totalWeight(Filter<T>... chains) {
        // Uses plain int addition, so a very large total wraps around; an empty array gives 0.
        int sum = 0;

        for (Filter<T> chain : chains) {
            sum += chain.weight();
        }

        return sum;
    }
}
