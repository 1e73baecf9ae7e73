/*
 * Builds one ordering over objects that carry a Store by applying several store comparators in
 * turn until one of them reports a difference. The two static factories check that the number of
 * key arrays matches the number of comparators. They then pick a fixed-arity subclass for two to
 * eight pairs, or the array-backed ComparatorChainN for any other count. Each subclass unwraps
 * both arguments to their Store once per compare call and hands that same pair to each comparator
 * in order, so earlier comparators take precedence. The Column2 key arrays serve only keyArrays
 * and keyNames, and adapter and name arrays are built on first request and then reused.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * Shared base of every chain. It adds only the two factories, while each concrete chain implements
 * compare, comparators, keyArrays and keyNames from ComparatorSpec, keeping keys and comparators
 * paired position by position.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ComparatorChain<T> implements ComparatorSpec<T> {

    /**
     * 要素数が2～8のときは専用の実装を、それ以外のときは汎用の実装を生成します
     */
    @SuppressWarnings("unchecked")
    public static <T> ComparatorChain<T> ofArrays(Column2<?>[][] keyArrays, ArrayComparator<Store<?>>... comparators) {
        // Position i of keyArrays pairs with position i of comparators, and the number of pairs
        // alone decides which subclass is built.
        int size = keyArrays.length;

        // A length mismatch is rejected here with IllegalStateException before any constructor
        // runs, so factory callers never see the IllegalArgumentException that ComparatorChainN
        // raises for the same condition.
        if (size != comparators.length) {
            throw new IllegalStateException("[cStSs1003]");
        }
        // Counts 0, 1 and 9 or more all fall to the default branch. A single pair builds a
        // ComparatorChainN over one-element arrays, and zero pairs build a chain whose compare
        // returns 0 for every pair of elements.
        switch (size) {
            case 2:
                // The fixed-arity constructors receive the inner key arrays and comparators by
                // reference, so later changes to those inner arrays show up through keyArrays()
                // and, before the first call, through keyNames().
                return new ComparatorChain2<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1]);
            case 3:
                return new ComparatorChain3<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2]);
            case 4:
                return new ComparatorChain4<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2], keyArrays[3], comparators[3]);
            case 5:
                return new ComparatorChain5<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2], keyArrays[3], comparators[3], keyArrays[4], comparators[4]);
            case 6:
                return new ComparatorChain6<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2], keyArrays[3], comparators[3], keyArrays[4], comparators[4], keyArrays[5], comparators[5]);
            case 7:
                return new ComparatorChain7<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2], keyArrays[3], comparators[3], keyArrays[4], comparators[4], keyArrays[5], comparators[5], keyArrays[6], comparators[6]);
            case 8:
                return new ComparatorChain8<T>(keyArrays[0], comparators[0], keyArrays[1], comparators[1], keyArrays[2], comparators[2], keyArrays[3], comparators[3], keyArrays[4], comparators[4], keyArrays[5], comparators[5], keyArrays[6], comparators[6], keyArrays[7], comparators[7]);
            default:
                // Both arrays are passed on as they are. ComparatorChainN keeps them without
                // copying, so its keyArrays() returns this same outer array the caller supplied.
                return new ComparatorChainN<T>(keyArrays, comparators);
        }
    }

    /**
     * 要素数が2～8のときは専用の実装を、それ以外のときは汎用の実装を生成します
     */
    @SuppressWarnings("unchecked")
    public static <T> ComparatorChain<T> ofLists(
            List<Column2<?>[]> keyArrayList,
            List<ArrayComparator<Store<?>>> comparatorList)
    {
        // Same selection as ofArrays, driven by the list size instead of an array length.
        int size = keyArrayList.size();
        // A mismatch again surfaces as IllegalStateException here, ahead of the
        // IllegalArgumentException check in the list constructor of ComparatorChainN.
        if (size != comparatorList.size()) {
            throw new IllegalStateException("[cStSs1004]");
        }
        switch (size) {
            case 2:
                // Elements are fetched by index and stored in fields; the lists themselves are not
                // kept, so changing a list afterwards does not alter the chain.
                return new ComparatorChain2<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1));
            case 3:
                return new ComparatorChain3<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2));
            case 4:
                return new ComparatorChain4<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2), keyArrayList.get(3), comparatorList.get(3));
            case 5:
                return new ComparatorChain5<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2), keyArrayList.get(3), comparatorList.get(3), keyArrayList.get(4), comparatorList.get(4));
            case 6:
                return new ComparatorChain6<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2), keyArrayList.get(3), comparatorList.get(3), keyArrayList.get(4), comparatorList.get(4), keyArrayList.get(5), comparatorList.get(5));
            case 7:
                return new ComparatorChain7<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2), keyArrayList.get(3), comparatorList.get(3), keyArrayList.get(4), comparatorList.get(4), keyArrayList.get(5), comparatorList.get(5), keyArrayList.get(6), comparatorList.get(6));
            case 8:
                return new ComparatorChain8<T>(keyArrayList.get(0), comparatorList.get(0), keyArrayList.get(1), comparatorList.get(1), keyArrayList.get(2), comparatorList.get(2), keyArrayList.get(3), comparatorList.get(3), keyArrayList.get(4), comparatorList.get(4), keyArrayList.get(5), comparatorList.get(5), keyArrayList.get(6), comparatorList.get(6), keyArrayList.get(7), comparatorList.get(7));
            default:
                // The list constructor copies the element references into new arrays, so later
                // additions or removals on the lists do not reach this chain.
                return new ComparatorChainN<T>(keyArrayList, comparatorList);
        }
    }

    /**
     * Two-pair chain that holds each key array and comparator in its own final field, so compare
     * runs as straight-line code with no loop or array indexing.
     */
    static final class ComparatorChain2<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        /**
         * Left null until the first comparators() call, then returned as the same array instance
         * on every later call.
         */
        private ArrayComparator<T>[] comparatorCache;
        /**
         * Filled on the first keyNames() call with one entry per key array, in chain order.
         */
        private String[] keyNameCache;

        /**
         * Stores its arguments as given with no null checks, so a null comparator goes unnoticed
         * until compare reaches it and throws NullPointerException.
         */
        public ComparatorChain2(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2) {
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
        }

        @Override
        public int compare(T t1, T t2) {
            // A null element maps to a null store that is still passed to every comparator, so the
            // comparators alone decide where nulls sort. A non-null element that is not a
            // StoreHolder fails this cast with ClassCastException.
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            // The first comparator decides unless it returns 0; if it returns 5, compare returns 5
            // and comparator2 is never called.
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;

            // Reached only on a tie in comparator1, so this value is final, including 0 when both
            // comparators tie.
            return comparator2.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                // Each adapter wraps the matching Store comparator so callers receive comparators
                // typed on T, in the same order compare applies them.
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            // A new outer array is built on every call, but its elements are the stored key arrays
            // themselves, not copies.
            return new Column2[][] {
                keys1, keys2
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                // ColumnNames.names reduces one key array to one String, so the result holds
                // exactly one name per comparator position.
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Three-pair form of the ComparatorChain2 layout; its fields, lazy caches and key reporting
     * follow the same rules.
     */
    static final class ComparatorChain3<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain3(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3) {
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
        }

        @Override
        public int compare(T t1, T t2) {
            // Both stores are fetched once here and reused for all three comparators rather than
            // unwrapped again at each step.
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            result1 = comparator1.compare(store1, store2);
            // The early returns keep the order lexicographic. With results 0, -2 and 7 from the
            // three comparators, compare returns -2 and comparator3 is never called.
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;

            // Only a tie on both earlier comparators reaches the last one.
            return comparator3.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                // The cached adapters line up with comparator1 to comparator3 by index, matching
                // the positions reported by keyArrays and keyNames.
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            return new Column2[][] {
                keys1, keys2, keys3
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Four-pair form of the same layout. Compare tries comparator1 through comparator4 in that
     * order and stops at the first non-zero result.
     */
    static final class ComparatorChain4<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<Store<?>> comparator4;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain4(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3, Column2<?>[] keys4, ArrayComparator<Store<?>> comparator4) {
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
        public int compare(T t1, T t2) {
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            // result1 is reused at every step, and its value comes straight from whichever
            // comparator decided, so callers see that comparator's magnitude and not just its
            // sign.
            int result1;
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator3.compare(store1, store2);
            if (result1 != 0) return result1;

            return comparator4.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                    new StoreComparatorAdapter<T>(comparator4),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            // The four stored arrays appear in chain order, with keys1 at index 0 to match the
            // first adapter returned by comparators().
            return new Column2[][] {
                keys1, keys2, keys3, keys4
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                    ColumnNames.names(keys4),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Five-pair form with the same unrolled compare, lazy caches and fresh outer array from
     * keyArrays.
     */
    static final class ComparatorChain5<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<Store<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<Store<?>> comparator5;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain5(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3, Column2<?>[] keys4, ArrayComparator<Store<?>> comparator4, Column2<?>[] keys5, ArrayComparator<Store<?>> comparator5) {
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
        public int compare(T t1, T t2) {
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator3.compare(store1, store2);
            if (result1 != 0) return result1;
            // All four earlier comparators must tie before comparator5 is consulted; for example,
            // results 0, 0, 0, 0 and then 1 give 1.
            result1 = comparator4.compare(store1, store2);
            if (result1 != 0) return result1;

            return comparator5.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                    new StoreComparatorAdapter<T>(comparator4),
                    new StoreComparatorAdapter<T>(comparator5),
                };
            }
            return comparatorCache;
        }
        @Override
        public Column2<?>[][] keyArrays() {
            return new Column2[][] {
                keys1, keys2, keys3, keys4, keys5
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                // Names are computed once. Because the same array is returned afterwards, a caller
                // who writes into it changes what every later caller sees.
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                    ColumnNames.names(keys4),
                    ColumnNames.names(keys5),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Six-pair form following the same pattern as the smaller fixed chains.
     */
    static final class ComparatorChain6<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<Store<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<Store<?>> comparator5;
        private final Column2<?>[] keys6;
        private final ArrayComparator<Store<?>> comparator6;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain6(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3, Column2<?>[] keys4, ArrayComparator<Store<?>> comparator4, Column2<?>[] keys5, ArrayComparator<Store<?>> comparator5, Column2<?>[] keys6, ArrayComparator<Store<?>> comparator6) {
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
        public int compare(T t1, T t2) {
            // Same null handling as the other forms: a null element becomes a null store, and a
            // non-StoreHolder element fails the cast.
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator3.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator4.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator5.compare(store1, store2);
            if (result1 != 0) return result1;

            // Reached after five ties; its result, including 0, is returned unchanged.
            return comparator6.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                // The adapters are created once, in the comparison order, and shared by every
                // later call.
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                    new StoreComparatorAdapter<T>(comparator4),
                    new StoreComparatorAdapter<T>(comparator5),
                    new StoreComparatorAdapter<T>(comparator6),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            return new Column2[][] {
                keys1, keys2, keys3, keys4, keys5, keys6
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                    ColumnNames.names(keys4),
                    ColumnNames.names(keys5),
                    ColumnNames.names(keys6),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Seven-pair form following the same pattern.
     */
    static final class ComparatorChain7<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<Store<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<Store<?>> comparator5;
        private final Column2<?>[] keys6;
        private final ArrayComparator<Store<?>> comparator6;
        private final Column2<?>[] keys7;
        private final ArrayComparator<Store<?>> comparator7;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain7(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3, Column2<?>[] keys4, ArrayComparator<Store<?>> comparator4, Column2<?>[] keys5, ArrayComparator<Store<?>> comparator5, Column2<?>[] keys6, ArrayComparator<Store<?>> comparator6, Column2<?>[] keys7, ArrayComparator<Store<?>> comparator7) {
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
        public int compare(T t1, T t2) {
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator3.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator4.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator5.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator6.compare(store1, store2);
            if (result1 != 0) return result1;

            // The seventh comparator settles any tie left by the first six; a further tie returns
            // 0.
            return comparator7.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                    new StoreComparatorAdapter<T>(comparator4),
                    new StoreComparatorAdapter<T>(comparator5),
                    new StoreComparatorAdapter<T>(comparator6),
                    new StoreComparatorAdapter<T>(comparator7),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            return new Column2[][] {
                keys1, keys2, keys3, keys4, keys5, keys6, keys7
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                    ColumnNames.names(keys4),
                    ColumnNames.names(keys5),
                    ColumnNames.names(keys6),
                    ColumnNames.names(keys7),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * Eight-pair form, the largest fixed arity; a ninth pair sends either factory to
     * ComparatorChainN instead.
     */
    static final class ComparatorChain8<T> extends ComparatorChain<T> {
        private final Column2<?>[] keys1;
        private final ArrayComparator<Store<?>> comparator1;
        private final Column2<?>[] keys2;
        private final ArrayComparator<Store<?>> comparator2;
        private final Column2<?>[] keys3;
        private final ArrayComparator<Store<?>> comparator3;
        private final Column2<?>[] keys4;
        private final ArrayComparator<Store<?>> comparator4;
        private final Column2<?>[] keys5;
        private final ArrayComparator<Store<?>> comparator5;
        private final Column2<?>[] keys6;
        private final ArrayComparator<Store<?>> comparator6;
        private final Column2<?>[] keys7;
        private final ArrayComparator<Store<?>> comparator7;
        private final Column2<?>[] keys8;
        private final ArrayComparator<Store<?>> comparator8;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        public ComparatorChain8(Column2<?>[] keys1, ArrayComparator<Store<?>> comparator1, Column2<?>[] keys2, ArrayComparator<Store<?>> comparator2, Column2<?>[] keys3, ArrayComparator<Store<?>> comparator3, Column2<?>[] keys4, ArrayComparator<Store<?>> comparator4, Column2<?>[] keys5, ArrayComparator<Store<?>> comparator5, Column2<?>[] keys6, ArrayComparator<Store<?>> comparator6, Column2<?>[] keys7, ArrayComparator<Store<?>> comparator7, Column2<?>[] keys8, ArrayComparator<Store<?>> comparator8) {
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
            this.keys8 = keys8;
            this.comparator8 = comparator8;
        }

        @Override
        public int compare(T t1, T t2) {
            // Both stores are taken once and passed unchanged to all eight comparators.
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();

            int result1;
            result1 = comparator1.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator2.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator3.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator4.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator5.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator6.compare(store1, store2);
            if (result1 != 0) return result1;
            result1 = comparator7.compare(store1, store2);
            if (result1 != 0) return result1;

            // Only seven consecutive ties reach this comparator, so in most comparisons it is
            // never called.
            return comparator8.compare(store1, store2);
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                // The adapter array has eight slots, matching the eight comparator fields position
                // by position.
                comparatorCache = new ArrayComparator[] {
                    new StoreComparatorAdapter<T>(comparator1),
                    new StoreComparatorAdapter<T>(comparator2),
                    new StoreComparatorAdapter<T>(comparator3),
                    new StoreComparatorAdapter<T>(comparator4),
                    new StoreComparatorAdapter<T>(comparator5),
                    new StoreComparatorAdapter<T>(comparator6),
                    new StoreComparatorAdapter<T>(comparator7),
                    new StoreComparatorAdapter<T>(comparator8),
                };
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            // Builds a fresh eight-element outer array each call; the inner arrays are shared with
            // this chain.
            return new Column2[][] {
                keys1, keys2, keys3, keys4, keys5, keys6, keys7, keys8
            };
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                // The eight names follow the same positions as comparators() and keyArrays().
                keyNameCache = new String[] {
                    ColumnNames.names(keys1),
                    ColumnNames.names(keys2),
                    ColumnNames.names(keys3),
                    ColumnNames.names(keys4),
                    ColumnNames.names(keys5),
                    ColumnNames.names(keys6),
                    ColumnNames.names(keys7),
                    ColumnNames.names(keys8),
                };
            }
            return keyNameCache;
        }
    }

    /**
     * General chain that keeps its pairs in parallel arrays and loops over them. The factories use
     * it for any count outside two to eight.
     */
    static final class ComparatorChainN<T> extends ComparatorChain<T> {
        /**
         * Entry i pairs with comparators[i]; both constructors reject inputs whose lengths differ.
         */
        private final Column2<?>[][] keyArrays;
        private final ArrayComparator<Store<?>>[] comparators;
        private ArrayComparator<T>[] comparatorCache;
        private String[] keyNameCache;

        /**
         * Keeps the given arrays without copying, so the caller's arrays are shared with this
         * chain.
         */
        public ComparatorChainN(Column2<?>[][] keyArrays, ArrayComparator<Store<?>>... comparators) {
            // Direct callers get IllegalArgumentException on a mismatch, unlike the
            // IllegalStateException thrown by the factories.
            if (keyArrays.length != comparators.length) {
                throw new IllegalArgumentException("[cStSs1001]");
            }
            this.keyArrays = keyArrays;
            this.comparators = comparators;
        }
        public ComparatorChainN(
                List<Column2<?>[]> keyArrayList,
                List<ArrayComparator<Store<?>>> comparatorList)
        {
            // The list sizes are compared before any array is allocated, so a mismatch leaves no
            // half-built fields behind.
            int size = keyArrayList.size();
            if (size != comparatorList.size()) {
                throw new IllegalArgumentException("[cStSs1002]");
            }
            // The arrays are sized exactly to the lists, so toArray fills them in place instead of
            // allocating new ones.
            keyArrays = new Column2[size][];
            comparators = new ArrayComparator[size];
            // List order becomes array order, which fixes the order compare tries the comparators
            // in.
            keyArrayList.toArray(keyArrays);
            comparatorList.toArray(comparators);
        }

        @Override
        public int compare(T t1, T t2) {
            // Same unwrapping as the fixed forms: null elements become null stores, and any other
            // element must be a StoreHolder.
            Store<?> store1 = t1 == null ? null : ((StoreHolder)t1).$getStore();
            Store<?> store2 = t2 == null ? null : ((StoreHolder)t2).$getStore();
            int result1;
            // Comparators are tried in array order. With an empty array the loop body never runs.
            for (ArrayComparator<Store<?>> comparator : comparators) {
                result1 = comparator.compare(store1, store2);
                if (result1 != 0) return result1;
            }
            // Reached on a tie in every comparator, or immediately when the chain has no pairs, so
            // an empty chain treats all elements as equal.
            return 0;
        }

        @Override
        public ArrayComparator<T>[] comparators() {
            if (comparatorCache == null) {
                // The size is taken from keyArrays, which the constructors keep equal in length to
                // comparators.
                int size = keyArrays.length;
                ArrayComparator<T>[] acs = new ArrayComparator[size];
                for (int i = 0; i < size; i++) {
                    // Each adapter wraps the comparator at the same index, keeping the order used
                    // by compare.
                    acs[i] = new StoreComparatorAdapter<T>(comparators[i]);
                }
                // The field is assigned only after the array is fully filled, so a completed call
                // never publishes a partly filled array.
                comparatorCache = acs;
            }
            return comparatorCache;
        }

        @Override
        public Column2<?>[][] keyArrays() {
            // Unlike the fixed forms, returns the stored outer array itself, so writes into it
            // change what this chain reports, though not how compare orders.
            return keyArrays;
        }

        @Override
        public String[] keyNames() {
            if (keyNameCache == null) {
                // Built once from the key arrays present at the first call; later changes to those
                // arrays do not refresh the cached names.
                int size = keyArrays.length;
                String[] kns = new String[size];
                for (int i = 0; i < size; i++) {
                    // One String per key array, at the same index as its comparator.
                    kns[i] = ColumnNames.names(keyArrays[i]);
                }
                keyNameCache = kns;
            }
            return keyNameCache;
        }
    }

}
