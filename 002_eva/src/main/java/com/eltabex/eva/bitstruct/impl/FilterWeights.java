/*
 * Holds relative cost weights for each kind of condition, plus helpers that order or sum filters
 * by their weight().
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FilterWeights
{
    private static final Comparator<Filter> WEIGHT_COMPARATOR = new Comparator<Filter>()
    {
        @Override
        public int compare(Filter f1, Filter f2)
        {
            return ComparabilityUtil.compare(f1.weight(), f2.weight());
        }
    };
    
    public static final int COMPARE_WEIGHT = 5;
    
    public static final int EQUAL_WEIGHT = 2;

    public static final int NOT_EQUAL_WEIGHT = 2;

    public static final int RANGE_WEIGHT = 5;
    
    public static final int REGEX_WEIGHT = 10;
    
    public static final int LIKE_WEIGHT = 5;

    public static final int IN_WEIGHT = 5;

    public static final int NULL_WEIGHT = 1;
    
    private FilterWeights()
    {
    }
    
    /**
     * Sorts the caller's array in place. Arrays.sort with a comparator is stable, so filters of
     * equal weight keep their relative order.
     */
    public static <T> void sortByWeight(Filter<T>... filters)
    {
        Arrays.sort(filters, WEIGHT_COMPARATOR);
    }
    
    /**
     * Plain int sum with no overflow check, and an empty array gives 0. For weights 2, 5 and 10
     * the total is 17.
     */
    public static <T> int totalWeight(Filter<T>... filters)
    {
        int i = 0;
        for (Filter<T> f : filters)
            i += f.weight();
        return i;
    }
}
