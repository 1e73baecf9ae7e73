package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.DualPivotQuicksort;
import com.eltabex.eva.impl.RunMergeSorter;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for sorting object and primitive arrays.
 * 
 * <p>The {@code sort} methods first sort only the requested sub-range and notify the listener, then sort the
 * whole array range and notify the listener again.</p>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class SortHelper {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private SortHelper() { }
    
    // ## Timsort

    static <T extends Comparable<T>> void timSort(T[] objs) {
        // Natural order is passed as DEFAULT_COMPARATOR, so every timSort overload reaches
        // RunMergeSorter through its comparator form.
        RunMergeSorter.sort(objs, ComparabilityUtil.DEFAULT_COMPARATOR);
    }

    static <T extends Comparable<T>> void timSort(T[] objs, int arrayStart, int arrayEnd) {
        RunMergeSorter.sort(objs, arrayStart, arrayEnd, ComparabilityUtil.DEFAULT_COMPARATOR);
    }

    static <T> void timSort(T[] objs, Comparator<T> comparator) {
        RunMergeSorter.sort(objs, comparator);
    }

    static <T> void timSort(T[] objs, Comparator<T> comparator, int arrayStart, int arrayEnd) {
        // RunMergeSorter takes the bounds before the comparator, the reverse of this method's
        // parameter order; keep the two ints in place when editing.
        RunMergeSorter.sort(objs, arrayStart, arrayEnd, comparator); 
    }

    /**
     * Get the cached comparator factory for an object type.
     * 
     * @param <T> the compared type
     * @param clz the class of the compared type
     * @return the cached comparator factory
     */
    public static <T> ComparatorFactory<T> getComparatorFactory(Class<T> clz) {
        return ComparatorAbstractFactory.getCachedComparatorFactory(clz);
    }

    /**
     * Sorts an array using a comparator, first the given sorted range and then the whole array.
     * 
     * @param <T> the underlying type of sorted elements
     * @param listener the event-listener triggered by each event
     * @param objs the array to sort
     * @param comparator the comparator used to compare two elements
     * @param sortedStart start of the range sorted first (inclusive)
     * @param sortedEnd end of the range sorted first (exclusive)
     */
    public static <T> void sort(SortEventListener listener, T[] objs, Comparator<T> comparator,  int sortedStart, int sortedEnd) {
        // The whole array is the sorting range, with arrayStart 0 and arrayEnd objs.length. A null
        // objs throws here, before any sorting or event.
        sort(listener, objs, comparator, 0, objs.length, sortedStart, sortedEnd);
    }
    
    /**
     * Sorts a sub-range of an array using a comparator, first the given sorted range and then the whole sub-range.
     * 
     * <p>{@code onRangeSorted} is called once the sorted range is in place, {@code onSortCompleted} once the
     * whole sub-range is sorted.</p>
     * 
     * @param <T> the underlying type of sorted elements
     * @param listener the event-listener triggered by each event
     * @param objs the array to sort
     * @param comparator the comparator used to compare two elements
     * @param arrayStart start of the array (inclusive)
     * @param arrayEnd end of the array (exclusive)
     * @param sortedStart start of the range sorted first (inclusive)
     * @param sortedEnd end of the range sorted first (exclusive)
     */
    public static <T> void sort(SortEventListener listener, T[] objs, Comparator<T> comparator, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        // onRangeSorted fires only after partialSort returns, so the listener can use the first
        // range while the rest of the array is still unordered.
        partialSort(objs, comparator, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // The full pass re-sorts all of arrayStart..arrayEnd, including the range already ordered.
        // If the listener threw above, this pass and onSortCompleted never run.
        timSort(objs, comparator, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }
    
    public static <T extends Comparable<T>> void sort(SortEventListener listener, T[] objs, int sortedStart, int sortedEnd) {
        // Same whole-array default as the comparator overload.
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);
    }
    
    public static <T extends Comparable<T>> void sort(SortEventListener listener, T[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        // Natural-order counterpart of the comparator sort, with the same two passes and the same
        // event order.
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        timSort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    
    // ## Partial sort Object methods
    
    public static <T> void partialSort(T[] objs, Comparator<T> comparator, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, comparator, sortedStart, sortedEnd);
    }
    
    public static <T> void partialSort(T[] objs, Comparator<T> comparator, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        // sortRange takes both the enclosing array bounds and the range to order first, in that
        // order.
        DualPivotQuicksort.sortRange(objs, comparator, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static <T extends Comparable<T>> void partialSort(T[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, 0, objs.length, sortedStart, sortedEnd);
    }
    
    public static <T extends Comparable<T>> void partialSort(T[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    // ## Partial sort primitive for methods
    
    public static void partialSort(byte[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(byte[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(char[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(char[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(short[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(short[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(int[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(int[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(long[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd); 
    }
    
    public static void partialSort(long[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(float[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(float[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    public static void partialSort(double[] objs, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sort(objs, sortedStart, sortedEnd);
    }
    
    public static void partialSort(double[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        DualPivotQuicksort.sortRange(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
    }
    
    // ## Sort special & primitive
    
    public static void sort(SortEventListener listener, byte[] objs, int sortedStart, int sortedEnd) { 
        // The whole array is the range: 0 and objs.length become arrayStart and arrayEnd. The
        // other primitive types below follow the same pattern.
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, byte[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        // Same two passes and event order as the object overloads. The first pass uses
        // DualPivotQuicksort and the full pass uses Arrays.sort.
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Arrays.sort throws IllegalArgumentException when arrayStart > arrayEnd and
        // ArrayIndexOutOfBoundsException outside 0..objs.length. Its check comes only after
        // onRangeSorted has already fired.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    public static void sort(SortEventListener listener, char[] objs, int sortedStart, int sortedEnd) { 
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, char[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }
    
    public static void sort(SortEventListener listener, short[] objs, int sortedStart, int sortedEnd) {
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, short[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    public static void sort(SortEventListener listener, int[] objs, int sortedStart, int sortedEnd) { 
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, int[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }
    
    public static void sort(SortEventListener listener, long[] objs, int sortedStart, int sortedEnd) {  
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd);  
    }
    
    public static void sort(SortEventListener listener, long[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    public static void sort(SortEventListener listener, float[] objs, int sortedStart, int sortedEnd) { 
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, float[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // Arrays.sort orders floats as Float.compare does: -0.0f before 0.0f, NaN last. For
        // example, {NaN, 0.0f, -0.0f} becomes {-0.0f, 0.0f, NaN}.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

    public static void sort(SortEventListener listener, double[] objs, int sortedStart, int sortedEnd) { 
        sort(listener, objs, 0, objs.length, sortedStart, sortedEnd); 
    }
    
    public static void sort(SortEventListener listener, double[] objs, int arrayStart, int arrayEnd, int sortedStart, int sortedEnd) {
        partialSort(objs, arrayStart, arrayEnd, sortedStart, sortedEnd);
        listener.onRangeSorted(sortedStart, sortedEnd);
        // As with floats, Arrays.sort puts -0.0 before 0.0 and NaN after every other value.
        Arrays.sort(objs, arrayStart, arrayEnd);
        listener.onSortCompleted(arrayStart, arrayEnd);
    }

}
