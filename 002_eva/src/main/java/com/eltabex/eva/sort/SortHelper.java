package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.PartialSorter;
import com.eltabex.eva.bitstruct.impl.TimSorter;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Composite helper for all sorting. The partialSort orders the requested
 * range; afterwards the whole array range is sorted, with timSort for object
 * arrays and Arrays.sort for primitive arrays.
 * <p>
 * For data tables, this class assumes the input data model uses 0-based
 * numbering.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class SortHelper {

    /**
     * This holds only static helpers, so it is never instantiated.
     */
    private SortHelper() {
    }

    /**
     * TimSort given element array.
     * 
     * @param <T> elements' type
     * @param objs object array to sort
     */
    static <T extends Comparable<T>> void timSort(T[] objs) {
        // The ordering comes from ComparabilityUtil.DEFAULT_COMPARATOR, never from a
        // caller-supplied comparator.
        TimSorter.sort(objs, ComparabilityUtil.DEFAULT_COMPARATOR);
    }

    /**
     * TimSort given element array with start or end indexes.
     *
     * @param <T> elements' type
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     */
    static <T extends Comparable<T>> void timSort(T[] objs, int arrayStart,
            int arrayEnd) {
        // These are package-private; the public Comparable sort overloads reach the full sort
        // through this method.
        TimSorter.sort(objs, arrayStart, arrayEnd,
                ComparabilityUtil.DEFAULT_COMPARATOR);
    }

    /**
     * TimSort given element array using a Comparator.
     * 
     * @param <T> elements' type
     * @param objs object array to sort
     * @param comparator instance
     */
    static <T> void timSort(T[] objs, Comparator<T> comparator) {
        TimSorter.sort(objs, comparator);
    }

    /**
     * TimSort given element array using a Comparator with start or end indexes.
     * 
     * @param <T> elements' type
     * @param objs object array to sort
     * @param comparator instance
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     */
    static <T> void timSort(T[] objs, Comparator<T> comparator, int arrayStart,
            int arrayEnd) {
        TimSorter.sort(objs, arrayStart, arrayEnd, comparator);
    }

    /**
     * Get a ComparatorFactory for a given class, which is a cached instance.
     * 
     * @param <T> object type
     * @param clz type to compare
     * @return Comparator Factory
     */
    public static <T> ComparatorFactory<T> getComparatorFactory(Class<T> clz) {
        // The factory comes from ComparatorAbstractFactory's cache, so the same instance may be
        // returned to every caller for clz.
        return ComparatorAbstractFactory.getCachedComparatorFactory(clz);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array and notifies the listener with
     * 0 and the array length.
     * 
     * @param <T> object type
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param comparator instance
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static <T> void sort(SortEventListener listener, T[] objs,
            Comparator<T> comparator, int sortedStart, int sortedEnd) {
        // This covers the whole array: arrayStart is 0 and arrayEnd is objs.length. For a
        // 10-element array, onSortCompleted receives (0, 10). A null objs throws
        // NullPointerException here before any sorting.
        sort(listener, objs, comparator, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd and notifies the
     * listener with those indexes.
     * 
     * @param <T> object type
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param comparator instance
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static <T> void sort(SortEventListener listener, T[] objs,
            Comparator<T> comparator, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        // The partial sort runs first so the rows sortedStart to sortedEnd are ordered, and
        // reported, before the sort of the whole range begins.
        partialSort(objs, comparator, arrayStart, arrayEnd, sortedStart, sortedEnd);
        // The listener is called without a null check. A null listener throws NullPointerException
        // here, after objs has already been partly reordered, and the full sort never runs.
        listener.onRangeSorted(sortedStart, sortedEnd);
        // This uses the same comparator as the partial sort. A different one here would leave the
        // rows reported by onRangeSorted out of step with the final order.
        timSort(objs, comparator, arrayStart, arrayEnd);
        // This fires only after the full sort returns. If either sort throws, onSortCompleted is
        // never called. If the partial sort throws, onRangeSorted is not called either.
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array and notifies the listener with
     * 0 and the array length.
     * 
     * @param <T> object type
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static <T extends Comparable<T>> void sort(
            SortEventListener listener, T[] objs, int sortedStart,
            int sortedEnd) {
        // This covers the whole array as 0 and objs.length. The listener's completion event
        // receives these same two values.
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd and notifies the
     * listener with those indexes.
     * 
     * @param <T> object type
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static <T extends Comparable<T>> void sort(
            SortEventListener listener, T[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        // The steps run in the same order as the Comparator overload: partial sort, onRangeSorted,
        // full sort, then onSortCompleted.
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // The full sort orders by ComparabilityUtil.DEFAULT_COMPARATOR through timSort. The
        // partial sort above is given no comparator.
        timSort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param <T> object type
     * @param objs object array to sort
     * @param comparator instance
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static <T> void partialSort(T[] objs, Comparator<T> comparator,
            int sortedStart, int sortedEnd) {
        // The sort overloads never call this form; they always pass arrayStart and arrayEnd as
        // well.
        PartialSorter.partialSort(objs, comparator, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param <T> object type
     * @param objs object array to sort
     * @param comparator instance
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static <T> void partialSort(T[] objs, Comparator<T> comparator,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, comparator, arrayStart, arrayEnd,
                sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param <T> type to iterate, which must be comparable
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static <T extends Comparable<T>> void partialSort(T[] objs,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param <T> type to iterate, which must be comparable
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static <T extends Comparable<T>> void partialSort(T[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(byte[] objs, int sortedStart, int sortedEnd) {
        // This overload takes no array bounds and calls PartialSorter.sort. The bounded overload
        // below calls PartialSorter.partialSort, and only the bounded one is used by the sort
        // methods.
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(byte[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(char[] objs, int sortedStart, int sortedEnd) {
        // Like the byte version, this calls PartialSorter.sort. The sort methods reach only the
        // bounded overload.
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(char[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(short[] objs, int sortedStart, int sortedEnd) {
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(short[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(int[] objs, int sortedStart, int sortedEnd) {
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(int[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(long[] objs, int sortedStart, int sortedEnd) {
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(long[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(float[] objs, int sortedStart, int sortedEnd) {
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(float[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(double[] objs, int sortedStart, int sortedEnd) {
        PartialSorter.sort(objs, sortedStart, sortedEnd);
    }

    /**
     * Run a partial sort on objs so that rows sortedStart to sortedEnd are
     * in sorted order.
     * 
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort index
     * @param sortedEnd rows satisfying the sort index
     */
    public static void partialSort(double[] objs, int arrayStart, int arrayEnd,
            int sortedStart, int sortedEnd) {
        PartialSorter.partialSort(objs, arrayStart, arrayEnd, sortedStart,
                sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, byte[] objs,
            int sortedStart, int sortedEnd) {
        // Passing objs.length as arrayEnd makes the final sort cover every element. An empty array
        // passes (0, 0), which Arrays.sort accepts as an empty range.
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, byte[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        // The requested rows are ordered and reported before Arrays.sort reorders arrayStart to
        // arrayEnd.
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        // A null listener throws NullPointerException here, after the partial sort has already
        // changed objs.
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Arrays.sort treats arrayEnd as exclusive. It throws IllegalArgumentException when
        // arrayStart > arrayEnd, and ArrayIndexOutOfBoundsException when arrayStart < 0 or
        // arrayEnd > objs.length. Bytes sort as signed values, so -1 comes before 0.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, char[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, char[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, short[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, short[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Shorts sort as signed values, so -1 comes before 0 and Short.MIN_VALUE comes first.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, int[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, int[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Ints sort as signed values, so Integer.MIN_VALUE comes first.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, long[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, long[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Longs sort as signed values, so Long.MIN_VALUE comes first.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, float[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, float[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Arrays.sort on floats follows Float.compare order. -0.0f sorts before 0.0f, and NaN
        // sorts after every other value, including positive infinity.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the whole array with Arrays.sort and notifies the
     * listener with 0 and the array length.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, double[] objs,
            int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }

    /**
     * Partially sorts the rows sortedStart to sortedEnd and notifies the
     * listener, then sorts the rows arrayStart to arrayEnd with Arrays.sort
     * and notifies the listener with those indexes.
     * 
     * @param listener notified of sort progress
     * @param objs object array to sort
     * @param arrayStart starting row index
     * @param arrayEnd ending row index
     * @param sortedStart rows satisfying the sort start index
     * @param sortedEnd rows satisfying the sort end index
     */
    public static void sort(SortEventListener listener, double[] objs,
            int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Arrays.sort on doubles follows Double.compare order. -0.0 sorts before 0.0, and NaN
        // sorts after every other value, including positive infinity.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }
}
