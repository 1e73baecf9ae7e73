package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stable, adaptive merge sort over object arrays. It finds natural runs, extends short ones with
 * binary insertion sort, and merges them from a stack whose run lengths are kept roughly
 * decreasing. One instance holds the merge state for a single sort call.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class RunMergeSorter<T> {
    /**
     * Ranges shorter than this are sorted using binary insertion sort; also
     * the upper bound used when computing the minimum run length.
     */
    private static final int MIN_RUN_LENGTH = 32;

    private final T[] array;
    private final Comparator<? super T> comparator;

    /**
     * Initial number of consecutive wins after which merging switches to galloping.
     */
    private static final int INITIAL_MIN_GALLOP = 7;
    /**
     * Adapts during merges. Each gallop round that keeps paying off lowers it, and each exit from
     * gallop mode raises it by 2. It is never written back below 1.
     */
    private int minGallop = INITIAL_MIN_GALLOP;

    /**
     * Temporary array for merges. Grows dynamically as needed.
     */
    private T[] tempArray;

    /**
     * Maximum initial size of the temp array.
     */
    private static final int MAX_TEMP_SIZE = 256;

    /**
     * The number of runs enqueued in the run stack.
     */
    private int stackSize = 0;

    /**
     * Base offsets for stacked runs.
     */
    private final int[] runBase;

    /**
     * Lengths of stacked runs.
     */
    private final int[] runLength;

    /**
     * Constructor for the RunMergeSorter. A new instance should be created every time
     * <code>sort</code> is called.
     * 
     * @param array
     *   A reference to the array to be sorted.
     * @param selected
     *   A reference to the comparator used to determine the
     *   order of the elements.
     */
    private RunMergeSorter(T[] array, Comparator<? super T> selected) {
        this.array = array;
        this.comparator = selected;

        int len = array.length;
        @SuppressWarnings("unchecked")
        T[] newArray = (T[]) new Object[len < MAX_TEMP_SIZE * 2 ? len >>> 1 : MAX_TEMP_SIZE];
        tempArray = newArray;

        /*
         * Allocate runs-to-be-merged stack (which cannot be expanded). Its
         * length depends on the length of the array to be sorted.
         */
        int stackLen = (len < 120 ? 5 : len < 1542 ? 10 : len < 119151 ? 19 : 40);

        runBase = new int[stackLen];
        runLength = new int[stackLen];
    }

    /**
     * Sorts the whole specified array using a run merge sort algorithm.
     *
     * @param array
     *   A reference to the array to be sorted.
     * @param comparator
     *   A reference to the comparator used to determine the
     *   order of the elements. If null, elements are assumed to implement 
     *   {@code Comparable}
     */
    public static <T> void sort(T[] array, Comparator<? super T> comparator) {
        sort(array, 0, array.length, comparator);
    }

    /**
     * Sorts the specified portion of the specified array using a run
     * merge sort algorithm.
     *
     * @param array
     *   A reference to the array to be sorted.
     * @param comparator
     *   A reference to the comparator used to determine the
     *   order of the elements. If null, elements are assumed to implement 
     *   {@code Comparable}
     * @param from
     *   The index of the first element in the range to be sorted.
     * @param to
     *   The index after the last element in the range to be sorted.
     *
     * @throws IllegalArgumentException if {@code from > to} or the comparator
     *   violates its general contract
     * @throws ArrayIndexOutOfBoundsException if {@code from < 0} or
     *   {@code to > array.length}
     */
    public static <T> void sort(T[] array, int from, int to, Comparator<? super T> comparator) {
        // A null comparator falls back to natural ordering. Arrays.sort does its own range checks,
        // so checkRange is not reached on this path.
        if (comparator == null) {
            Arrays.sort(array, from, to);
            return;
        }

        checkRange(array.length, from, to);

        final int nRemaining = to - from;
        if (nRemaining < 2) {
            return;
        }

        // Short ranges skip merging: the leading run is kept and the remaining elements are
        // inserted into it.
        if (nRemaining < MIN_RUN_LENGTH) {
            int runLen = countRunAndMakeAscending(array, from, to, comparator);
            binaryInsertSort(array, from, to, from + runLen, comparator);
            return;
        }

        int lo = from;
        int remaining = nRemaining;

        // Created only once merging is needed, so short ranges allocate no temp array or run
        // stack.
        RunMergeSorter<T> sorter = new RunMergeSorter<>(array, comparator);

        int minRun = minRunLength(nRemaining);
        do {
            int runLen = countRunAndMakeAscending(array, lo, to, comparator);
            // A run shorter than minRun is extended by insertion sort to minRun, or to all that
            // remains if that is less; e.g. minRun 25, natural run 4, 60 remaining -> sorted run
            // of 25. Only the last run can end up shorter than minRun.
            if (runLen < minRun) {
                int force = remaining <= minRun ? remaining : minRun;
                binaryInsertSort(array, lo, lo + force, lo + runLen, comparator);
                runLen = force;
            }
            // Push run onto stack and maybe merge
            sorter.pushRun(lo, runLen);
            // Merging right after each push keeps the stack within its fixed size.
            sorter.mergeCollapse();

            lo += runLen;
            remaining -= runLen;
        } while (remaining != 0);
        assert lo == to;

        // Merges whatever mergeCollapse left until one sorted run covers [from, to).
        sorter.mergeForceCollapse();
        assert sorter.stackSize == 1;
    }

    /**
     * Sorts the specified portion of the specified array using a binary
     * insertion sort.  It requires O(n log n) compares, but O(n^2) data movement
     * in the worst case.
     *
     * @param array
     *   A reference to the array to be sorted.
     * @param comparator
     *   A reference to the comparator used to determine the
     *   order of the elements.
     * @param from
     *   The index of the first element in the range to be sorted.
     * @param to
     *   The index after the last element in the range to be sorted.
     * @param start
     *   The index of the first element in the range that is
     *   not already known to be sorted
     *
     */
    @SuppressWarnings("unchecked")
    private static <T> void binaryInsertSort(T[] array, 
            int from, 
            int to, 
            int start, 
            Comparator<? super T> comparator) {
        assert from <= start && start <= to;
        // A one-element prefix is trivially sorted, so insertion starts at the next element.
        if (start == from) {
            start++;
        }
        for (; start < to; start++) {
            T pivot = array[start];

            // Set left (and right) to the index where a[start] (pivot) belongs
            int left = from;
            int right = start;
            assert left <= right;

            while (left < right) {
                int mid = (left + right) >>> 1;
                // Strict < sends the pivot to the right of elements equal to it, which keeps the
                // sort stable.
                if (comparator.compare(pivot, array[mid]) < 0) {
                    right = mid;
                } else {
                    left = mid + 1;
                }
            }

            assert left == right;

            // The invariants still hold: a[from:left] <= pivot < a[left:n]
            // The pivot belongs at index left
            int n = start - left; // The number of elements to move
            // Shifts of one or two are done by hand, while larger shifts, and n == 0, go through
            // System.arraycopy; e.g. left 3, start 5 moves elements 3 and 4 to 4 and 5.
            switch (n) {
                case 2:
                    array[left + 2] = array[left + 1];
                    // FALLTHROUGH - No break on purpose
                case 1:
                    array[left + 1] = array[left];
                    break;

                default:
                    System.arraycopy(array, left, array, left + 1, n);
            }
            array[left] = pivot;
        }
    }

    /**
     * Returns the length of the run beginning at the specified position in the specified array
     * and reverses the run if it is descending order (strictly descending).  This may be required
     * when handling a stable sort.
     *
     * @param array
     *   The reference to the array.
     * @param from
     *   The index of the first element in the run.
     * @param to
     *   The index after the last element that may be contained in the run. It is required that 
     *   {@code from < to}.
     * @param comparator
     *   The comparator to used for the sort.
     * @return
     *   The length of the run beginning at the specified position in the specified array
     * 
     */
    private static <T> int countRunAndMakeAscending(T[] array, int from, int to, Comparator<? super T> comparator) {
        assert from < to;

        // Find end of run, and reverse range if descending
        int runHi = from + 1;
        if (runHi == to) {
            return 1;
        }

        // Find the end of the run
        if (comparator.compare(array[runHi++], array[from]) < 0) { // Descending
            // Descending must be strict, because reversing a run with equal neighbours would swap
            // their order and break stability.
            while (runHi < to && comparator.compare(array[runHi], array[runHi - 1]) < 0) {
                runHi++;
            }
            reverseRange(array, from, runHi);
        } else { // Ascending
            while (runHi < to && comparator.compare(array[runHi], array[runHi - 1]) >= 0) {
                runHi++;
            }
        }

        // Always at least 1, and at least 2 whenever two or more elements are available.
        return runHi - from;
    }

    /**
     * Reverses the specified range of the specified array.
     *
     * @param array
     *   The reference to the array.
     * @param from
     *   The index of the first element in the range to be reversed.
     * @param to
     *   The index after the last element in the range to be reversed.
     */
    private static void reverseRange( Object[] array, int from, int to ) {
        // Swaps from both ends inward; e.g. [a,b,c,d] becomes [d,c,b,a], and the middle element of
        // an odd-length range stays put.
        to--;
        while(from < to) {
            Object t = array[from];
            array[from++] = array[to];
            array[to--] = t;
        }
    }

    /**
     * Computes the minimum length of a run for a range of the given length.
     * 
     * @param runLength
     *   The length of the range to be sorted
     * @return
     *   The minimum run length
     */
    private static int minRunLength(int runLength) {
        assert runLength >= 0;

        int mask = 0;
        // Halves the length until it is below 32, remembering whether any shifted-out bit was 1;
        // e.g. 100 -> 50 -> 25 with no 1s gives 25, and 33 -> 16 with a 1 gives 17. For lengths of
        // 32 or more the result lies between 16 and 32.
        while (runLength >= MIN_RUN_LENGTH) {
            mask |= runLength & 1;
            runLength >>= 1;
        }
        return runLength + mask;
    }

    /**
     * Pushes the specified base location and run length on the stack
     * 
     * @param base
     *   The start index of the run
     * @param len
     *   Length of the run
     */
    private void pushRun(int base, int len) {
        // No bounds check; this relies on the stack size chosen in the constructor.
        runBase[stackSize] = base;
        runLength[stackSize] = len;
        stackSize++;
    }

    /**
     * Merges runs on the pending run stack until the stack invariants
     * hold again. This method is called each time a new run is pushed
     * on the run stack.
     */
    private void mergeCollapse() {
        while (stackSize > 1) {
            int n = stackSize - 2;
            // For the top three runs X, Y, Z (Z on top) this keeps X > Y + Z and Y > Z. When X is
            // too short, Y is merged with the smaller of X and Z; e.g. lengths 30, 20, 40 merge X
            // and Y into 50, leaving 50, 40.
            if (n > 0 && runLength[n - 1] <= runLength[n] + runLength[n + 1]) {
                if (runLength[n - 1] < runLength[n + 1]) {
                    n--;
                }
                mergeAt(n);
            } else if ( runLength[n] <= runLength[n+1]) {
                mergeAt(n);
            } else {
                break; // Invariant is established
            }
        }
    }

    /**
     * Merges all runs on the stack until only one remains.  This method is 
     * only called once, to finalize a full sort.
     */
    private void mergeForceCollapse() {
        while (stackSize > 1) {
            int n = stackSize - 2;
            // Y is merged with X instead of Z when X is shorter than Z, which keeps the two merged
            // runs close in size.
            if (n > 0 && runLength[n - 1] < runLength[n + 1]) {
                n--;
            }
            mergeAt(n);
        }
    }

    /**
     * Merges the two runs at stack indices i and i+1.  Run i must be
     * the penultimate or antepenultimate run on the stack.  In other words,
     * i must be equal to stackSize-2 or stackSize-3.
     *
     * @param i
     *   Stack index of first of the pair of runs to be merged.
     */
    private void mergeAt(int i) {
        assert stackSize >= 2;
        assert i >= 0;
        // Only the top two or three runs can be merged, since the bookkeeping below only slides
        // run i + 2 down by one slot.
        assert i == stackSize - 2 || i == stackSize - 3;

        int base1 = runBase[i];
        int len1 = runLength[i];
        int base2 = runBase[i + 1];
        int len2 = runLength[i + 1];

        assert len1 > 0 && len2 > 0;
        assert base1 + len1 == base2;

        /* Record the length of the combined runs; if i is the 3rd-last
         * run now, also slide over the last run (which isn't involved
         * in this merge).  The current run (i+1) goes away in any case.
         */
        runLength[i] = len1 + len2;
        // The stack is updated before the merge because the merge itself never touches it; when
        // the third-last run is merged, the top run slides down one slot.
        if (i == stackSize - 3) {
            runBase[i + 1] = runBase[i + 2];
            runLength[i + 1] = runLength[i + 2];
        }

        stackSize--;

        // Find where the first element of run2 goes in run1.
        // Prior elements in run1 can be ignored (because they're already
        // in place)
        int k = gallopRight(array[base2], array, base1, len1, 0, comparator);
        assert k >= 0;
        // The first k elements of run 1 are not greater than run 2's first element, so they are
        // already in place. gallopRight puts ties after equal elements, which keeps stability.
        base1 += k;
        len1 -= k;

        // All of run 1 precedes run 2, so the two ranges were already in order.
        if (len1 == 0) {
            return;
        }

        // Find where the last element of run1 goes in run2.
        // Subsequent elements in run2 can be ignored (because they're already
        // in place)
        len2 = gallopLeft(array[base1 + len1 - 1], array, base2, len2, len2 - 1, comparator);
        assert len2 >= 0;
        // len2 now counts only the run 2 elements strictly less than run 1's last element; the
        // rest are already in place. Zero means nothing is left to merge.
        if (len2 == 0) {
            return;
        }

        // Picks the direction that copies the shorter run into temp.
        if (len1 <= len2) {
            mergeLo(base1, len1, base2, len2);
        } else {
            mergeHi(base1, len1, base2, len2);
        }
    }

    /**
     * Locates the position at which to insert the specified key into the 
     * specified sorted range; if the range contains an element equal to key,
     * returns the index of the leftmost equal element.
     * A gallop left means that the search begins at a position that seems
     * likely to yield a result, and then the search doubles how far to look 
     * away from this location as long as it doesn't find the answer.
     * 
     * @param key
     *   The item whose insertion point is to be searched for
     * @param array
     *   The array in which to search
     * @param base
     *   The base index of the range to be searched
     * @param len
     *   The length of the range to be searched
     * @param hint
     *   The index at which to begin the search, 0 <= hint < len.
     *   The closer hint is to the result, the faster this method will run.
     * @param comparator
     *   The comparator used to order the range, and to search
     * @return
     *   The index where key belongs 
     */
    @SuppressWarnings("unchecked")
    private static <T> int gallopLeft( T key, T[] array, int base, int len, int hint, Comparator<? super T> comparator) {
        assert len > 0 && hint >= 0 && hint < len;

        int lastOffset = 0;
        int offset = 1;
        int maxOffset;
        int tmp;

        // Offsets grow as 1, 3, 7, 15, ... from hint until the key is bracketed, then a binary
        // search finishes the job. The cost grows with the log of the distance from hint rather
        // than with the log of len.
        if (comparator.compare(key, array[base + hint]) > 0) {
            // Gallop right until a[base+hint+lastOffset] < key <= a[base+hint+offset]
            maxOffset = len - hint;
            while (offset < maxOffset && comparator.compare( key, array[base + hint + offset]) > 0) {
                lastOffset = offset;
                offset = (offset << 1) + 1;
                // For huge ranges the shift can overflow past Integer.MAX_VALUE; capping at
                // maxOffset keeps the bracket inside the range.
                if (offset <= 0) {
                    offset = maxOffset; // integer overflow
                }
            }
            if (offset > maxOffset) {
                offset = maxOffset;
            }

            // Make offsets relative to base
            lastOffset += hint;
            offset += hint;
        } else { // Key <= a[base + hint]
            // Gallop left until a[base + lastOffset] < key <= a[base + hint - offset]
            maxOffset = hint + 1;
            while (offset < maxOffset && comparator.compare(key, array[base + hint - offset]) <= 0) {
                lastOffset = offset;
                offset = (offset << 1) + 1;
                if (offset <= 0) {
                    offset = maxOffset; // integer overflow
                }
            }
            if (offset > maxOffset) {
                offset = maxOffset;
            }

            // Make offsets relative to base 
            tmp = lastOffset;
            lastOffset = hint - offset;
            offset = hint - tmp;
        }
        // lastOffset may be -1, meaning the key goes before every element in the range.
        assert -1 <= lastOffset && lastOffset < offset && offset <= len;

        // Now that we have a = [lastOffset - 1, offset]
        // Do a binary search, with invariant a[lastOffset - 1] < key <= a[offset]

        lastOffset++;
        // Ties go left: the search moves right only while key > a[m], so the result is the slot of
        // the leftmost equal element.
        while (lastOffset < offset) {
            int m = lastOffset + ((offset - lastOffset) >>> 1);

            if (comparator.compare(key, array[base + m]) > 0) {
                lastOffset = m + 1; // a[m] < key
            } else {
                offset = m; // key <= a[m]
            }
        }
        assert lastOffset == offset; // a[lastOffset - 1] < key <= a[lastOffset]
        // The returned index is relative to base and lies in [0, len].
        return offset;
    }

    /**
     * Locates the position at which to insert the specified key into the 
     * specified sorted range; if the range contains elements equal to key,
     * returns the index after the rightmost equal element.
     * A gallop right means that the search begins at a position that seems
     * likely to yield a result, and then the search doubles how far to look 
     * away from this location as long as it doesn't find the answer.
     *
     * @param key
     *   The item whose insertion point is to be searched for
     * @param array 
     *   The array in which to search
     * @param base 
     *   The base index of the range to be searched
     * @param len 
     *   The length of the range to be searched
     * @param hint 
     *   The index at which to begin the search, 0 <= hint < len.
     *   The closer hint is to the result, the faster this method will run.
     * @param comparator 
     *   The comparator used to order the range, and to search
     * @return 
     *    The index where key belongs.
     */
    private static <T> int gallopRight( T key, T[] array, int base, int len, int hint, Comparator<? super T> comparator) {
        assert len > 0 && hint >= 0 && hint < len;

        int offset = 1;
        int lastOffset = 0;
        int maxOffset;
        int tmp;

        // Mirror of gallopLeft with ties resolved to the right. The search stops only where key <
        // a[m], so it returns the slot after the last equal element.
        if (comparator.compare(key, array[base + hint]) < 0) {
            // Gallop left until a[base + hint - offset] <= key < a[base + hint - lastOffset]
            maxOffset = hint + 1;
            while (offset < maxOffset && comparator.compare(key, array[base + hint - offset]) < 0) {
                lastOffset = offset;
                offset = (offset << 1) + 1;
                if (offset <= 0) {
                    offset = maxOffset; // integer overflow
                }
            }
            if (offset > maxOffset) {
                offset = maxOffset;
            }

            // Make offsets relative to base
            tmp = lastOffset;
            lastOffset = hint - offset;
            offset = hint - tmp;
        } else { // a[base + hint] <= key
            // Gallop right until a[base + hint + lastOffset] <= key < a[base + hint + offset]
            maxOffset = len - hint;
            while (offset < maxOffset && comparator.compare(key, array[base + hint + offset]) >= 0) {
                lastOffset = offset;
                offset = (offset << 1) + 1;
                if (offset <= 0) {
                    offset = maxOffset; // integer overflow
                }
            }
            if (offset > maxOffset) {
                offset = maxOffset;
            }

            // Make offsets relative to base
            lastOffset += hint;
            offset += hint;
        }
        assert -1 <= lastOffset && lastOffset < offset && offset <= len;

        // Now that we have a = [lastOffset -1, offset]
        // Do a binary search, with invariant a[lastOffset - 1] <= key < a[offset].

        lastOffset++;
        while (lastOffset < offset) {
            int m = lastOffset + ((offset - lastOffset) >>> 1);

            if (comparator.compare(key, array[base + m]) < 0) {
                offset = m; // key < a[m]
            } else {
                lastOffset = m + 1; // a[m] <= key
            }
        }
        assert lastOffset == offset; // a[offset - 1] <= key < a[offset]
        return offset;
    }

    /**
     * Merges two adjacent runs in place, in a stable fashion.  The first
     * element of the first run must be greater than the first element of the 
     * second run (a[base1] > a[base2], and the last element of the first run
     * (a[base1 + len1 - 1] must be greater than all elements of the second run. 
     * @param base1
     *   The base index of the first run
     * @param len1
     *   The number of elements in the first run
     * @param base2
     *   The base index of the second run
     * @param len2
     *   The number of elements in the second run
     * 
     * It is required that len1 > 0 and len2 > 0 and base1 + len1 == base2.
     */
    @SuppressWarnings("unchecked")
    private void mergeLo(int base1, int len1, int base2, int len2) {
        assert len1 > 0 && len2 > 0 && base1 + len1 == base2;

        T[] arr = this.array; // For performance
        // Run 1 is copied out so its slots can be overwritten. dest always stays at or behind
        // cursor2, so unread run 2 elements are never clobbered.
        T[] temp = ensureTempCapacity(len1);
        System.arraycopy(arr, base1, temp, 0, len1);

        int cursor1 = 0; // Indices into temp array
        int cursor2 = base2; // Indices into arr array
        int dest = base1; // Indices into destination array

        // Move first element of run2 and deal with degenerate cases
        arr[dest++] = arr[cursor2++];
        // The first move needs no comparison, because mergeAt guarantees run 2's first element is
        // smaller than all of run 1. If run 2 is then empty, the rest of run 1 follows. If run 1
        // has one element left, it is larger than all of run 2 and goes last.
        if (--len2 == 0) {
            System.arraycopy(temp, cursor1, arr, dest, len1);
            return;
        }
        if (len1 == 1) {
            System.arraycopy(arr, cursor2, arr, dest, len2);
            arr[dest + len2] = temp[cursor1]; // Last elt of run1 to end of merge
            return;
        }

        Comparator<? super T> comp = this.comparator; // for performance
        int minGallop = this.minGallop; // for performance
        outer: 
            while (true) {
                // One counter is always zero, so count1 | count2 equals the current winning
                // streak.
                int count1 = 0; // Number of times in arr run1 won in a row
                int count2 = 0; // Number of times in arr run2 won in a row

                do {
                    assert len1 > 1 && len2 > 0;
                    // Run 2 wins only when strictly smaller, so ties keep run 1's element first.
                    if (comp.compare(arr[cursor2], temp[cursor1]) < 0) {
                        arr[dest++] = arr[cursor2++];
                        count2++;
                        count1 = 0;
                        if (--len2 == 0) {
                            break outer;
                        }
                    } else {
                        arr[dest++] = temp[cursor1++];
                        count1++;
                        count2 = 0;
                        // Run 1 is kept at one element or more here, because its last element is
                        // known to end the merge.
                        if (--len1 == 1) {
                            break outer;
                        }
                    }
                } while ((count1 | count2) < minGallop);

                /*
                 * One run is winning so consistently that galloping may
                 * be a huge win. So try that, and continue galloping until
                 * (if ever) neither run appears to be winning consistently
                 * anymore.
                 */
                do {
                    assert len1 > 1 && len2 > 0;
                    // Moves in one block every remaining run 1 element that is not greater than
                    // the next run 2 element.
                    count1 = gallopRight(arr[cursor2], temp, cursor1, len1, 0, comp);
                    if (count1 != 0) {
                        System.arraycopy(temp, cursor1, arr, dest, count1);
                        dest += count1;
                        cursor1 += count1;
                        len1 -= count1;
                        // len1 can reach 0 here only if the comparator is inconsistent; that case
                        // is reported after the loop.
                        if (len1 <= 1) { // len1 == 1 || len1 == 0
                            break outer;
                        }
                    }
                    arr[dest++] = arr[cursor2++];
                    if (--len2 == 0) {
                        break outer;
                    }

                    // Moves in one block every run 2 element strictly smaller than the next run 1
                    // element.
                    count2 = gallopLeft(temp[cursor1], arr, cursor2, len2, 0, comp);
                    if (count2 != 0) {
                        System.arraycopy(arr, cursor2, arr, dest, count2);
                        dest += count2;
                        cursor2 += count2;
                        len2 -= count2;
                        if (len2 == 0) {
                            break outer;
                        }
                    }
                    arr[dest++] = temp[cursor1++];
                    if (--len1 == 1) {
                        break outer;
                    }
                    // Each round that keeps galloping makes gallop mode easier to re-enter.
                    minGallop--;
                } while (count1 >= INITIAL_MIN_GALLOP | count2 >= INITIAL_MIN_GALLOP);
                // Clamped before the +2 penalty, so a long gallop cannot leave the threshold
                // negative.
                if (minGallop < 0) {
                    minGallop = 0;
                }
                minGallop += 2;  // Penalize for leaving gallop mode
            }  // End of "outer" loop
        // Stored as at least 1, so the next merge compares at least once before it gallops.
        this.minGallop = minGallop < 1 ? 1 : minGallop; // Write back to field

        if (len1 == 1) {
            assert len2 > 0;
            System.arraycopy(arr, cursor2, arr, dest, len2);
            arr[dest + len2] = temp[cursor1]; // Last elt of run1
        } else if (len1 == 0) {
            // Run 1 emptied before run 2. That cannot happen with a consistent comparator, since
            // run 1's last element is larger than all of run 2.
            throw new IllegalArgumentException("[sStTt1001]Comparison method violates its general contract!");
        } else {
            assert len2 == 0;
            assert len1 > 1;
            System.arraycopy(temp, cursor1, arr, dest, len1);
        }
    }

    /**
     * Merges two adjacent runs in place, in a stable fashion.  The first
     * element of the first run must be greater than the first element of the 
     * second run (a[base1] > a[base2], and the last element of the first run
     * (a[base1 + len1 - 1] must be greater than all elements of the second run. 
     * @param base1
     *   The base index of the first run
     * @param len1
     *   The number of elements in the first run
     * @param base2
     *   The base index of the second run
     * @param len2
     *   The number of elements in the second run
     * 
     * It is required that len1 > 0 and len2 > 0 and base1 + len1 == base2.
     */
    @SuppressWarnings("unchecked")
    private void mergeHi(int base1, int len1, int base2, int len2) {
        assert len1 > 0 && len2 > 0 && base1 + len1 == base2;

        T[] arr = this.array; // For performance
        // Run 2 is copied out and the merge runs from the right end, so dest stays at or ahead of
        // cursor1 and never overwrites unread run 1 elements.
        T[] temp = ensureTempCapacity(len2);
        System.arraycopy(arr, base2, temp, 0, len2);

        int cursor1 = base1 + len1 - 1; // Indices into arr array
        int cursor2 = len2 - 1; // Indices into temp array
        int dest = base2 + len2 - 1; // Indices into arr array

        // Move last element of run1 and deal with degenerate cases
        arr[dest--] = arr[cursor1--];
        // The first move needs no comparison, because run 1's last element is larger than all of
        // run 2. If run 2 has one element left, it is the smallest, so run 1 shifts right by one
        // and that element goes in front.
        if (--len1 == 0) {
            System.arraycopy(temp, 0, arr, dest - (len2 - 1), len2);
            return;
        }
        if (len2 == 1) {
            dest -= len1;
            cursor1 -= len1;
            System.arraycopy(arr, cursor1 + 1, arr, dest + 1, len1);
            arr[dest] = temp[cursor2];
            return;
        }

        Comparator<? super T> comp = this.comparator; // For performance
        int minGallop = this.minGallop; // For performance

        outer:
            while (true) {
                int count1 = 0; // Number of times in arr run1 won in a row
                int count2 = 0; // Number of times in arr run2 won in a row

                do {
                    assert len1 > 0 && len2 > 1;
                    // Run 1 wins only when strictly greater. On ties, run 2's element, which
                    // belongs later, is placed first from the right.
                    if (comp.compare(temp[cursor2], arr[cursor1]) < 0) {
                        arr[dest--] = arr[cursor1--];
                        count1++;
                        count2 = 0;
                        if (--len1 == 0) {
                            break outer;
                        }
                    } else {
                        arr[dest--] = temp[cursor2--];
                        count2++;
                        count1 = 0;
                        if (--len2 == 1) {
                            break outer;
                        }
                    }
                } while ((count1 | count2) < minGallop);

                // One run is winning so consistently that galloping may
                // be a huge win. So try that, and continue galloping until
                // (if ever) neither run appears to be winning consistently
                // anymore.
                do {
                    assert len1 > 0 && len2 > 1;
                    // count1 is the number of remaining run 1 elements strictly greater than the
                    // next run 2 element; equal ones stay to its left, which keeps order stable.
                    // Remaining run 1 still starts at base1 because it is consumed from the right.
                    count1 = len1 - gallopRight(temp[cursor2], arr, base1, len1, len1 - 1, comp);
                    if (count1 != 0) {
                        dest -= count1;
                        cursor1 -= count1;
                        len1 -= count1;
                        System.arraycopy(arr, cursor1 + 1, arr, dest + 1, count1);
                        if (len1 == 0) { 
                            break outer;
                        }
                    }
                    arr[dest--] = temp[cursor2--];
                    if (--len2 == 1) {
                        break outer;
                    }

                    // count2 is the number of run 2 elements not less than the next run 1 element;
                    // they all belong to its right.
                    count2 = len2 - gallopLeft(arr[cursor1], temp, 0, len2, len2 - 1, comp);
                    if (count2 != 0) {
                        dest -= count2;
                        cursor2 -= count2;
                        len2 -= count2;
                        System.arraycopy(temp, cursor2 + 1, arr, dest + 1, count2);
                        if (len2 <= 1) { // len == 1 ; len == 0
                            break outer;
                        }
                    }
                    arr[dest--] = arr[cursor1--];
                    if (--len1 == 0) {
                        break outer;
                    }
                    minGallop--;
                } while (count1 >= INITIAL_MIN_GALLOP | count2 >= INITIAL_MIN_GALLOP);
                if (minGallop < 0) {
                    minGallop = 0;
                }
                minGallop += 2;  // Penalize for leaving gallop mode
            }  // End of "outer" loop
        this.minGallop = minGallop < 1 ? 1 : minGallop; //Write back to field

        if (len2 == 1) {
            assert len1 > 0;
            dest -= len1;
            cursor1 -= len1;
            System.arraycopy(arr, cursor1 + 1, arr, dest + 1, len1);
            arr[dest] = temp[cursor2]; // Move first element of run2 to front of merge
        } else if (len2 == 0) {
            // Run 2 emptied before run 1. That cannot happen with a consistent comparator, since
            // run 2's first element is smaller than all of run 1.
            throw new IllegalArgumentException("[sStTt1002]Comparison method violates its general contract!");
        } else {
            assert len1 == 0;
            assert len2 > 0;
            System.arraycopy(temp, 0, arr, dest - (len2 - 1), len2);
        }
    }

    /**
     * Ensures that the temp array has at least the specified number
     * of elements, increasing its size if necessary.
     * 
     * @param minCapacity
     *   The minimum required capacity of the temp array
     * @return
     *   Temporary array
     */
    @SuppressWarnings("unchecked")
    private T[] ensureTempCapacity( int minCapacity ) {
        if( tempArray.length < minCapacity ) {
            // Compute smallest power of 2 > minCapacity
            int newSize = minCapacity;
            // Smears the highest set bit down and then adds 1; e.g. 100 -> 127 -> 128 and 128 ->
            // 255 -> 256, so the result is strictly greater than minCapacity.
            newSize |= newSize >> 1;
            newSize |= newSize >> 2;
            newSize |= newSize >> 4;
            newSize |= newSize >> 8;
            newSize |= newSize >> 16;
            newSize++;

            // From 2^30 upward the increment wraps to Integer.MIN_VALUE, so the exact request is
            // used instead.
            if( newSize < 0 ) {
                // Integer overflow
                newSize = minCapacity;
            } else {
                // Capped at half the array, the most that the shorter run of a merge can need.
                newSize = Math.min( newSize, array.length >>> 1 );
            }

            tempArray = (T[]) new Object[newSize];
        }
        return tempArray;
    }

    /**
     * Checks that fromIndex and toIndex are in range, and throws an
     * exception if they aren't.
     * 
     * @param arrayLen
     *   The length of the array
     * @param from
     *   The index of the left-most element of the range, inclusive
     * @param to
     *   The index of the right-most element in the range, exclusive
     *
     * @throws ArrayIndexOutOfBoundsException if {@code fromIndex < 0 || toIndex > arrayLen}
     * @throws IllegalArgumentException if {@code fromIndex > toIndex}
     * 
     */
    private static void checkRange(int arrayLen, int from, int to) {
        // from > to is checked first, so a range that is both reversed and out of bounds reports
        // IllegalArgumentException.
        if(from > to) {
            throw new IllegalArgumentException(
                    "[sStTt1003]fromIndex(" + from + ") > toIndex(" + to + ")");
        }
        if(from < 0) {
            throw new ArrayIndexOutOfBoundsException("[sStTt1004]" + from );
        }
        if(to > arrayLen) {
            throw new ArrayIndexOutOfBoundsException("[sStTt1005]" + to );
        }
    }

}
