/*
 * Builds a single comparator over objects that carry an ArrayInf by chaining several
 * ArrayComparators, each paired with the array of Column2 keys it stands for. The factories of and
 * ofLists check that keys and comparators pair up one to one. For 2 to 8 pairs they pick a
 * fixed-size ChainK class that holds each pair in its own field. Any other count goes to the
 * array-backed ChainN. Every variant compares in the same way: it fetches each argument's ArrayInf
 * once, runs the comparators in order and returns the first non-zero result. Each variant also
 * lazily builds and caches adapter and name arrays for the ComparatorSpec accessors.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

/**
 * Represents a comparator that combines multiple &lt;key+comparator&gt; pairs.<br>
 *
 * @param <T> A normal object implements {@link WithArrayInf}.
 *            Multiple {@link ArrayComparator}s are wrapped by an internal class for this class.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MultiKeyComparator<T> implements ComparatorSpec<T> {


    /**
     * @param keyArrays   参数 comparators 中各个 {@link ArrayComparator} 对应的 columns
     * @param comparators 若干 ArrayComparator 的组合
     * @param <T>         数据类型
     * @return MultiKeyComparator
     */
    public static <T> MultiKeyComparator<T> of(Column2<?>[][] keyArrays, ArrayComparator<ArrayInf<?>>... comparators) {
        // The number of key arrays decides which implementation is built, so the comparator count
        // must match it before any pair is read by index.
        final int len = keyArrays.length;
        // A mismatch is rejected here with an IllegalStateException carrying a bracketed code.
        // This happens before the switch, so no ChainK constructor or array read runs on unpaired
        // input. For example, 3 key arrays with 2 comparators throws and never reaches case 3.
        if (len != comparators.length) {
            throw new IllegalStateException("[cStAs1003]");  // caller should same length.
        }
        // 直接在此处预定义常用 Chain 。
        switch (len) {
            // Pair i always means keyArrays[i] with comparators[i], and the order of the pairs
            // sets the comparison priority: pair 0 is consulted first and decides unless it ties.
            case 2:
                return new Chain2<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1]);
            case 3:
                return new Chain3<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2]);
            case 4:
                return new Chain4<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2],
                        keyArrays[3], comparators[3]);
            case 5:
                return new Chain5<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2],
                        keyArrays[3], comparators[3],
                        keyArrays[4], comparators[4]);
            case 6:
                return new Chain6<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2],
                        keyArrays[3], comparators[3],
                        keyArrays[4], comparators[4],
                        keyArrays[5], comparators[5]);
            case 7:
                return new Chain7<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2],
                        keyArrays[3], comparators[3],
                        keyArrays[4], comparators[4],
                        keyArrays[5], comparators[5],
                        keyArrays[6], comparators[6]);
            case 8:
                return new Chain8<>(
                        keyArrays[0], comparators[0],
                        keyArrays[1], comparators[1],
                        keyArrays[2], comparators[2],
                        keyArrays[3], comparators[3],
                        keyArrays[4], comparators[4],
                        keyArrays[5], comparators[5],
                        keyArrays[6], comparators[6],
                        keyArrays[7], comparators[7]);
            // Handles every count not listed above: 0, 1 and anything above 8. For example, a
            // count of 1 or 9 both land here. With 0 pairs the resulting ChainN compares every two
            // values as equal, because its loop never runs.
            default:
                return new ChainN<>(keyArrays, comparators);
        }
    }

    /**
     * @param keyArrays   参数 comparators 中各个 {@link ArrayComparator} 对应的 columns
     * @param comparators 若干 ArrayComparator 的组合
     * @param <T>         数据类型
     * @return MultiKeyComparator
     */
    public static <T> MultiKeyComparator<T> ofLists(List<Column2<?>[]> keyArrays, List<ArrayComparator<ArrayInf<?>>> comparators) {
        // List form of the factory. It follows the same pairing, priority and dispatch rules as
        // the array form, and reads the pairs with get(i) instead of by array index.
        final int len = keyArrays.size();
        // Sizes are checked before any get(i) call, so a mismatch throws an IllegalStateException
        // with its own bracketed code rather than an IndexOutOfBoundsException further down.
        if (len != comparators.size()) {
            throw new IllegalStateException("[cStAs1004]");  // caller should same length.
        }
        // 直接在此处预定义常用 Chain 。
        switch (len) {
            // For 2 to 8 pairs, each element is read from the lists once and stored in a ChainK
            // field. Later changes to the caller's lists therefore do not alter this comparator's
            // pairs.
            case 2:
                return new Chain2<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1));
            case 3:
                return new Chain3<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2));
            case 4:
                return new Chain4<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2),
                        keyArrays.get(3), comparators.get(3));
            case 5:
                return new Chain5<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2),
                        keyArrays.get(3), comparators.get(3),
                        keyArrays.get(4), comparators.get(4));
            case 6:
                return new Chain6<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2),
                        keyArrays.get(3), comparators.get(3),
                        keyArrays.get(4), comparators.get(4),
                        keyArrays.get(5), comparators.get(5));
            case 7:
                return new Chain7<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2),
                        keyArrays.get(3), comparators.get(3),
                        keyArrays.get(4), comparators.get(4),
                        keyArrays.get(5), comparators.get(5),
                        keyArrays.get(6), comparators.get(6));
            case 8:
                return new Chain8<>(
                        keyArrays.get(0), comparators.get(0),
                        keyArrays.get(1), comparators.get(1),
                        keyArrays.get(2), comparators.get(2),
                        keyArrays.get(3), comparators.get(3),
                        keyArrays.get(4), comparators.get(4),
                        keyArrays.get(5), comparators.get(5),
                        keyArrays.get(6), comparators.get(6),
                        keyArrays.get(7), comparators.get(7));
            // Counts of 0, 1 and more than 8 use the List constructor of ChainN, which copies both
            // lists into fixed arrays of the same length.
            default:
                return new ChainN<>(keyArrays, comparators);
        }
    }

    /**
     * Eight-pair chain with each key array and comparator kept in its own final field. compare
     * runs as straight-line code over comparator0 to comparator7, with no array or loop.
     */
    static final class Chain8<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<ArrayInf<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<ArrayInf<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<ArrayInf<?>> comparator5;
        private final Column2<?>[] keys6;
        private final ArrayComparator<ArrayInf<?>> comparator6;
        private final Column2<?>[] keys7;
        private final ArrayComparator<ArrayInf<?>> comparator7;

        /**
         * Cache filled on the first comparators() call and returned unchanged after that. Callers
         * get the same array instance each time, so a write into it affects later callers too.
         */
        private ArrayComparator<T>[] comparators;
        /**
         * Cache filled on the first keyNames() call, one entry per key array, in pair order.
         */
        private String[] keyNames;

        /**
         * Stores the references as given, with no null or length checks. The factory has already
         * checked that the counts match.
         */
        public Chain8(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2, Column2<?>[] keys3, ArrayComparator<ArrayInf<?>> comparator3, Column2<?>[] keys4, ArrayComparator<ArrayInf<?>> comparator4, Column2<?>[] keys5, ArrayComparator<ArrayInf<?>> comparator5, Column2<?>[] keys6, ArrayComparator<ArrayInf<?>> comparator6, Column2<?>[] keys7, ArrayComparator<ArrayInf<?>> comparator7) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
            this.keys4 = keys4;
            this.comparator4 = comparator4;
            this.keys5 = keys5;
            this.comparator5 = comparator5;
            this.keys6 = keys6;
            this.comparator6 = comparator6;
            this.keys7 = keys7;
            this.comparator7 = comparator7;
        }

        @Override
        public int compare(T v1, T v2) {
            // A null argument passes a null ArrayInf to every comparator, so null handling is left
            // to each ArrayComparator. A non-null argument must implement WithArrayInf, or the
            // cast throws ClassCastException. The ArrayInf is fetched once per side and shared by
            // all eight comparisons.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            // Each comparator gets the whole ArrayInf of both sides. The stored key arrays are not
            // passed here; they are used only by keyArrays() and keyNames().
            rt = comparator0.compare(a1, a2);
            // Returns as soon as one comparator sees a difference. For example, if comparator0
            // gives 0 and comparator1 gives -2, the result is -2 and comparators 2 to 7 are never
            // called.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator3.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator4.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator5.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator6.compare(a1, a2);
            if (rt != 0) return rt;
            // The last comparator's result is returned as it is, so 0 here means all eight
            // comparators tied.
            rt = comparator7.compare(a1, a2);
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Each ArrayInf-based comparator is wrapped in a ComparatorAdapter so the array
            // matches the ArrayComparator<T> type that ComparatorSpec expects. The array position
            // follows the pair order.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2),
                        new ComparatorAdapter<>(comparator3),
                        new ComparatorAdapter<>(comparator4),
                        new ComparatorAdapter<>(comparator5),
                        new ComparatorAdapter<>(comparator6),
                        new ComparatorAdapter<>(comparator7)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // A new outer array is built on every call, but the inner Column2 arrays are the
            // stored references themselves, not copies.
            return new Column2[][]{keys0, keys1, keys2, keys3, keys4, keys5, keys6, keys7};
        }

        @Override
        public String[] keyNames() {
            // Each name comes from ColumnNames.nameOf on the matching key array and is computed
            // once, then reused by later calls.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2),
                        ColumnNames.nameOf(keys3),
                        ColumnNames.nameOf(keys4),
                        ColumnNames.nameOf(keys5),
                        ColumnNames.nameOf(keys6),
                        ColumnNames.nameOf(keys7)
                };
            }
            return keyNames;
        }

    }

    /**
     * Seven-pair chain: the same layout and first-difference rule as Chain8, with one pair fewer.
     */
    static final class Chain7<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<ArrayInf<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<ArrayInf<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<ArrayInf<?>> comparator5;
        private final Column2<?>[] keys6;
        private final ArrayComparator<ArrayInf<?>> comparator6;

        /**
         * Built lazily and cached by comparators(); the same instance is returned on every later
         * call.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Assigns the seven pairs in order; pair 0 gets the highest priority in compare.
         */
        public Chain7(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2, Column2<?>[] keys3, ArrayComparator<ArrayInf<?>> comparator3, Column2<?>[] keys4, ArrayComparator<ArrayInf<?>> comparator4, Column2<?>[] keys5, ArrayComparator<ArrayInf<?>> comparator5, Column2<?>[] keys6, ArrayComparator<ArrayInf<?>> comparator6) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
            this.keys4 = keys4;
            this.comparator4 = comparator4;
            this.keys5 = keys5;
            this.comparator5 = comparator5;
            this.keys6 = keys6;
            this.comparator6 = comparator6;
        }

        @Override
        public int compare(T v1, T v2) {
            // A null value maps to a null ArrayInf. Any other value is cast to WithArrayInf, and
            // the cast fails with ClassCastException if the value does not implement it.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // Later comparators run only while every earlier one returns 0. For example, a result
            // of 4 here ends the comparison with 4.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator3.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator4.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator5.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator6.compare(a1, a2);
            // The result of comparator6 is final, whether it is zero or not.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Adapters are created only once; a second call skips this block and returns the
            // cached array.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2),
                        new ComparatorAdapter<>(comparator3),
                        new ComparatorAdapter<>(comparator4),
                        new ComparatorAdapter<>(comparator5),
                        new ComparatorAdapter<>(comparator6)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // Fresh outer array, shared inner key arrays.
            return new Column2[][]{keys0, keys1, keys2, keys3, keys4, keys5, keys6};
        }

        @Override
        public String[] keyNames() {
            // Names are resolved through ColumnNames.nameOf, one per key array in pair order, and
            // cached.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2),
                        ColumnNames.nameOf(keys3),
                        ColumnNames.nameOf(keys4),
                        ColumnNames.nameOf(keys5),
                        ColumnNames.nameOf(keys6)
                };
            }
            return keyNames;
        }

    }

    /**
     * Six-pair chain: the same design as Chain8, holding pairs 0 to 5 in separate fields.
     */
    static final class Chain6<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<ArrayInf<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<ArrayInf<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<ArrayInf<?>> comparator5;

        /**
         * Cached adapter array, created on first request.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Stores the six pairs without copying or validating them.
         */
        public Chain6(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2, Column2<?>[] keys3, ArrayComparator<ArrayInf<?>> comparator3, Column2<?>[] keys4, ArrayComparator<ArrayInf<?>> comparator4, Column2<?>[] keys5, ArrayComparator<ArrayInf<?>> comparator5) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
            this.keys4 = keys4;
            this.comparator4 = comparator4;
            this.keys5 = keys5;
            this.comparator5 = comparator5;
        }

        @Override
        public int compare(T v1, T v2) {
            // Both ArrayInf values are read before any comparator runs; a null input becomes a
            // null ArrayInf.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // Any non-zero result ends the comparison at once, so lower-priority keys are checked
            // only on ties.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator3.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator4.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator5.compare(a1, a2);
            // Reached only when comparators 0 to 4 all tied; the last comparator decides.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Wraps the six ArrayInf comparators in ComparatorAdapter once and keeps them.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2),
                        new ComparatorAdapter<>(comparator3),
                        new ComparatorAdapter<>(comparator4),
                        new ComparatorAdapter<>(comparator5)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // Pair order is kept: index 0 holds keys0.
            return new Column2[][]{keys0, keys1, keys2, keys3, keys4, keys5};
        }

        @Override
        public String[] keyNames() {
            // Computed on the first call from ColumnNames.nameOf, then reused.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2),
                        ColumnNames.nameOf(keys3),
                        ColumnNames.nameOf(keys4),
                        ColumnNames.nameOf(keys5)
                };
            }
            return keyNames;
        }

    }

    /**
     * Five-pair chain: the same design as Chain8, with pairs 0 to 4.
     */
    static final class Chain5<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<ArrayInf<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<ArrayInf<?>> comparator4;

        /**
         * Lazily filled adapter cache.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Keeps the caller's key arrays and comparators by reference.
         */
        public Chain5(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2, Column2<?>[] keys3, ArrayComparator<ArrayInf<?>> comparator3, Column2<?>[] keys4, ArrayComparator<ArrayInf<?>> comparator4) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
            this.keys4 = keys4;
            this.comparator4 = comparator4;
        }

        @Override
        public int compare(T v1, T v2) {
            // Null inputs become null ArrayInf values. Non-null inputs must implement
            // WithArrayInf.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // For example, results 0, 0, 7 from comparators 0 to 2 give 7, and comparators 3 and 4
            // are not called.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator3.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator4.compare(a1, a2);
            // Zero here means all five comparators returned 0.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Built on the first call only; later calls return the same array.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2),
                        new ComparatorAdapter<>(comparator3),
                        new ComparatorAdapter<>(comparator4)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // New outer array on each call, holding the stored inner arrays.
            return new Column2[][]{keys0, keys1, keys2, keys3, keys4};
        }

        @Override
        public String[] keyNames() {
            // Names are built once through ColumnNames.nameOf, one per key array.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2),
                        ColumnNames.nameOf(keys3),
                        ColumnNames.nameOf(keys4)
                };
            }
            return keyNames;
        }

    }

    /**
     * Four-pair chain: the same design as Chain8, with pairs 0 to 3.
     */
    static final class Chain4<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<ArrayInf<?>> comparator3;

        /**
         * Adapter array cache, null until comparators() is first called.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Stores four pairs in the order given, which is also the order of comparison priority.
         */
        public Chain4(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2, Column2<?>[] keys3, ArrayComparator<ArrayInf<?>> comparator3) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
        }

        @Override
        public int compare(T v1, T v2) {
            // Each side's ArrayInf is fetched once and reused by all four comparators.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // Stops at the first non-zero comparator result.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator3.compare(a1, a2);
            // The fourth comparator settles values that tied on the first three.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Lazy, one-time creation of the four ComparatorAdapter wrappers.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2),
                        new ComparatorAdapter<>(comparator3)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // Returns the four stored key arrays in a new outer array.
            return new Column2[][]{keys0, keys1, keys2, keys3};
        }

        @Override
        public String[] keyNames() {
            // Names are resolved once and cached for later calls.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2),
                        ColumnNames.nameOf(keys3)
                };
            }
            return keyNames;
        }

    }

    /**
     * Three-pair chain: the same design as Chain8, with pairs 0 to 2.
     */
    static final class Chain3<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<ArrayInf<?>> comparator2;

        /**
         * Adapter cache, set on the first comparators() call.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Stores the three pairs by reference, in the order given.
         */
        public Chain3(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1, Column2<?>[] keys2, ArrayComparator<ArrayInf<?>> comparator2) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
        }

        @Override
        public int compare(T v1, T v2) {
            // The null check keeps a null value from being dereferenced; the comparators receive
            // null instead.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // If comparator0 finds a difference, it alone decides the order.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            if (rt != 0) return rt;
            rt = comparator2.compare(a1, a2);
            // For example, with results 0, 0, -1 the values compare as -1.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // Created once, then shared across calls.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1),
                        new ComparatorAdapter<>(comparator2)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // Fresh outer array, with the stored inner key arrays in pair order.
            return new Column2[][]{keys0, keys1, keys2};
        }

        @Override
        public String[] keyNames() {
            // Built once from ColumnNames.nameOf for each of the three key arrays.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1),
                        ColumnNames.nameOf(keys2)
                };
            }
            return keyNames;
        }

    }

    /**
     * Smallest fixed chain the factories build, with two pairs. A single pair is built as a ChainN
     * instead.
     */
    static final class Chain2<T> extends MultiKeyComparator<T> {
        private final Column2<?>[] keys0;
        private final ArrayComparator<ArrayInf<?>> comparator0;
        private final Column2<?>[] keys1;
        private final ArrayComparator<ArrayInf<?>> comparator1;

        /**
         * Adapter cache, filled lazily.
         */
        private ArrayComparator<T>[] comparators;
        private String[] keyNames;

        /**
         * Keeps both pairs by reference; pair 0 has priority.
         */
        public Chain2(Column2<?>[] keys0, ArrayComparator<ArrayInf<?>> comparator0, Column2<?>[] keys1, ArrayComparator<ArrayInf<?>> comparator1) {
            this.keys0 = keys0;
            this.comparator0 = comparator0;
            this.keys1 = keys1;
            this.comparator1 = comparator1;
        }

        @Override
        public int compare(T v1, T v2) {
            // A null argument becomes a null ArrayInf for both comparators.
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            rt = comparator0.compare(a1, a2);
            // A non-zero result from comparator0 is returned without calling comparator1.
            if (rt != 0) return rt;
            rt = comparator1.compare(a1, a2);
            // comparator1 only breaks ties left by comparator0, so its result is final.
            return rt;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // The two adapters are created on the first call and reused after that.
            if (this.comparators == null) {
                this.comparators = new ArrayComparator[]{
                        new ComparatorAdapter<>(comparator0),
                        new ComparatorAdapter<>(comparator1)
                };
            }
            return comparators;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Column2<?>[][] keyArrays() {
            // New outer array on each call; the inner arrays are the stored ones.
            return new Column2[][]{keys0, keys1};
        }

        @Override
        public String[] keyNames() {
            // Both names are computed once and cached.
            if (this.keyNames == null) {
                this.keyNames = new String[]{
                        ColumnNames.nameOf(keys0),
                        ColumnNames.nameOf(keys1)
                };
            }
            return keyNames;
        }

    }

    /**
     * General chain holding its pairs in two parallel arrays of equal length. The factories use it
     * for 0, 1 or more than 8 pairs, and it can also be built directly through either constructor.
     */
    @SuppressWarnings("rawtypes")
    final static class ChainN<T> extends MultiKeyComparator<T> {
        /**
         * Outer index i holds the key columns for arrayComparators[i]. Both constructors make the
         * two arrays the same length.
         */
        private final Column2<?>[][] keyArrays;
        /**
         * Comparators run in array order; index 0 has the highest priority.
         */
        private final ArrayComparator<ArrayInf<?>>[] arrayComparators;

        /**
         * Adapter cache, built lazily with one entry per pair.
         */
        private ArrayComparator<T>[] comparators;
        /**
         * Name cache, built lazily with one entry per key array.
         */
        private String[] keyNames;

        /**
         * Construct a {@link MultiKeyComparator} instance.
         *
         * @param keyArrays   Outer array is a sequence of keys used by the {@link ComparatorSpec} which paired in the same position.
         * @param comparators Wrap multiple {@link ArrayComparator}s.
         */
        public ChainN(Column2<?>[][] keyArrays, ArrayComparator<ArrayInf<?>>... comparators) {
            // This check also guards direct construction, which skips the factory's own check, and
            // throws IllegalArgumentException instead. The caller's arrays are kept by reference,
            // not copied.
            if (keyArrays.length != comparators.length) {
                throw new IllegalArgumentException("[cStAs1001]");
            }
            this.keyArrays = keyArrays;
            this.arrayComparators = comparators;
        }

        /**
         * @param keyArrays   参数 comparators 中各个 {@link ArrayComparator} 对应的 columns ，长度与参数 {@code comparators} 一致。
         * @param comparators 若干 ArrayComparator 的组合
         */
        @SuppressWarnings("unchecked")
        public ChainN(List<Column2<?>[]> keyArrays, List<ArrayComparator<ArrayInf<?>>> comparators) {
            // Both lists are checked against each other before any arrays are allocated.
            final int len = keyArrays.size();
            if (len != comparators.size()) {
                throw new IllegalArgumentException("[cStAs1002]");
            }
            // Both arrays are allocated at exactly len entries. Since toArray fits the list into
            // an array of matching size, the list elements are written into these fields rather
            // than into a newly allocated array.
            this.keyArrays = new Column2<?>[len][];
            this.arrayComparators = new ArrayComparator[len];
            // This copy breaks the link to the caller's lists, so adding to or removing from them
            // later has no effect here.
            keyArrays.toArray((Column2<?>[][]) this.keyArrays);
            comparators.toArray((ArrayComparator<ArrayInf<?>>[]) this.arrayComparators);
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compare(T v1, T v2) {
            final ArrayInf<?> a1 = v1 == null ? null : ((WithArrayInf) v1).$glimpseArrayInf();
            final ArrayInf<?> a2 = v2 == null ? null : ((WithArrayInf) v2).$glimpseArrayInf();
            int rt;
            // Loops in priority order and returns the first non-zero result. A raw type is used so
            // that each element can take the wildcard ArrayInf values.
            for (ArrayComparator cn : arrayComparators) {
                // 调用实际的 comparator 比较
                rt = cn.compare(a1, a2);
                if (rt != 0) {
                    return rt;
                }
            }
            // Reached when every comparator returned 0, or when there are no comparators at all.
            return 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ArrayComparator<T>[] comparators() {
            // The length comes from keyArrays, which both constructors make equal to the
            // comparator count, so each index has a comparator to wrap.
            if (this.comparators == null) {
                final int len = this.keyArrays.length;
                ArrayComparator[] cstors = new ArrayComparator[len];
                for (int i = 0; i < len; i++) {
                    cstors[i] = new ComparatorAdapter<>(this.arrayComparators[i]);
                }
                this.comparators = cstors;
            }
            return comparators;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            // Returns the internal array itself, not a copy, unlike the fixed-size chains, which
            // build a new outer array. Writes through the result change this comparator's keys.
            return this.keyArrays;
        }

        @Override
        public String[] keyNames() {
            // Builds one name per key array through ColumnNames.nameOf on the first call; an empty
            // chain gets an empty array.
            if (this.keyNames == null) {
                final int len = this.keyArrays.length;
                String[] cstors = new String[len];
                for (int i = 0; i < len; i++) {
                    cstors[i] = ColumnNames.nameOf(this.keyArrays[i]);
                }
                this.keyNames = cstors;
            }
            return keyNames;
        }

    }


}
