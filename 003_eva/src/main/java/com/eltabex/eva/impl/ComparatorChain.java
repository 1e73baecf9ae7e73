/*
 * Builds a multi-level comparator for objects that expose an ArrayInf, from matching arrays or
 * lists of property paths and per-path ArrayInf comparators. The static create methods check that
 * both inputs have the same length. They pick a fixed-size subclass for 2 to 8 layers, or the
 * array-backed ComparatorChainN for any other count, including 0 and 1. Every subclass fetches
 * each operand's ArrayInf once per compare call, runs the layers in input order and returns the
 * first non-zero result. Each subclass also exposes the paths, per-layer comparators typed for T
 * and field names; the comparators and names are built lazily and cached.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

/**
 * ArrayInf-driven comparator chain.
 * Each layer compares one path using a pre-built RetrievingComparator<ArrayInf<?>>.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ComparatorChain<T> implements ComparatorDescriptor<T> {

    /**
     * Index i of keysArr must hold the path that comparators[i] compares, because pairs are
     * consumed by position: reordering one array without the other mislabels the layers reported
     * by getPropertyPaths and getFieldNames. A length mismatch throws IllegalStateException before
     * any chain is built. Example: three paths and three comparators produce a ComparatorChain3
     * whose first layer is keysArr[0] with comparators[0] and whose last layer is keysArr[2] with
     * comparators[2].
     */
    public static <T> ComparatorChain<T> create(TypedProperty<?>[][] keysArr, RetrievingComparator<ArrayInf<?>>... comparators) {
        int l = keysArr.length;
        if (l != comparators.length) {
            throw new IllegalStateException("[cStAs1003]");
        }
        // The switch only spreads the pairs into constructor arguments. Layer priority in the
        // resulting chain is always the array order, whichever branch is taken.
        switch (l) {
        case 2:
            return new ComparatorChain2<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1]);
        case 3:
            return new ComparatorChain3<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2]);
        case 4:
            return new ComparatorChain4<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2],
                                           keysArr[3], comparators[3]);
        case 5:
            return new ComparatorChain5<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2],
                                           keysArr[3], comparators[3],
                                           keysArr[4], comparators[4]);
        case 6:
            return new ComparatorChain6<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2],
                                           keysArr[3], comparators[3],
                                           keysArr[4], comparators[4],
                                           keysArr[5], comparators[5]);
        case 7:
            return new ComparatorChain7<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2],
                                           keysArr[3], comparators[3],
                                           keysArr[4], comparators[4],
                                           keysArr[5], comparators[5],
                                           keysArr[6], comparators[6]);
        case 8:
            return new ComparatorChain8<T>(keysArr[0], comparators[0],
                                           keysArr[1], comparators[1],
                                           keysArr[2], comparators[2],
                                           keysArr[3], comparators[3],
                                           keysArr[4], comparators[4],
                                           keysArr[5], comparators[5],
                                           keysArr[6], comparators[6],
                                           keysArr[7], comparators[7]);
        default:
            // Counts above 8, and also 0 and 1, land here. The caller's arrays are handed over as
            // they are, and ComparatorChainN stores them without copying, so later changes the
            // caller makes to either array show up in this chain.
            return new ComparatorChainN<T>(keysArr, comparators);
        }
    }

    /**
     * Makes the same choice as the array form, reading each pair by list index, and a size
     * mismatch likewise throws IllegalStateException. Example: lists of size 9 skip every fixed
     * case and reach the default branch.
     */
    public static <T> ComparatorChain<T> create(List<TypedProperty<?>[]> keyArrL, List<RetrievingComparator<ArrayInf<?>>> comparatorL) {
        int l = keyArrL.size();
        if (l != comparatorL.size()) {
            throw new IllegalStateException("[cStAs1004]");
        }
        switch (l) {
        case 2:
            return new ComparatorChain2<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1));
        case 3:
            return new ComparatorChain3<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2));
        case 4:
            return new ComparatorChain4<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2),
                                           keyArrL.get(3), comparatorL.get(3));
        case 5:
            return new ComparatorChain5<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2),
                                           keyArrL.get(3), comparatorL.get(3),
                                           keyArrL.get(4), comparatorL.get(4));
        case 6:
            return new ComparatorChain6<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2),
                                           keyArrL.get(3), comparatorL.get(3),
                                           keyArrL.get(4), comparatorL.get(4),
                                           keyArrL.get(5), comparatorL.get(5));
        case 7:
            return new ComparatorChain7<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2),
                                           keyArrL.get(3), comparatorL.get(3),
                                           keyArrL.get(4), comparatorL.get(4),
                                           keyArrL.get(5), comparatorL.get(5),
                                           keyArrL.get(6), comparatorL.get(6));
        case 8:
            return new ComparatorChain8<T>(keyArrL.get(0), comparatorL.get(0),
                                           keyArrL.get(1), comparatorL.get(1),
                                           keyArrL.get(2), comparatorL.get(2),
                                           keyArrL.get(3), comparatorL.get(3),
                                           keyArrL.get(4), comparatorL.get(4),
                                           keyArrL.get(5), comparatorL.get(5),
                                           keyArrL.get(6), comparatorL.get(6),
                                           keyArrL.get(7), comparatorL.get(7));
        default:
            // Unlike the array form, this branch leads to the list constructor, which copies both
            // lists into new arrays, so later list changes do not reach the built chain.
            return new ComparatorChainN<T>(keyArrL, comparatorL);
        }
    }

    /**
     * Handles any layer count by looping over arrays rather than using one field per layer. With
     * zero layers, compare returns 0 for every pair and the three accessors return empty arrays.
     * With one layer it behaves as that single comparator applied to the two ArrayInf values.
     */
    static final class ComparatorChainN<T> extends ComparatorChain<T> {

        /**
         * Path per layer, index-aligned with comparators; getPropertyPaths returns this array
         * itself.
         */
        private final TypedProperty<?>[][] keyArrays;
        private final RetrievingComparator<ArrayInf<?>>[] comparators;
        /**
         * Null until the first getComparators call builds it; reused after that.
         */
        private RetrievingComparator<T>[] comparatorCache;
        /**
         * Null until the first getFieldNames call fills it from keyArrays.
         */
        private String[] keyStringCache;

        /**
         * Keeps references to both arrays rather than copies. The length check repeats the one in
         * create so that direct construction with mismatched arrays also fails, here with
         * IllegalArgumentException.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChainN(TypedProperty<?>[][] keyArrays, RetrievingComparator<ArrayInf<?>>... comparators) {
            if (keyArrays.length != comparators.length) {
                throw new IllegalArgumentException("[cStAs1001]");
            }
            this.keyArrays = keyArrays;
            this.comparators = comparators;
        }

        /**
         * Copies both lists into arrays sized to the list length. The checked sizes must match, or
         * index i of one array would describe a different layer than index i of the other.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChainN(List<TypedProperty<?>[]> keyArrL, List<RetrievingComparator<ArrayInf<?>>> comparatorL) {
            int l = keyArrL.size();
            if (l != comparatorL.size()) {
                throw new IllegalArgumentException("[cStAs1002]");
            }
            this.keyArrays = new TypedProperty<?>[l][];
            // Java cannot create an array of a parameterized type directly, hence the raw
            // RetrievingComparator array and the unchecked suppression.
            this.comparators = new RetrievingComparator[l];
            // The target arrays are exactly list-sized, so toArray fills them in place instead of
            // allocating new ones, which is why its return values can be ignored.
            keyArrL.toArray(this.keyArrays);
            comparatorL.toArray(this.comparators);
        }

        /**
         * Fetches each operand's ArrayInf once, then asks each layer in order and stops at the
         * first non-zero answer. Example: if layer 0 returns 0 and layer 1 returns -2, the result
         * is -2 and layer 2 is never called.
         */
        @Override
        public int compare(T o1, T o2) {
            // A null operand becomes a null ArrayInf, leaving null ordering to the layer
            // comparators; a non-null operand that does not implement WithArrayInf throws
            // ClassCastException here.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            for (RetrievingComparator<ArrayInf<?>> c_ : comparators) {
                int result = c_.compare(ai1, ai2);
                if (result != 0) {
                    return result;
                }
            }
            // Reached only when every layer reports a tie, or when there are no layers at all.
            return 0;
        }

        /**
         * Wraps each ArrayInf comparator in an ArrayInfDelegatingComparator so callers get
         * per-layer comparators typed for T, in chain order. The array is built once and the same
         * instance is returned afterwards, so a caller that writes into it changes what later
         * callers receive.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                int l = keyArrays.length;
                RetrievingComparator<T>[] cAs = new RetrievingComparator[l];
                for (int ix = 0; ix < l; ix++) {
                    cAs[ix] = new ArrayInfDelegatingComparator<T>(comparators[ix]);
                }
                // The cache field is assigned only after every slot of the local array is filled.
                comparatorCache = cAs;
            }
            return comparatorCache;
        }


        /**
         * Returns the stored array itself, not a copy. The fixed-size chains instead build a new
         * outer array on each call.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return keyArrays;
        }

        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                int l = keyArrays.length;
                String[] keyStrings = new String[l];
                for (int ix = 0; ix < l; ix++) {
                    keyStrings[ix] = PropertyPaths.toDottedName(keyArrays[ix]);
                }
                keyStringCache = keyStrings;
            }
            return keyStringCache;
        }
    }

    /**
     * Eight-layer chain that keeps each path and comparator in its own field and unrolls the
     * comparisons instead of looping. Fields numbered k hold the pair passed k-th to create.
     */
    static final class ComparatorChain8<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        private final TypedProperty<?>[] keys4;
        private final RetrievingComparator<ArrayInf<?>> comparator4;
        private final TypedProperty<?>[] keys5;
        private final RetrievingComparator<ArrayInf<?>> comparator5;
        private final TypedProperty<?>[] keys6;
        private final RetrievingComparator<ArrayInf<?>> comparator6;
        private final TypedProperty<?>[] keys7;
        private final RetrievingComparator<ArrayInf<?>> comparator7;
        private final TypedProperty<?>[] keys8;
        private final RetrievingComparator<ArrayInf<?>> comparator8;
        /**
         * Both caches start null and are filled by the first call to their accessor.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * Stores the eight pairs in argument order, and argument position fixes comparison
         * priority, with pair 1 consulted first. Arguments are stored without null checks, so a
         * null comparator surfaces as a NullPointerException only when compare reaches its layer.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain8(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3,
                TypedProperty<?>[] keys4, RetrievingComparator<ArrayInf<?>> comparator4,
                TypedProperty<?>[] keys5, RetrievingComparator<ArrayInf<?>> comparator5,
                TypedProperty<?>[] keys6, RetrievingComparator<ArrayInf<?>> comparator6,
                TypedProperty<?>[] keys7, RetrievingComparator<ArrayInf<?>> comparator7,
                TypedProperty<?>[] keys8, RetrievingComparator<ArrayInf<?>> comparator8) {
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

        /**
         * Follows the same tie-break rule as ComparatorChainN: each later layer is consulted only
         * while every earlier layer returned 0.
         */
        @Override
        public int compare(T o1, T o2) {
            // Each operand's ArrayInf is fetched once here and reused by all eight layers; null
            // operands become null ArrayInf values.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator3.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator4.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator5.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator6.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator7.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // The final layer's result is returned as is, since no later layer is left to break a
            // tie; 0 here means the objects tie on all eight paths.
            return comparator8.compare(ai1, ai2);
        }


        /**
         * Built on the first call, then reused; element i wraps comparator i+1, so index order
         * matches getPropertyPaths and getFieldNames.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3),
                    new ArrayInfDelegatingComparator<T>(comparator4),
                    new ArrayInfDelegatingComparator<T>(comparator5),
                    new ArrayInfDelegatingComparator<T>(comparator6),
                    new ArrayInfDelegatingComparator<T>(comparator7),
                    new ArrayInfDelegatingComparator<T>(comparator8)
                };
            }
            return comparatorCache;
        }


        /**
         * Allocates a fresh outer array on every call, but its elements are the same path arrays
         * that were passed to the constructor.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3, keys4, keys5, keys6, keys7, keys8 };
        }

        /**
         * The eight names are computed once, on the first call, in layer order.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3),
                    PropertyPaths.toDottedName(keys4),
                    PropertyPaths.toDottedName(keys5),
                    PropertyPaths.toDottedName(keys6),
                    PropertyPaths.toDottedName(keys7),
                    PropertyPaths.toDottedName(keys8)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Seven-layer unrolled chain; its compare, caching and accessor rules match the eight-layer
     * version with one layer fewer.
     */
    static final class ComparatorChain7<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        private final TypedProperty<?>[] keys4;
        private final RetrievingComparator<ArrayInf<?>> comparator4;
        private final TypedProperty<?>[] keys5;
        private final RetrievingComparator<ArrayInf<?>> comparator5;
        private final TypedProperty<?>[] keys6;
        private final RetrievingComparator<ArrayInf<?>> comparator6;
        private final TypedProperty<?>[] keys7;
        private final RetrievingComparator<ArrayInf<?>> comparator7;
        /**
         * Lazily filled caches; null means the matching accessor has not run yet.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * The pair passed first is compared first. Example: create with seven paths routes
         * keysArr[6] and comparators[6] to keys7 and comparator7.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain7(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3,
                TypedProperty<?>[] keys4, RetrievingComparator<ArrayInf<?>> comparator4,
                TypedProperty<?>[] keys5, RetrievingComparator<ArrayInf<?>> comparator5,
                TypedProperty<?>[] keys6, RetrievingComparator<ArrayInf<?>> comparator6,
                TypedProperty<?>[] keys7, RetrievingComparator<ArrayInf<?>> comparator7) {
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

        /**
         * Returns the first non-zero layer result. Example: comparator1 returns 0 and comparator2
         * returns 5, so 5 is returned and layers 3 to 7 are never called.
         */
        @Override
        public int compare(T o1, T o2) {
            // Null operands pass on as null ArrayInf values; other operands must implement
            // WithArrayInf for the cast to succeed.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator3.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator4.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator5.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator6.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // The seventh layer has the final say: its result, including 0 for a full tie, is
            // returned directly.
            return comparator7.compare(ai1, ai2);
        }


        /**
         * The first call wraps the seven comparators for type T; later calls return the same array
         * instance.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3),
                    new ArrayInfDelegatingComparator<T>(comparator4),
                    new ArrayInfDelegatingComparator<T>(comparator5),
                    new ArrayInfDelegatingComparator<T>(comparator6),
                    new ArrayInfDelegatingComparator<T>(comparator7)
                };
            }
            return comparatorCache;
        }


        /**
         * Outer array is new on each call; inner path arrays are the stored ones.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3, keys4, keys5, keys6, keys7 };
        }

        /**
         * Names are derived once from the seven paths and cached in layer order.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3),
                    PropertyPaths.toDottedName(keys4),
                    PropertyPaths.toDottedName(keys5),
                    PropertyPaths.toDottedName(keys6),
                    PropertyPaths.toDottedName(keys7)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Six-layer unrolled chain, selected by create when exactly six pairs are supplied.
     */
    static final class ComparatorChain6<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        private final TypedProperty<?>[] keys4;
        private final RetrievingComparator<ArrayInf<?>> comparator4;
        private final TypedProperty<?>[] keys5;
        private final RetrievingComparator<ArrayInf<?>> comparator5;
        private final TypedProperty<?>[] keys6;
        private final RetrievingComparator<ArrayInf<?>> comparator6;
        /**
         * Null until the matching accessor first runs.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * Fields are assigned from arguments in order, so argument order is comparison order.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain6(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3,
                TypedProperty<?>[] keys4, RetrievingComparator<ArrayInf<?>> comparator4,
                TypedProperty<?>[] keys5, RetrievingComparator<ArrayInf<?>> comparator5,
                TypedProperty<?>[] keys6, RetrievingComparator<ArrayInf<?>> comparator6) {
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

        /**
         * Consults layers 1 to 6 in order until one reports a difference.
         */
        @Override
        public int compare(T o1, T o2) {
            // ArrayInf values are extracted once per call and shared by every layer.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator3.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator4.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator5.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // Last layer: its value is returned directly, with 0 meaning all six paths tie.
            return comparator6.compare(ai1, ai2);
        }


        /**
         * Wraps the six comparators on the first call and reuses that array afterwards.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3),
                    new ArrayInfDelegatingComparator<T>(comparator4),
                    new ArrayInfDelegatingComparator<T>(comparator5),
                    new ArrayInfDelegatingComparator<T>(comparator6)
                };
            }
            return comparatorCache;
        }


        /**
         * Builds a new six-element outer array around the stored paths each time.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3, keys4, keys5, keys6 };
        }

        /**
         * Dotted names for the six paths, computed on the first call only.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3),
                    PropertyPaths.toDottedName(keys4),
                    PropertyPaths.toDottedName(keys5),
                    PropertyPaths.toDottedName(keys6)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Five-layer unrolled chain, selected by create when exactly five pairs are supplied.
     */
    static final class ComparatorChain5<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        private final TypedProperty<?>[] keys4;
        private final RetrievingComparator<ArrayInf<?>> comparator4;
        private final TypedProperty<?>[] keys5;
        private final RetrievingComparator<ArrayInf<?>> comparator5;
        /**
         * Both caches stay null until their accessor is first called.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * Pair k of the arguments becomes layer k; no argument is validated here.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain5(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3,
                TypedProperty<?>[] keys4, RetrievingComparator<ArrayInf<?>> comparator4,
                TypedProperty<?>[] keys5, RetrievingComparator<ArrayInf<?>> comparator5) {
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

        /**
         * Layers are tried in order 1 to 5, stopping at the first non-zero value.
         */
        @Override
        public int compare(T o1, T o2) {
            // A null operand yields a null ArrayInf that every layer receives unchanged.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator3.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator4.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // Fifth and final layer; its result stands, tie or not.
            return comparator5.compare(ai1, ai2);
        }


        /**
         * First call builds the wrapped comparators in layer order; later calls return the same
         * array.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3),
                    new ArrayInfDelegatingComparator<T>(comparator4),
                    new ArrayInfDelegatingComparator<T>(comparator5)
                };
            }
            return comparatorCache;
        }


        /**
         * A fresh outer array on each call, holding the five stored path arrays.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3, keys4, keys5 };
        }

        /**
         * Computes the five names once and returns the cached array afterwards.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3),
                    PropertyPaths.toDottedName(keys4),
                    PropertyPaths.toDottedName(keys5)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Four-layer unrolled chain, selected by create when exactly four pairs are supplied.
     */
    static final class ComparatorChain4<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        private final TypedProperty<?>[] keys4;
        private final RetrievingComparator<ArrayInf<?>> comparator4;
        /**
         * Lazily built on the first accessor call.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * Argument position sets layer priority, with pair 1 the most significant.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain4(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3,
                TypedProperty<?>[] keys4, RetrievingComparator<ArrayInf<?>> comparator4) {
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
            this.keys4 = keys4;
            this.comparator4 = comparator4;
        }

        /**
         * Compares layer by layer. Example: results 0, 0, 7 from the first three layers give 7,
         * and comparator4 is not called.
         */
        @Override
        public int compare(T o1, T o2) {
            // Operands are reduced to their ArrayInf once; null stays null.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator3.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // Fourth layer decides only when the first three tie.
            return comparator4.compare(ai1, ai2);
        }


        /**
         * Wraps the four comparators on the first call and reuses that array.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3),
                    new ArrayInfDelegatingComparator<T>(comparator4)
                };
            }
            return comparatorCache;
        }


        /**
         * New outer array each call; inner arrays are the stored paths.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3, keys4 };
        }

        /**
         * Names for the four paths, built once on demand.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3),
                    PropertyPaths.toDottedName(keys4)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Three-layer unrolled chain, selected by create when exactly three pairs are supplied.
     */
    static final class ComparatorChain3<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        private final TypedProperty<?>[] keys3;
        private final RetrievingComparator<ArrayInf<?>> comparator3;
        /**
         * Null until first use by the matching accessor.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * Keeps argument order as comparison order.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain3(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2,
                TypedProperty<?>[] keys3, RetrievingComparator<ArrayInf<?>> comparator3) {
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
            this.keys3 = keys3;
            this.comparator3 = comparator3;
        }

        /**
         * Layer 1 decides unless it ties, then layer 2, then layer 3.
         */
        @Override
        public int compare(T o1, T o2) {
            // Shared ArrayInf extraction; a null operand is forwarded as null.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            result = comparator2.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // Last layer's result is final.
            return comparator3.compare(ai1, ai2);
        }


        /**
         * First call creates three wrappers typed for T; the same array is returned afterwards.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2),
                    new ArrayInfDelegatingComparator<T>(comparator3)
                };
            }
            return comparatorCache;
        }


        /**
         * Returns a new outer array of the three stored paths.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2, keys3 };
        }

        /**
         * Computes the three names once and caches them.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2),
                    PropertyPaths.toDottedName(keys3)
                };
            }
            return keyStringCache;
        }
    }

    /**
     * Smallest fixed-size chain; create never builds a one-layer fixed chain, so a single pair
     * goes through ComparatorChainN instead.
     */
    static final class ComparatorChain2<T> extends ComparatorChain<T> {

        private final TypedProperty<?>[] keys1;
        private final RetrievingComparator<ArrayInf<?>> comparator1;
        private final TypedProperty<?>[] keys2;
        private final RetrievingComparator<ArrayInf<?>> comparator2;
        /**
         * Caches filled on the first accessor call.
         */
        private RetrievingComparator<T>[] comparatorCache;
        private String[] keyStringCache;

        /**
         * The first pair is the primary key, the second only breaks its ties.
         */
        @SuppressWarnings("unchecked")
        public ComparatorChain2(TypedProperty<?>[] keys1, RetrievingComparator<ArrayInf<?>> comparator1,
                                TypedProperty<?>[] keys2, RetrievingComparator<ArrayInf<?>> comparator2) {
            this.keys1 = keys1;
            this.comparator1 = comparator1;
            this.keys2 = keys2;
            this.comparator2 = comparator2;
        }

        /**
         * The second comparator runs only when the first returns 0.
         */
        @Override
        public int compare(T o1, T o2) {
            // Null operands become null ArrayInf values for both layers.
            ArrayInf<?> ai1 = o1 == null ? null : ((WithArrayInf) o1).$glimpseArrayInf();
            ArrayInf<?> ai2 = o2 == null ? null : ((WithArrayInf) o2).$glimpseArrayInf();
            int result = comparator1.compare(ai1, ai2);
            if (result != 0) {
                return result;
            }
            // Result of the secondary layer, returned as is.
            return comparator2.compare(ai1, ai2);
        }


        /**
         * Both wrappers are built on the first call and then reused.
         */
        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparatorCache == null) {
                this.comparatorCache = new RetrievingComparator[] {
                    new ArrayInfDelegatingComparator<T>(comparator1),
                    new ArrayInfDelegatingComparator<T>(comparator2)
                };
            }
            return comparatorCache;
        }


        /**
         * Fresh two-element outer array per call around the stored paths.
         */
        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            return new TypedProperty<?>[][] { keys1, keys2 };
        }

        /**
         * Both names are computed once and cached.
         */
        @Override
        public String[] getFieldNames() {
            if (keyStringCache == null) {
                keyStringCache = new String[] {
                    PropertyPaths.toDottedName(keys1),
                    PropertyPaths.toDottedName(keys2)
                };
            }
            return keyStringCache;
        }
    }
}
