/*
 * A List that keeps its elements in comparator order by placing each one at the position binary
 * search finds in a backing array. The live elements occupy elements from pos up to limit, so
 * every index-based method adds pos before touching the array, and size is limit minus pos. When
 * asSet is true, an element that compares equal to a stored one is refused. Positional insert,
 * set, retainAll and list iterators throw UnsupportedOperationException. The class is marked as
 * not thread-safe.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.adaptor.ArrayToIteratorAdaptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * ソートされた順にオブジェクトが格納されるリストを実装したコレクション<br>
 *
 */
@ThreadSafe(false)
public final class SortedList<T> implements List<T> {

    /**
     * 格納要素
     */
    private T[] elements;
    /**
     * 格納する配列を実際のデータにするときの開始位置
     */
    private int pos;
    /**
     * 格納する配列を実際のデータにするときの終端位置
     */
    private int limit;
    /**
     * 値の重複を許さないかどうか
     */
    private final boolean asSet;

    /**
     * 配列を拡大する割合
     */
    private static final double GROWTH_FACTOR = 1.2;

    /**
     * 比較に使うComparator
     */
    private final Comparator<T> comparator;

    private static final int DEFAULT_INITIAL_SIZE = 16;

    /**
     * Used when no comparator is given. It casts each element to Comparable, so an element that is
     * not Comparable fails with ClassCastException on its first comparison.
     */
    private static final Comparator DEFAULT_COMPARATOR = new Comparator() {
        @SuppressWarnings("unchecked")
        public int compare(final Object o1, final Object o2) {
            return ((Comparable)o1).compareTo(o2);
        }
    };


    public SortedList() {
        this(false, DEFAULT_INITIAL_SIZE, DEFAULT_COMPARATOR);
    }

    public SortedList(final boolean asSet) {
        this(asSet, DEFAULT_INITIAL_SIZE, DEFAULT_COMPARATOR);
    }

    public SortedList(final int initialSize) {
        this(false, initialSize, DEFAULT_COMPARATOR);
    }

    public SortedList(final Comparator<T> comparator) {
        this(false, DEFAULT_INITIAL_SIZE, comparator);
    }

    public SortedList(final boolean asSet, final int initialSize) {
        this(asSet, initialSize, DEFAULT_COMPARATOR);
    }

    public SortedList(final int initialSize, final Comparator<T> comparator) {
        this(false, initialSize, comparator);
    }

    public SortedList(final boolean asSet, final Comparator<T> comparator) {
        this(asSet, DEFAULT_INITIAL_SIZE, comparator);
    }

    /**
     * Specify all properties
     *
     * @param asSet Set property
     * @param initialSize internal array size
     * @param comparator internal sorting comparator
     */
    public SortedList(final boolean asSet, final int initialSize, final Comparator<T> comparator) {
        this.asSet = asSet;
        this.pos = 0;
        this.limit = 0;
        // initialSize must not be negative, or the allocation throws. Zero works, because
        // ensureCapacity grows length 0 to 0 * 1.2 + 1 = 1.
        this.elements = (T[]) new Object[initialSize];
        this.comparator = comparator;
    }

    /**
     * pos, limitの指定が可能なコンストラクタ
     *
     * @param asSet Set property
     * @param comparator internal sorting comparator
     * @param elements internal elements
     * @param pos start position of array
     * @param limit limit position of array
     */
    private SortedList(final boolean asSet, final Comparator<T> comparator, final T[] elements, final int pos, final int limit) {
        // Rejects a null array, a null comparator, or a window that is reversed or starts below
        // zero.
        if(elements == null || comparator == null || pos > limit || pos < 0) {
            throw new IllegalArgumentException(new StringBuilder("[cUlSt1002]Illegal setting that pos=").append(pos).append(",limit=").append(limit).append(",array=").append(elements).toString());
        }
        this.asSet = asSet;
        this.pos = pos;
        this.limit = limit;
        this.elements = elements;
        this.comparator = comparator;
    }

    /**
     * Called with the index about to be written. When that index has reached the array end and
     * there are free slots before pos, it slides the live window down to 0. Only when pos is
     * already 0 does it allocate a larger array of length * 1.2 + 1; for example, 16 becomes 20.
     */
    private void ensureCapacity(int capacity) {
        if(capacity >= this.elements.length) {
            if(pos > 0) {
                final int len = limit - pos;
                System.arraycopy(elements, pos, elements, 0, len);
                // 残骸をNULLPO OFF
                Arrays.fill(elements, len, limit, null);
                this.pos = 0;
                this.limit = len;
            } else {
                int next = ((int)(this.elements.length * GROWTH_FACTOR) + 1);
                final Object[] tmp = new Object[next];
                System.arraycopy(elements, 0, tmp, 0, limit);
                this.elements = (T[]) tmp;
            }
        }
    }

    public boolean add(T obj) {
        // 詰め直しで位置がずれるため、探索の前に容量を確保する
        ensureCapacity(limit);

        // The search covers only the live window. A non-negative result is the index of some
        // element that compares equal, not necessarily the first or the last one.
        int idx = Arrays.binarySearch(elements, pos, limit, obj, comparator);

        if(idx >= 0) {
            if(asSet) {
                return false;
            }
            // With duplicates allowed, the new element goes just after the match the search found.
            idx++;
        } else {
            // XOR with -1 turns binarySearch's result of -(insertion point) - 1 into the insertion
            // point; for example, -3 becomes 2.
            idx ^= -1;
        }

        // Shifts the elements from idx onward up one slot. ensureCapacity has made limit lower
        // than the array length, so the slot at limit exists.
        System.arraycopy(elements, idx, elements, idx + 1, limit - idx);
        elements[idx] = obj;
        limit++;

        return true;
    }

    public void add(int index, T element) {
        throw new UnsupportedOperationException("[cUlSt1003]");
    }

    public boolean addAll(Collection<? extends T> c) {
        // Every element is tried, even after a refusal. The result is true only if every add
        // succeeded, so with asSet a single duplicate makes it false.
        boolean result = true;
        for(T t : c) {
            result = add(t) && result;
        }
        return result;
    }

    public boolean addAll(int index, Collection<? extends T> c) {
        throw new UnsupportedOperationException("[cUlSt1004]");
    }

    /**
     * Starts over with the default size, whatever initial size the constructor was given.
     */
    public void clear() {
        this.pos = 0;
        this.limit = 0;
        this.elements = (T[]) new Object[DEFAULT_INITIAL_SIZE];
    }

    @SuppressWarnings("unchecked")
    public boolean contains(Object o) {
        // Membership is decided by the comparator, not by equals.
        return Arrays.binarySearch(elements, pos, limit, (T) o, comparator) >= 0;
    }

    public boolean containsAll(Collection<?> c) {
        for(Object o : c) {
            if(!contains(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * index counts from pos. An out-of-range index raises IllegalArgumentException rather than
     * IndexOutOfBoundsException.
     */
    public T get(int index) {
        final int ref = index + pos;
        if(index < 0 || ref >= limit) {
            throw new IllegalArgumentException("[cUlSt1005]index out of range.");
        }
        return elements[ref];
    }

    public int indexOf(Object o) {
        int ret = Arrays.binarySearch(elements, pos, limit, (T) o, comparator);
        if(ret < 0) {
            return -1;
        }
        // binarySearch may land anywhere in a run of equal elements, so this walks back to the
        // first one. The walk uses equals, so it stops at a neighbour that compares equal but is
        // not equals.
        while(ret > pos && elements[ret - 1].equals(o)) {
            ret--;
        }
        return ret - pos;
    }

    public boolean isEmpty() {
        return limit == pos;
    }

    public Iterator<T> iterator() {
        return ArrayToIteratorAdaptor.getInstance(elements, pos, limit);
    }

    /**
     * @param o Target Object
     * @return last index of elements that equals o
     */
    public int lastIndexOf(Object o) {
        int idx = Arrays.binarySearch(elements, pos, limit, (T) o, comparator);
        if(idx < 0) {
            // An absent element yields -1.
            return -1;
        }
        idx++;
        // Mirrors indexOf by stepping forward while neighbours are equals and then backing up one.
        // For example, a run at absolute slots 3 to 5, found at 4, stops at 6 and returns 5 - pos.
        while(idx < limit && elements[idx].equals(o)) {
            idx++;
        }
        return idx - 1 - pos;
    }

    public ListIterator<T> listIterator() {
        return listIterator(0);
    }

    public ListIterator<T> listIterator(int index) {
        throw new UnsupportedOperationException("[cUlSt1006]");
    }

    @SuppressWarnings("unchecked")
    public boolean remove(Object o) {
        // Removes only the one occurrence the search lands on; which of several equal elements
        // goes is not fixed.
        final int idx = Arrays.binarySearch(elements, pos, limit, (T) o, comparator);
        if(idx < 0) {
            return false;
        }
        System.arraycopy(elements, idx + 1, elements, idx, limit - idx - 1);
        // Nulling the vacated last slot lets the removed reference be garbage-collected.
        elements[--limit] = null;
        return true;
    }

    public T remove(int index) {
        final int ref = index + pos;
        if(index < 0 || ref >= limit) {
            throw new IllegalArgumentException("[cUlSt1007]index out of range.");
        }
        final T ret = elements[ref];
        // Shifts the tail down over the removed slot, the same way remove(Object) does.
        System.arraycopy(elements, ref + 1, elements, ref, limit - ref - 1);
        elements[--limit] = null;
        return ret;
    }

    @SuppressWarnings("unchecked")
    public boolean removeAll(Collection<?> c) {
        boolean isMass = false;
        for(Object o : c) {
            // Every occurrence of each element is removed. The result is true if anything was
            // removed.
            while(remove(o)) {
                isMass = true;
            }
        }
        return isMass;
    }

    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("[cUlSt1008]");
    }

    public T set(int index, T element) {
        throw new UnsupportedOperationException("[cUlSt1009]");
    }

    public int size() {
        return limit - pos;
    }

    public List<T> subList(int fromIndex, int toIndex) {
        // Only the outer bounds are checked here. A fromIndex above toIndex is left to
        // Arrays.copyOfRange, which throws IllegalArgumentException.
        if(fromIndex < 0 || toIndex > limit - pos) {
            throw new IndexOutOfBoundsException("index out of range.");
        }
        // The range from fromIndex to toIndex, counted from pos, is copied into a new array.
        final T[] part = Arrays.copyOfRange(elements, pos + fromIndex, pos + toIndex);
        // The copied range is already sorted, so it becomes an independent list whose changes
        // never reach this one.
        return new SortedList<T>(asSet, comparator, part, 0, part.length);
    }

    public Object[] toArray() {
        final int s = limit - pos;
        final Object[] ret = new Object[s];
        System.arraycopy(elements, pos, ret, 0, s);
        return ret;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
        // If a has fewer than size() slots, a new array of the same type is returned.
        if(a.length < limit - pos) {
            // copyOfRange with a.getClass() creates a new array of a's runtime type holding
            // exactly the live elements.
            return (T[]) Arrays.copyOfRange(elements, pos, limit, a.getClass());
        }
        System.arraycopy(elements, pos, a, 0, limit - pos);
        return a;
    }

    /**
     * pos, limit等がそのまま
     *
     * @return 内部配列
     */
    public Object[] glimpseArray() {
        // Changes made through this array change the list directly and can break its ordering.
        return elements;
    }

    /**
     * 先頭、終端、中央のhashCodeをxor
     *
     * @return 何かしらのハッシュ値
     */
    public int hashCode() {
        if(limit == pos) {
            return 0;
        }
        // For example, with five live elements in slots 0 to 4, this combines slots 0, 4 and 2.
        // Lists that are equal by equals therefore get the same hash.
        return elements[pos].hashCode() ^ elements[limit - 1].hashCode() ^ elements[(pos + limit) >> 1].hashCode();
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        if(!(obj instanceof SortedList)) {
            return false;
        }
        final SortedList l = (SortedList) obj;
        if(l.size() != size()) {
            return false;
        }
        final Object[] bEle = this.elements;
        final Object[] targEle = l.elements;
        int bPos = this.pos;
        int targPos = l.pos;
        // Both windows are walked in step. The sizes already match, so the other list's index
        // stays in range. Elements are compared with equals, not with the comparator.
        while(bPos < limit) {
            if(!bEle[bPos++].equals(targEle[targPos++])) {
                return false;
            }
        }
        return true;
    }

}
