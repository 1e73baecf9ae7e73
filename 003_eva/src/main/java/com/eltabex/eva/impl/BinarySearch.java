/*
 * Binary search over a slice of a sorted List using a required Comparator, returning the matching
 * index or -(insertion point + 1). binarySearch turns the exclusive end into an inclusive bound.
 * It then uses indexed get for RandomAccess lists or lists under the size threshold. Otherwise it
 * uses one ListIterator, which seekIterator moves forward or back to each midpoint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

@Obfuscate(Obfuscate.Reason.IMP)
final class BinarySearch {
    /**
     * Lists that are not RandomAccess still use indexed get below this size; only larger ones
     * switch to the iterator walk.
     */
    private static final int LIST_SIZE_THRESHOLD = 5000;

    public static <T> int binarySearch(
            final List<? extends T> list,
            final T key,
            final Comparator<? super T> comp,
            int begin,
            int end
    ) {
        // There is no natural-order fallback: a null comparator is rejected before any element is
        // read.
        if (comp == null) {
            throw new UnsupportedOperationException("[dCeCs1001]");
        }

        // end is exclusive; the searches below take an inclusive bound
        end--;
        if (
                (list instanceof RandomAccess)
                || list.size() < LIST_SIZE_THRESHOLD
        ) {
            return binarySearchList(list, key, comp, begin, end);
        } else {
            return binarySearchIterator(list, key, comp, begin, end);
        }
    }

    /**
     * Leaves iter positioned so the returned element is the one at idx: nextIndex ends at idx + 1
     * when moving forward and at idx when moving back. From nextIndex 2 to idx 4 it calls next
     * three times; from nextIndex 5 to idx 2 it calls previous three times.
     */
    private static <T> T seekIterator(final ListIterator<? extends T> iter, final int idx) {
        final int cur = iter.nextIndex();
        T el = null;
        if (cur <= idx) {
            int i = cur;
            do {
                el = iter.next();
            } while (i++ < idx);
        } else {
            int i = cur;
            do {
                el = iter.previous();
            } while (--i > idx);
        }
        return el;
    }

    private static <T> int binarySearchList(
            final List<? extends T> list,
            final T key,
            final Comparator<? super T> comp,
            int begin,
            int end
    ) {
        while (begin <= end) {
            // The unsigned shift keeps mid correct even when begin + end overflows int.
            final int mid = (begin + end) >>> 1;
            final T elmt = list.get(mid);
            final int cmp = comp.compare(elmt, key);
            if (cmp < 0) {
                begin = mid + 1;
            } else if (cmp > 0) {
                end = mid - 1;
            } else {
                return mid;
            }
        }
        // Encodes the insertion point: for [10, 20, 30] and key 25, begin goes to 2, end drops to
        // 1, and the result is -3.
        return -(begin + 1);
    }

    private static <T> int binarySearchIterator(
            final List<? extends T> list,
            final T key,
            final Comparator<? super T> comp,
            int begin,
            int end
    ) {
        // One iterator is shared by every step, so each seek moves from the previous midpoint
        // instead of from the list head.
        final ListIterator<? extends T> iter = list.listIterator();
        while (begin <= end) {
            final int mid = (begin + end) >>> 1;
            final T elmt = seekIterator(iter, mid);
            final int cmp = comp.compare(elmt, key);
            if (cmp < 0) {
                begin = mid + 1;
            } else if (cmp > 0) {
                end = mid - 1;
            } else {
                return mid; // key found
            }
        }
        return -(begin + 1);  // key not found.
    }
}
