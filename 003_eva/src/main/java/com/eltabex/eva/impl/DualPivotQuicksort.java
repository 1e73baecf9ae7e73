/*
 * Rearranges an array in place so that every index in the inclusive window from start to until
 * ends up holding the value a full ascending sort would put there. Only the partitions that
 * overlap that window are sorted. There is one copy of the routines for each array kind: objects
 * with a Comparator, Comparable objects, and seven primitive types. In each copy, a public sort
 * passes the whole array with an exclusive upper bound to sortRange, which makes the bound
 * inclusive and picks sortBoth, sortLeft, sortRight or sortSegments depending on which range ends
 * fall inside the window. Those routines partition ranges of more than ten elements around a
 * median-of-three pivot, insertion-sort smaller ones, and recurse only into sides that still touch
 * the window. No state is kept between calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

/**
 * Median-of-three quicksort that only sorts the parts of an array
 * needed to put the elements between two indices in sorted position.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DualPivotQuicksort {

    /**
     * Prevents instantiation.
     */
    private DualPivotQuicksort() {
    }

    /**
     * Sorts the array by quicksort so that the elements between
     * {@code start} and {@code until} end up in sorted position.
     *
     * @param <T> the type of elements in the array
     */
    public static <T> void sort(final T[] array,
                                final Comparator<T> comparator,
                                final int start,
                                final int until) {
        // Uses the array length as the exclusive upper bound; a null array throws
        // NullPointerException when its length is read.
        sortRange(array, comparator, 0, array.length, start, until);
    }

    /**
     * Sorts the specified range of the array by quicksort so that the
     * elements between {@code start} and {@code until} end up in sorted position.
     *
     * @param array the array to be sorted
     * @param comparator the comparator to determine the order of the array
     * @param low the index of the first element, inclusive, to be sorted
     * @param high the index of the last element, exclusive, to be sorted
     * @param start the lower bound of the indices that must end up in sorted position
     * @param until the upper bound of the indices that must end up in sorted position
     * @param <T> the type of elements in the array
     */
    public static <T> void sortRange(T[] array, Comparator<T> comparator,
                                        int low, int high, int start, int until) {

        /*
         * Pick the routine by which ends of the range still need sorting.
         */
        high--;

        // high is now inclusive. If low is at or past start, nothing below the range has to be
        // skipped, so only the upper end matters. Example: length 20, start 5, until 8 gives low 0
        // and high 19; since 0 < 5 and 19 > 8, sortSegments trims both ends.
        if (low >= start) {
            if (high <= until) {
                sortBoth(array, comparator, low, high);
            } else {
                sortRight(array, comparator, low, high, until);
            }
        } else {
            // The range starts before start. If it ends at or before until, only pieces lying
            // wholly below start can be skipped, and sortLeft does that.
            if (high <= until) {
                sortLeft(array, comparator, low, high, start);
            } else {
                sortSegments(array, comparator, low, high, start, until);
            }
        }
    }

    /**
     * Partitions the range around a median-of-three pivot and
     * returns the final index of the pivot.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> int partition(T[] array, Comparator<T> comparator, int low, int high) {
        // Every caller checks for more than ten elements first, so low, middle, high - 1 and high
        // are four distinct indices.
        final int middle = (low + high) / 2;

        // After these three conditional swaps, a[low] <= a[middle] <= a[high]. Example: 7, 2, 5 at
        // low, middle, high becomes 2, 7, 5 after the first swap, is unchanged by the second, and
        // becomes 2, 5, 7 after the third, so 5 is the pivot.
        if (comparator.compare(array[middle], array[low]) < 0) {
            swap(array, low, middle);
        }
        if (comparator.compare(array[high], array[low]) < 0) {
            swap(array, low, high);
        }
        if (comparator.compare(array[high], array[middle]) < 0) {
            swap(array, middle, high);
        }
        // Moving the pivot to high - 1 leaves a[low] no greater than it and a[high] no smaller,
        // both already on their correct sides, so the scans start at low + 1 and high - 2.
        swap(array, middle, high - 1);

        T pivot = array[high - 1];
        int left = low, right = high - 1;
        // The left scan stops at high - 1 at the latest, because the pivot there is not less than
        // itself. The right scan stops at low at the latest, because a[low] is not greater than
        // the pivot. These sentinels are why the inner loops need no bounds checks. Both scans
        // stop on keys equal to the pivot, and those keys are then swapped.
        for (; ; ) {
            while (comparator.compare(array[++left], pivot) < 0) continue;
            while (comparator.compare(pivot, array[--right]) < 0) continue;
            if (left >= right) break;
            swap(array, left, right);
        }

        // Putting the pivot at the crossing point leaves low to left - 1 no greater than it and
        // left + 1 to high no smaller, so left is its final sorted index.
        swap(array, left, high - 1);
        return left;
    }

    /**
     * Sorts the part of the specified range that lies
     * between {@code start} and {@code until}.
     */
    private static <T> void sortSegments(T[] array, Comparator<T> comparator,
                                         int low, int high,
                                         int start, int until) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            // Ranges of ten or fewer elements are sorted whole by insertion sort. This includes
            // empty ranges where a recursion passed high below low. It also keeps partition from
            // ever receiving fewer than eleven elements.
            insertionSort(array, comparator, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, comparator, low, high);

        // Here low < start and until < high. A pivot exactly at start is final and nothing to its
        // left is wanted, so only the right side is sorted, trimmed at until.
        if (pivot == start) {
            sortRight(array, comparator, pivot + 1, high, until);

        } else if (pivot == until) {
            // A pivot at until is final and nothing to its right is wanted, so only the left side
            // is sorted, cut off below start.
            sortLeft(array, comparator, low, pivot - 1, start);

        } else if (pivot < start) {
            // The whole window lies right of the pivot. The new low is at most start, so the
            // recursive call still brackets the window.
            sortSegments(array, comparator, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(array, comparator, low, pivot - 1, start, until);

        } else {
            // The pivot lies strictly inside the window, so the window is split: the left side
            // needs indices from start on, and the right side needs indices up to until. Example:
            // range 4..15, start 5, until 8, pivot 6 gives sortLeft on 4..5 and sortRight on
            // 7..15.
            sortLeft(array, comparator, low, pivot - 1, start);
            sortRight(array, comparator, pivot + 1, high, until);
        }
    }

    /**
     * Sorts the part of the specified range from {@code start} on.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> void sortLeft(T[] array, Comparator<T> comparator,
                                     int low, int high, int start) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            // The small range is sorted whole, so any indices below start inside it also end up
            // ordered.
            insertionSort(array, comparator, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, comparator, low, high);

        // sortLeft is only reached with high no greater than until, so it tracks just start. Once
        // the pivot sits at start, every index above it is wanted and sorted whole.
        if (pivot == start) {
            sortBoth(array, comparator, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(array, comparator, pivot + 1, high, start);

        } else {
            // Here the pivot is above start. The left side still straddles start and is trimmed
            // again, while the right side lies entirely among the wanted indices.
            sortLeft(array, comparator, low, pivot - 1, start);
            sortBoth(array, comparator, pivot + 1, high);
        }
    }

    /**
     * Sorts the part of the specified range up to {@code until}.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> void sortRight(T[] array, Comparator<T> comparator,
                                      int low, int high, int until) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, comparator, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, comparator, low, high);

        // sortRight mirrors sortLeft. It is only reached with low at or past start, so it tracks
        // just until, and a pivot at until needs only its left side sorted in full.
        if (pivot == until) {
            sortBoth(array, comparator, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(array, comparator, low, pivot - 1, until);

        } else {
            // The pivot is below until. Everything left of it is wanted, and the right side still
            // straddles until, so it is trimmed again.
            sortBoth(array, comparator, low, pivot - 1);
            sortRight(array, comparator, pivot + 1, high, until);
        }
    }

    /**
     * Sorts the specified range of the array.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> void sortBoth(T[] array, Comparator<T> comparator,
                                     int low, int high) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, comparator, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, comparator, low, high);

        // Every index in the range is wanted, so both sides are sorted in full. The partitions are
        // disjoint, so the two calls could run in either order.
        sortBoth(array, comparator, low, pivot - 1);
        sortBoth(array, comparator, pivot + 1, high);
    }

    /**
     * Swaps two elements in the array.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> void swap(T[] array, int index1, int index2) {
        T element = array[index1];
        array[index1] = array[index2];
        array[index2] = element;
    }

    /**
     * Sorts the specified range of the array using
     * insertion sort.
     *
     * @param <T> the type of elements in the array
     */
    private static <T> void insertionSort(T[] array, Comparator<T> comparator, int low, int high) {
        // Each pass lifts array[i] out and shifts larger predecessors one slot right. Example on
        // 3, 1, 2: at i = 1 the 1 moves to the front, giving 1, 3, 2; at i = 2 the 3 shifts right
        // and 2 drops into index 1.
        for (int i = low + 1; i <= high; i++) {
            T elem = array[i];
            int j = i;

            // j > low is tested first, so array[p] is never read at index low - 1. The strict
            // comparison leaves elem behind any equal predecessor.
            for (int p = j - 1; j > low && comparator.compare(elem, array[p]) < 0; j--, p--) {
                array[j] = array[p];
            }
            // j now names the first slot whose left neighbour is not greater than elem, or low
            // itself.
            array[j] = elem;
        }
    }

    /**
     * Sorts the array by quicksort so that the elements between
     * {@code start} and {@code until} end up in sorted position.
     *
     * @param <T> the type of elements in the array
     */
    public static <T extends Comparable<T>> void
    sort(final T[] array,
         final int start,
         final int until) {
        // Behaves like the comparator overload but orders by compareTo. A null element that
        // becomes the receiver of compareTo throws NullPointerException.
        sortRange(array, 0, array.length, start, until);
    }

    /**
     * Sorts the specified range of the array by quicksort so that the
     * elements between {@code start} and {@code until} end up in sorted position.
     *
     * @param array the array to be sorted
     * @param low the index of the first element, inclusive, to be sorted
     * @param high the index of the last element, exclusive, to be sorted
     * @param start the lower bound of the indices that must end up in sorted position
     * @param until the upper bound of the indices that must end up in sorted position
     * @param <T> the type of elements in the array
     */
    public static <T extends Comparable<T>> void sortRange(T[] array,
                                                           int low, int high, int start, int until) {

        /*
         * Pick the routine by which ends of the range still need sorting.
         */
        high--;

        // Example: low 0 and high 10 give inclusive high 9. With start 0 and until 9 both tests
        // pass, and sortBoth sorts the whole range.
        if (low >= start) {
            if (high <= until) {
                sortBoth(array, low, high);
            } else {
                sortRight(array, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(array, low, high, start);
            } else {
                sortSegments(array, low, high, start, until);
            }
        }
    }

    /**
     * Partitions the range around a median-of-three pivot and
     * returns the final index of the pivot.
     *
     * @param <T> the type of elements in the array
     */
    private static <T extends Comparable<T>> int partition(T[] array, int low, int high) {
        final int middle = (low + high) / 2;

        // The first two swaps put the least of the three values at low, so the third only has to
        // order middle and high.
        if (array[middle].compareTo(array[low]) < 0) {
            swap(array, low, middle);
        }
        if (array[high].compareTo(array[low]) < 0) {
            swap(array, low, high);
        }
        if (array[high].compareTo(array[middle]) < 0) {
            swap(array, middle, high);
        }
        swap(array, middle, high - 1);

        T pivot = array[high - 1];
        int left = low, right = high - 1;
        // Each scan advances before comparing, so left and right point at the element just tested.
        // At the break, a[left] is not below the pivot and a[right] is not above it.
        for (; ; ) {
            while (array[++left].compareTo(pivot) < 0) continue;
            while (pivot.compareTo(array[--right]) < 0) continue;
            if (left >= right) break;
            swap(array, left, right);
        }

        // If the scans met at the pivot itself, left equals high - 1 and this swap changes
        // nothing.
        swap(array, left, high - 1);
        return left;
    }

    /**
     * Sorts the part of the specified range that lies
     * between {@code start} and {@code until}.
     */
    private static <T extends Comparable<T>> void sortSegments(T[] array,
                                                               int low, int high,
                                                               int start, int until) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, low, high);

        // Example: range 0..30, start 10, until 12, pivot 10. Indices 0..9 are skipped, and
        // sortRight works on 11..30, ignoring anything past 12.
        if (pivot == start) {
            sortRight(array, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(array, low, pivot - 1, start);

        } else if (pivot < start) {
            // Only the right side can hold window indices. Its new low, pivot + 1, is at most
            // start.
            sortSegments(array, pivot + 1, high, start, until);

        } else if (pivot > until) {
            // Only the left side can hold window indices. Its new high, pivot - 1, is at least
            // until.
            sortSegments(array, low, pivot - 1, start, until);

        } else {
            sortLeft(array, low, pivot - 1, start);
            sortRight(array, pivot + 1, high, until);
        }
    }

    /**
     * Sorts the part of the specified range from {@code start} on.
     *
     * @param <T> the type of elements in the array
     */
    private static <T extends Comparable<T>> void sortLeft(T[] array,
                                                           int low, int high, int start) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, low, high);

        // The pivot is already final at start, so only the elements above it still need full
        // sorting.
        if (pivot == start) {
            sortBoth(array, pivot + 1, high);

        } else if (pivot < start) {
            // Everything up to the pivot lies below start and is left as partitioned.
            sortLeft(array, pivot + 1, high, start);

        } else {
            // The left side still crosses start, and the right side is wholly wanted.
            sortLeft(array, low, pivot - 1, start);
            sortBoth(array, pivot + 1, high);
        }
    }

    /**
     * Sorts the part of the specified range up to {@code until}.
     *
     * @param <T> the type of elements in the array
     */
    private static <T extends Comparable<T>> void sortRight(T[] array,
                                                            int low, int high, int until) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, low, high);

        // A pivot at until closes the window from above, so the right side is skipped.
        if (pivot == until) {
            sortBoth(array, low, pivot - 1);

        } else if (pivot > until) {
            // Indices pivot..high all lie past until, so only the left side is revisited.
            sortRight(array, low, pivot - 1, until);

        } else {
            // The left side is wholly wanted, and the right side still crosses until.
            sortBoth(array, low, pivot - 1);
            sortRight(array, pivot + 1, high, until);
        }
    }

    /**
     * Sorts the specified range of the array.
     *
     * @param <T> the type of elements in the array
     */
    private static <T extends Comparable<T>> void sortBoth(T[] array, int low, int high) {

        /*
         * Use insertion sort on tiny arrays.
         */
        if (high - low + 1 <= 10) {
            insertionSort(array, low, high);
            return;
        }
        /*
         * Switch to Quicksort iterations.
         */
        int pivot = partition(array, low, high);

        // Both halves are sorted completely, since every index in the range is wanted.
        sortBoth(array, low, pivot - 1);
        sortBoth(array, pivot + 1, high);
    }

    /**
     * Sorts the specified range of the array using
     * insertion sort.
     *
     * @param <T> the type of elements in the array
     */
    private static <T extends Comparable<T>> void insertionSort(T[] array, int low, int high) {
        // The array is ordered in place with compareTo; with ten or fewer elements, at most 45
        // shifts occur.
        for (int i = low + 1; i <= high; i++) {
            T elem = array[i];
            int j = i;

            // elem stays after equal predecessors because the loop only moves past strictly
            // greater ones.
            for (int p = j - 1; j > low && elem.compareTo(array[p]) < 0; j--, p--) {
                array[j] = array[p];
            }
            array[j] = elem;
        }
    }

    /**
     * Primitive overloads use the < operator instead of a comparison call. sortedEnd is inclusive,
     * just like until. Bytes compare signed, so -1 sorts before 0 and 127.
     */
    public static void sort(byte[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(byte[] a, int low, int high, int start, int until) {
        // An empty array gives high -1. Whichever routine is chosen receives an empty range and
        // returns through insertion sort without touching anything.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(byte[] a, int low, int high,
                                     int start, int until) {
        // The size check comes before partition in every routine, so partition's fixed offsets
        // from low and high stay inside the range.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Exact hits on start or until are tested before the strictly-outside cases, so a pivot at
        // a window edge is treated as final and never partitioned again.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Example: low 0, high 14, start 6. A pivot at 4 drops 0..4 and recurses on 5..14, which has
     * ten elements and is finished by insertion sort.
     */
    private static void sortLeft(byte[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Example: low 0, high 20, until 3. A pivot at 9 lies past until, so only 0..8 is revisited,
     * and at nine elements insertion sort finishes it.
     */
    private static void sortRight(byte[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Full quicksort on bytes, used once a range lies wholly inside the window.
     */
    private static void sortBoth(byte[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(byte[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Median of three on signed bytes. Afterwards a[low] <= a[middle] <= a[high], and the
        // middle value becomes the pivot.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        byte pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // a[low] and the pivot copy at high - 1 act as sentinels, so neither scan leaves low..high
        // - 1.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // The pivot lands at left, its sorted position within low..high.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(byte[] a, int low, int high) {
        byte ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    private static void insertionSort(byte[] a, int low, int high) {
        // Example on bytes 5, -2, 0: k = 1 moves -2 to the front, then k = 2 shifts 5 right and
        // places 0 between them, giving -2, 0, 5.
        for (int k = low + 1; k <= high; k++) {
            byte ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * chars compare as unsigned 16-bit values, so ordering follows UTF-16 code units.
     */
    public static void sort(char[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(char[] a, int low, int high, int start, int until) {
        // The exclusive high from the caller becomes inclusive, so it can be compared directly
        // with the inclusive until.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(char[] a, int low, int high,
                                     int start, int until) {
        // Small char ranges go straight to insertion sort, which also covers empty ranges produced
        // by pivot - 1 or pivot + 1.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // The pivot's final index decides which sides still overlap the window. Sides wholly
        // outside it keep only the partition guarantee relative to the pivot.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Only indices from start on are wanted here, because the range's high already lies at or
     * before until.
     */
    private static void sortLeft(char[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Only indices up to until are wanted here, because low already lies at or past start.
     */
    private static void sortRight(char[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Sorts low..high fully; it is called once both ends of a piece are inside the window.
     */
    private static void sortBoth(char[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(char[] a, int low, int high) {
        int middle = (low + high) / 2;

        // After the three compares the char at middle is the median of the three, and it becomes
        // the pivot once moved to high - 1.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        char pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Chars equal to the pivot stop both scans and are swapped, so they end up on both sides.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // Every char left of the returned index is no greater than the pivot, and every char right
        // of it is no smaller.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(char[] a, int low, int high) {
        char ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * Shifts each char left past strictly greater neighbours, stopping at low.
     */
    private static void insertionSort(char[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            char ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * Shorts compare signed, so negative values precede zero.
     */
    public static void sort(short[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(short[] a, int low, int high, int start, int until) {
        // Example: a length-12 array with start 3 and until 20 gives high 11. Since 0 < 3 and 11
        // <= 20, sortLeft handles it.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(short[] a, int low, int high,
                                     int start, int until) {
        // At ten or fewer shorts the range is sorted whole, even where it extends beyond the
        // window.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Here the range brackets the window on both sides. The five cases test equality with
        // start and until before position relative to them.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * The trimmed short range cannot reach past until, so only start has to be watched.
     */
    private static void sortLeft(short[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * The trimmed short range starts at or past start, so only until has to be watched.
     */
    private static void sortRight(short[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Plain recursive quicksort on shorts, with the ten-element insertion cutoff.
     */
    private static void sortBoth(short[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(short[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Conditional swaps order low, middle and high, leaving the median at middle.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        short pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Sentinels at low and high - 1 bound both scans, and the loop ends once they meet or
        // cross.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // Returns the pivot's final index; callers compare it with start and until to choose where
        // to recurse.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(short[] a, int low, int high) {
        short ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * For a sorted range the inner loop exits at once, so each pass costs one comparison.
     */
    private static void insertionSort(short[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            short ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * long values compare exactly with <, across their whole range.
     */
    public static void sort(long[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(long[] a, int low, int high, int start, int until) {
        // Makes high inclusive before the four-way choice between the range ends and the window.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(long[] a, int low, int high,
                                     int start, int until) {
        // Insertion cutoff for longs; partition relies on this guard for its four distinct
        // indices.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Example: range 0..40, start 20, until 25. A pivot at 30 drops 31..40 and recurses on
        // 0..29 with the same window.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Example: low 12, high 30, start 15. A pivot at 16 lies above start, so 12..15 is trimmed
     * again and 17..30 is sorted whole.
     */
    private static void sortLeft(long[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Example: low 0, high 25, until 10. A pivot at 10 is final, so 0..9 is sorted fully and
     * 11..25 is skipped.
     */
    private static void sortRight(long[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Used once every index of the long range is wanted.
     */
    private static void sortBoth(long[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(long[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Median of three on longs: low, middle and high are sorted among themselves before middle
        // is moved aside as the pivot.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        long pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Scans swap out-of-place pairs until the indices cross; the sentinel values stop them at
        // the range edges.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // Moves the pivot from high - 1 into the crossing point.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(long[] a, int low, int high) {
        long ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * Insertion sort on longs, stable within the small range because it compares with strict <.
     */
    private static void insertionSort(long[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            long ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * float order follows the < operator, under which -0.0f and 0.0f compare equal.
     */
    public static void sort(float[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(float[] a, int low, int high, int start, int until) {
        // Converts high to inclusive. The later tests use <= and >=, so a range end equal to start
        // or until counts as inside the window.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(float[] a, int low, int high,
                                     int start, int until) {
        // Small float ranges are finished directly by insertion sort.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Decides the next step from where the float pivot landed relative to the two window ends.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Float version of the left trim. Pieces wholly below start are dropped after partitioning.
     */
    private static void sortLeft(float[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Float version of the right trim. Pieces wholly past until are dropped after partitioning.
     */
    private static void sortRight(float[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Sorts every index of the float range.
     */
    private static void sortBoth(float[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(float[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Three < comparisons bring the median of low, middle and high into middle.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        float pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Floats equal under < stop both scans, so -0.0f and 0.0f can be swapped past one another.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // The pivot's landing index is returned and used to decide which sides to revisit.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(float[] a, int low, int high) {
        float ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * Each float shifts left only past strictly greater neighbours.
     */
    private static void insertionSort(float[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            float ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * double order follows the < operator, under which -0.0 and 0.0 compare equal.
     */
    public static void sort(double[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(double[] a, int low, int high, int start, int until) {
        // The inclusive high lets a range ending exactly at until count as inside the window.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(double[] a, int low, int high,
                                     int start, int until) {
        // Ten or fewer doubles are insertion-sorted in place.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Example: range 0..50, start 0, until 5 arrives here only if low was below start; with
        // equal bounds sortRange instead picks sortRight.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Trims doubles below start; the range's high is at most until on every path into this
     * routine.
     */
    private static void sortLeft(double[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Trims doubles past until; the range's low is at least start on every path into this routine.
     */
    private static void sortRight(double[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Full recursive sort of a double range.
     */
    private static void sortBoth(double[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(double[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Median-of-three selection on doubles, leaving a[low] and a[high] as sentinels for the
        // scans.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        double pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Swaps pairs on the wrong side of the pivot until left meets or passes right.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // Places the pivot at its final index.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(double[] a, int low, int high) {
        double ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * Insertion sort on doubles; an empty or one-element range skips the outer loop.
     */
    private static void insertionSort(double[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            double ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }

    /**
     * Ints compare with <. sortedStart and sortedEnd are the inclusive window bounds passed on as
     * start and until.
     */
    public static void sort(int[] values, int sortedStart, int sortedEnd) {
        sortRange(values, 0, values.length, sortedStart, sortedEnd);
    }

    public static void sortRange(int[] a, int low, int high, int start, int until) {
        // Example: length 30, start 0, until 29 gives high 29. Both tests pass, so sortBoth sorts
        // the entire array.
        high--;

        if (low >= start) {
            if (high <= until) {
                sortBoth(a, low, high);
            } else {
                sortRight(a, low, high, until);
            }
        } else {
            if (high <= until) {
                sortLeft(a, low, high, start);
            } else {
                sortSegments(a, low, high, start, until);
            }
        }
    }

    private static void sortSegments(int[] a, int low, int high,
                                     int start, int until) {
        // Int ranges of ten or fewer go to insertion sort, covering empty ranges left by recursion
        // too.
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        // Example: range 0..99, start 40, until 60, pivot 70. The right side is dropped and 0..69
        // is searched again with the same window.
        if (pivot == start) {
            sortRight(a, pivot + 1, high, until);

        } else if (pivot == until) {
            sortLeft(a, low, pivot - 1, start);

        } else if (pivot < start) {
            sortSegments(a, pivot + 1, high, start, until);

        } else if (pivot > until) {
            sortSegments(a, low, pivot - 1, start, until);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Example: low 0, high 50, start 30. A pivot at 30 is final, so 31..50 is sorted whole and
     * 0..29 is skipped.
     */
    private static void sortLeft(int[] a, int low, int high, int start) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == start) {
            sortBoth(a, pivot + 1, high);

        } else if (pivot < start) {
            sortLeft(a, pivot + 1, high, start);

        } else {
            sortLeft(a, low, pivot - 1, start);
            sortBoth(a, pivot + 1, high);
        }
    }

    /**
     * Example: low 60, high 99, until 80. A pivot at 70 sorts 60..69 fully and trims 71..99 again
     * at 80.
     */
    private static void sortRight(int[] a, int low, int high, int until) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        if (pivot == until) {
            sortBoth(a, low, pivot - 1);

        } else if (pivot > until) {
            sortRight(a, low, pivot - 1, until);

        } else {
            sortBoth(a, low, pivot - 1);
            sortRight(a, pivot + 1, high, until);
        }
    }

    /**
     * Sorts every int in low..high.
     */
    private static void sortBoth(int[] a, int low, int high) {
        if (high - low + 1 <= 10) {
            insertionSort(a, low, high);
            return;
        }
        int pivot = partition(a, low, high);

        sortBoth(a, low, pivot - 1);
        sortBoth(a, pivot + 1, high);
    }

    private static int partition(int[] a, int low, int high) {
        int middle = (low + high) / 2;

        // Orders the ints at low, middle and high, so the median lands at middle.
        if (a[middle] < a[low]) {
            swap(a, low, middle);
        }
        if (a[high] < a[low]) {
            swap(a, low, high);
        }
        if (a[high] < a[middle]) {
            swap(a, middle, high);
        }
        swap(a, middle, high - 1);

        int pivot = a[high - 1];
        int left = low;
        int right = high - 1;

        // Each pass moves left up past smaller ints and right down past larger ones, then swaps
        // the pair if they have not crossed.
        while (true) {
            while (a[++left] < pivot) continue;
            while (pivot < a[--right]) continue;
            if (left >= right) break;
            swap(a, left, right);
        }
        // The pivot moves from high - 1 to left, splitting the range into no-greater and
        // no-smaller parts.
        swap(a, left, high - 1);
        return left;
    }

    private static void swap(int[] a, int low, int high) {
        int ni = a[low];
        a[low] = a[high];
        a[high] = ni;
    }

    /**
     * Example on ints 4, 4, 1: k = 1 leaves 4, 4 in place, then k = 2 shifts both 4s right and
     * puts 1 at index 0.
     */
    private static void insertionSort(int[] a, int low, int high) {
        for (int k = low + 1; k <= high; k++) {
            int ei = a[k];
            int ej = k;

            for (int current = k - 1; ej > low && ei < a[current]; ej--, current--) {
                a[ej] = a[current];
            }
            a[ej] = ei;
        }
    }
}
