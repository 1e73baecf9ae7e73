package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Sorting occurs in two parts. The first is a partial sort of the requested
 * range; the second sorts the whole array range. Implementations receive a
 * notification after each part.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface SortEventListener {

    /**
     * Invoked after a set of rows are placed in sorted order. This will occur
     * before sorting is complete.
     * 
     * @param startSortRow starting row satisfying the sort condition
     * @param endSortRow ending row satisfying the sort condition
     */
    void onRangeSorted(int startSortRow, int endSortRow);

    /**
     * Invoked after all sorting related activities are complete.
     * 
     * @param start sorted row starting index
     * @param end sorted row ending index
     */
    void onSortCompleted(int start, int end);
}
