/*
 * Builds comparators that order objects by several keys in turn, each key being a property path
 * paired with a comparator over StructStore records. The create methods check that paths and
 * comparators match in count, then pick a fixed-arity class for two to eight keys and fall back to
 * an array-backed class for any other count. Every compare unwraps both objects to their stores
 * once, asks each key comparator in key order and returns the first non-zero answer. All classes
 * also expose the key paths, dotted field names and per-key comparators retyped for T, with names
 * and comparators built on first request and then cached.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MultiKeyComparator<T> implements ComparatorDescriptor<T> {

    /**
     * Creates a new {@link MultiKeyComparator} from the given array of key {@link TypedProperty PathElements}
     * and matching array of {@link RetrievingComparator}s.
     *
     * @param <T>         the type of the compared objects
     * @param accessors   key accessors
     * @param comparators key comparators, must match the key accessors
     * @return a newly created {@link MultiKeyComparator}
     */
    public static <T> MultiKeyComparator<T> create(final TypedProperty<?>[][] accessors, final RetrievingComparator<StructStore<?>>... comparators) {
        // Paths and comparators are paired by position, so a count mismatch is rejected before
        // anything is built; for example three path arrays with two comparators throw
        // IllegalStateException here.
        if (accessors.length != comparators.length) {
            throw new IllegalStateException("[cStSs1003]");
        }
        // Counts 2 through 8 map to a class that keeps each key in its own field; 0, 1 and 9 or
        // more take the default branch. For example nine keys build an ArrayKeyComparator, and
        // zero keys give a comparator whose compare returns 0 for every pair.
        switch (accessors.length) {
            case 2:
                return new TwoKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1]);
            case 3:
                return new ThreeKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2]);
            case 4:
                return new FourKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2],
                        accessors[3], comparators[3]);
            case 5:
                return new FiveKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2],
                        accessors[3], comparators[3],
                        accessors[4], comparators[4]);
            case 6:
                return new SixKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2],
                        accessors[3], comparators[3],
                        accessors[4], comparators[4],
                        accessors[5], comparators[5]);
            case 7:
                return new SevenKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2],
                        accessors[3], comparators[3],
                        accessors[4], comparators[4],
                        accessors[5], comparators[5],
                        accessors[6], comparators[6]);
            case 8:
                return new EightKeyComparator<>(accessors[0], comparators[0],
                        accessors[1], comparators[1],
                        accessors[2], comparators[2],
                        accessors[3], comparators[3],
                        accessors[4], comparators[4],
                        accessors[5], comparators[5],
                        accessors[6], comparators[6],
                        accessors[7], comparators[7]);
            // The array constructor keeps both arrays as passed, so the caller's arrays become the
            // comparator's own key storage.
            default:
                return new ArrayKeyComparator<>(accessors, comparators);
        }
    }

    /**
     * Creates a new {@link MultiKeyComparator} from the given list of key {@link TypedProperty PathElements}
     * and matching list of {@link RetrievingComparator}s.
     *
     * @param <T>         the type of the compared objects
     * @param accessors   key accessors
     * @param comparators key comparators, must match the key accessors
     * @return a newly created {@link MultiKeyComparator}
     */
    public static <T> MultiKeyComparator<T> create(final List<TypedProperty<?>[]> accessors, final List<RetrievingComparator<StructStore<?>>> comparators) {
        // Same positional pairing rule as the array overload, reported with its own error code
        // when the two lists differ in size.
        if (accessors.size() != comparators.size()) {
            throw new IllegalStateException("[cStSs1004]");
        }
        // Each list element is read once here and stored in the new comparator, which keeps the
        // elements rather than the lists themselves.
        switch (accessors.size()) {
            case 2:
                return new TwoKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1));
            case 3:
                return new ThreeKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2));
            case 4:
                return new FourKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2),
                        accessors.get(3), comparators.get(3));
            case 5:
                return new FiveKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2),
                        accessors.get(3), comparators.get(3),
                        accessors.get(4), comparators.get(4));
            case 6:
                return new SixKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2),
                        accessors.get(3), comparators.get(3),
                        accessors.get(4), comparators.get(4),
                        accessors.get(5), comparators.get(5));
            case 7:
                return new SevenKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2),
                        accessors.get(3), comparators.get(3),
                        accessors.get(4), comparators.get(4),
                        accessors.get(5), comparators.get(5),
                        accessors.get(6), comparators.get(6));
            case 8:
                return new EightKeyComparator<>(accessors.get(0), comparators.get(0),
                        accessors.get(1), comparators.get(1),
                        accessors.get(2), comparators.get(2),
                        accessors.get(3), comparators.get(3),
                        accessors.get(4), comparators.get(4),
                        accessors.get(5), comparators.get(5),
                        accessors.get(6), comparators.get(6),
                        accessors.get(7), comparators.get(7));
            default:
                // The list constructor of ArrayKeyComparator copies both lists into new arrays, so
                // later changes to the lists do not reach the comparator.
                return new ArrayKeyComparator<>(accessors, comparators);
        }
    }

    /**
     * Compares by two keys: the first comparator decides unless it reports a tie, then the second
     * decides. For example, if comparator0 gives 0 and comparator1 gives -1, compare returns -1;
     * if comparator0 gives 5, comparator1 is never called.
     */
    static final class TwoKeyComparator<T> extends MultiKeyComparator<T> {

        /**
         * Path of the first key; read by getPropertyPaths and getFieldNames, while compare uses
         * only comparator0 for this key.
         */
        private final TypedProperty<?>[] accessors0;
        /**
         * Orders the first key on the unwrapped stores and is always consulted before comparator1.
         */
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;

        /**
         * Wrappers around comparator0 and comparator1 typed for T, null until getComparators first
         * runs.
         */
        private RetrievingComparator<T>[] comparators;
        /**
         * Dotted names of the two key paths, null until getFieldNames first runs.
         */
        private String[] keyNames;

        public TwoKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Each non-null object is cast to ObjectView and unwrapped once, so both key
            // comparators see the same pair of stores. A null object becomes a null store, and how
            // nulls order is left to the key comparators; a non-null argument that is not an
            // ObjectView throws ClassCastException.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            // Short-circuit: any non-zero result from the first key is final, and the second key
            // is read only on a tie.
            if (result != 0) return result;
            return comparator1.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            // Built on the first call and cached, so later calls return that same array instance.
            if (comparators == null) {
                // Each DelegatingStoreComparator wraps one store comparator so it can stand as a
                // RetrievingComparator of T; the array is created raw, which is why it can be
                // assigned to the generic field, and its order matches key order.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // A new outer array is made on each call, but its elements are the stored path arrays
            // themselves, in key order.
            return new TypedProperty<?>[][]{accessors0, accessors1};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Names follow key order, so index i here names the same key as index i of
                // getPropertyPaths and getComparators.
                keyNames = new String[]{PropertyPaths.toDottedName(accessors0), PropertyPaths.toDottedName(accessors1)};
            }
            return keyNames;
        }
    }

    /**
     * Three-key version of the same scheme: comparator0, then comparator1, then comparator2,
     * stopping at the first non-zero result. For example results 0, 0, 3 give 3, and results 0, -2
     * give -2 without calling comparator2.
     */
    static final class ThreeKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        /**
         * Cache for getComparators, filled on the first call and reused afterwards.
         */
        private RetrievingComparator<T>[] comparators;
        /**
         * Cache for getFieldNames, filled on the first call and reused afterwards.
         */
        private String[] keyNames;

        public ThreeKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                  TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                  TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Stores are unwrapped once and shared by all three key comparators; null arguments
            // pass on as null stores, and any other non-ObjectView argument fails the cast.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            // Reached only when the first two keys tie; its result, zero included, is the final
            // answer.
            return comparator2.compare(s1, s2);
        }


        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // One wrapper per stored comparator, created in key order so index i lines up with
                // index i of getPropertyPaths and getFieldNames.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // Fresh outer array on each call holding the stored path arrays in key order.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Built once from the three paths in key order, then returned as the same cached
                // array on later calls.
                keyNames = new String[]{PropertyPaths.toDottedName(accessors0), PropertyPaths.toDottedName(accessors1), PropertyPaths.toDottedName(accessors2)};
            }
            return keyNames;
        }
    }

    /**
     * Four-key version: keys are tried in order 0 to 3, each one only when every earlier key has
     * reported a tie.
     */
    static final class FourKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        private final TypedProperty<?>[] accessors3;
        private final RetrievingComparator<StructStore<?>> comparator3;
        /**
         * Caches for getComparators and getFieldNames, both null until their first call.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public FourKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                 TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                 TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2,
                                 TypedProperty<?>[] accessors3, RetrievingComparator<StructStore<?>> comparator3) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
            this.accessors3 = accessors3;
            this.comparator3 = comparator3;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Both objects are unwrapped once before any key is compared; a null object is passed
            // on as a null store.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            result = comparator2.compare(s1, s2);
            if (result != 0) return result;
            // Last key: if all four tie, its zero is returned and the two objects count as equal
            // in this ordering.
            return comparator3.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // Wrappers are created in key order, one per stored comparator, on the first call
                // only.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2),
                        new DelegatingStoreComparator<>(comparator3)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // New outer array each call, inner path arrays shared with this comparator.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2, accessors3};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Index-aligned with the key paths: name i comes from accessors i.
                keyNames = new String[]{
                        PropertyPaths.toDottedName(accessors0),
                        PropertyPaths.toDottedName(accessors1),
                        PropertyPaths.toDottedName(accessors2),
                        PropertyPaths.toDottedName(accessors3)
                };
            }
            return keyNames;
        }
    }

    /**
     * Five-key version of the chain, comparing keys 0 to 4 in order and returning the first
     * non-zero result. For example results 0, 0, 0, 0, 1 give 1 after all five key comparators
     * have run.
     */
    static final class FiveKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        private final TypedProperty<?>[] accessors3;
        private final RetrievingComparator<StructStore<?>> comparator3;
        private final TypedProperty<?>[] accessors4;
        private final RetrievingComparator<StructStore<?>> comparator4;
        /**
         * Caches for the wrapped comparators and the dotted names, each built on its first
         * request.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public FiveKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                 TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                 TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2,
                                 TypedProperty<?>[] accessors3, RetrievingComparator<StructStore<?>> comparator3,
                                 TypedProperty<?>[] accessors4, RetrievingComparator<StructStore<?>> comparator4) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
            this.accessors3 = accessors3;
            this.comparator3 = comparator3;
            this.accessors4 = accessors4;
            this.comparator4 = comparator4;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // One unwrap per object for the whole chain, so the five key comparators never repeat
            // the ObjectView lookup.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            result = comparator2.compare(s1, s2);
            if (result != 0) return result;
            result = comparator3.compare(s1, s2);
            if (result != 0) return result;
            // Only reached when keys 0 to 3 all tie; this last result is returned as is.
            return comparator4.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // Five wrappers in key order, built once and cached in comparators.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2),
                        new DelegatingStoreComparator<>(comparator3),
                        new DelegatingStoreComparator<>(comparator4)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // Five stored path arrays in key order, wrapped in a new outer array each call.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2, accessors3, accessors4};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // One dotted name per key in key order, computed once and cached.
                keyNames = new String[]{
                        PropertyPaths.toDottedName(accessors0),
                        PropertyPaths.toDottedName(accessors1),
                        PropertyPaths.toDottedName(accessors2),
                        PropertyPaths.toDottedName(accessors3),
                        PropertyPaths.toDottedName(accessors4)
                };
            }
            return keyNames;
        }
    }

    /**
     * Six-key version: the same ordered chain over keys 0 to 5, where a key is compared only if
     * all keys before it tie.
     */
    static final class SixKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        private final TypedProperty<?>[] accessors3;
        private final RetrievingComparator<StructStore<?>> comparator3;
        private final TypedProperty<?>[] accessors4;
        private final RetrievingComparator<StructStore<?>> comparator4;
        private final TypedProperty<?>[] accessors5;
        private final RetrievingComparator<StructStore<?>> comparator5;
        /**
         * Lazily filled caches, null until getComparators or getFieldNames first runs.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public SixKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2,
                                TypedProperty<?>[] accessors3, RetrievingComparator<StructStore<?>> comparator3,
                                TypedProperty<?>[] accessors4, RetrievingComparator<StructStore<?>> comparator4,
                                TypedProperty<?>[] accessors5, RetrievingComparator<StructStore<?>> comparator5) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
            this.accessors3 = accessors3;
            this.comparator3 = comparator3;
            this.accessors4 = accessors4;
            this.comparator4 = comparator4;
            this.accessors5 = accessors5;
            this.comparator5 = comparator5;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Stores are obtained once per compare and shared by all six key comparators.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            result = comparator2.compare(s1, s2);
            if (result != 0) return result;
            result = comparator3.compare(s1, s2);
            if (result != 0) return result;
            result = comparator4.compare(s1, s2);
            if (result != 0) return result;
            // Final key of the six; when every earlier key tied its result, possibly zero, decides
            // the order.
            return comparator5.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // Six wrappers, one per key in key order, created only on the first call.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2),
                        new DelegatingStoreComparator<>(comparator3),
                        new DelegatingStoreComparator<>(comparator4),
                        new DelegatingStoreComparator<>(comparator5)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // Fresh outer array on every call; the inner path arrays are the stored ones.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2, accessors3, accessors4, accessors5};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Six dotted names in key order, computed once and then served from the cache.
                keyNames = new String[]{
                        PropertyPaths.toDottedName(accessors0),
                        PropertyPaths.toDottedName(accessors1),
                        PropertyPaths.toDottedName(accessors2),
                        PropertyPaths.toDottedName(accessors3),
                        PropertyPaths.toDottedName(accessors4),
                        PropertyPaths.toDottedName(accessors5)
                };
            }
            return keyNames;
        }
    }

    /**
     * Seven-key version of the chain: keys 0 to 6 are compared in order and the first non-zero
     * result wins. For example if key 2 gives -4, keys 3 to 6 are never compared.
     */
    static final class SevenKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        private final TypedProperty<?>[] accessors3;
        private final RetrievingComparator<StructStore<?>> comparator3;
        private final TypedProperty<?>[] accessors4;
        private final RetrievingComparator<StructStore<?>> comparator4;
        private final TypedProperty<?>[] accessors5;
        private final RetrievingComparator<StructStore<?>> comparator5;
        private final TypedProperty<?>[] accessors6;
        private final RetrievingComparator<StructStore<?>> comparator6;
        /**
         * Caches for the typed comparators and field names, filled on first request.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public SevenKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                  TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                  TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2,
                                  TypedProperty<?>[] accessors3, RetrievingComparator<StructStore<?>> comparator3,
                                  TypedProperty<?>[] accessors4, RetrievingComparator<StructStore<?>> comparator4,
                                  TypedProperty<?>[] accessors5, RetrievingComparator<StructStore<?>> comparator5,
                                  TypedProperty<?>[] accessors6, RetrievingComparator<StructStore<?>> comparator6) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
            this.accessors3 = accessors3;
            this.comparator3 = comparator3;
            this.accessors4 = accessors4;
            this.comparator4 = comparator4;
            this.accessors5 = accessors5;
            this.comparator5 = comparator5;
            this.accessors6 = accessors6;
            this.comparator6 = comparator6;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Each object is unwrapped once; null objects become null stores that every key
            // comparator then receives.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            result = comparator2.compare(s1, s2);
            if (result != 0) return result;
            result = comparator3.compare(s1, s2);
            if (result != 0) return result;
            result = comparator4.compare(s1, s2);
            if (result != 0) return result;
            result = comparator5.compare(s1, s2);
            if (result != 0) return result;
            // Last of seven keys; reached only on a six-way tie, and its result is returned
            // unchanged.
            return comparator6.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // Seven wrappers in key order, built once and reused by later calls.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2),
                        new DelegatingStoreComparator<>(comparator3),
                        new DelegatingStoreComparator<>(comparator4),
                        new DelegatingStoreComparator<>(comparator5),
                        new DelegatingStoreComparator<>(comparator6)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // New outer array each call over the seven stored path arrays.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2, accessors3, accessors4, accessors5, accessors6};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Seven names in key order, computed on first use and cached.
                keyNames = new String[]{
                        PropertyPaths.toDottedName(accessors0),
                        PropertyPaths.toDottedName(accessors1),
                        PropertyPaths.toDottedName(accessors2),
                        PropertyPaths.toDottedName(accessors3),
                        PropertyPaths.toDottedName(accessors4),
                        PropertyPaths.toDottedName(accessors5),
                        PropertyPaths.toDottedName(accessors6)
                };
            }
            return keyNames;
        }
    }

    /**
     * Eight-key version, the largest fixed arity create builds; keys 0 to 7 are compared in order
     * until one gives a non-zero result.
     */
    static final class EightKeyComparator<T> extends MultiKeyComparator<T> {

        private final TypedProperty<?>[] accessors0;
        private final RetrievingComparator<StructStore<?>> comparator0;
        private final TypedProperty<?>[] accessors1;
        private final RetrievingComparator<StructStore<?>> comparator1;
        private final TypedProperty<?>[] accessors2;
        private final RetrievingComparator<StructStore<?>> comparator2;
        private final TypedProperty<?>[] accessors3;
        private final RetrievingComparator<StructStore<?>> comparator3;
        private final TypedProperty<?>[] accessors4;
        private final RetrievingComparator<StructStore<?>> comparator4;
        private final TypedProperty<?>[] accessors5;
        private final RetrievingComparator<StructStore<?>> comparator5;
        private final TypedProperty<?>[] accessors6;
        private final RetrievingComparator<StructStore<?>> comparator6;
        private final TypedProperty<?>[] accessors7;
        private final RetrievingComparator<StructStore<?>> comparator7;
        /**
         * Caches for getComparators and getFieldNames, each built at most once per comparator
         * after the first call.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public EightKeyComparator(TypedProperty<?>[] accessors0, RetrievingComparator<StructStore<?>> comparator0,
                                  TypedProperty<?>[] accessors1, RetrievingComparator<StructStore<?>> comparator1,
                                  TypedProperty<?>[] accessors2, RetrievingComparator<StructStore<?>> comparator2,
                                  TypedProperty<?>[] accessors3, RetrievingComparator<StructStore<?>> comparator3,
                                  TypedProperty<?>[] accessors4, RetrievingComparator<StructStore<?>> comparator4,
                                  TypedProperty<?>[] accessors5, RetrievingComparator<StructStore<?>> comparator5,
                                  TypedProperty<?>[] accessors6, RetrievingComparator<StructStore<?>> comparator6,
                                  TypedProperty<?>[] accessors7, RetrievingComparator<StructStore<?>> comparator7) {
            this.accessors0 = accessors0;
            this.comparator0 = comparator0;
            this.accessors1 = accessors1;
            this.comparator1 = comparator1;
            this.accessors2 = accessors2;
            this.comparator2 = comparator2;
            this.accessors3 = accessors3;
            this.comparator3 = comparator3;
            this.accessors4 = accessors4;
            this.comparator4 = comparator4;
            this.accessors5 = accessors5;
            this.comparator5 = comparator5;
            this.accessors6 = accessors6;
            this.comparator6 = comparator6;
            this.accessors7 = accessors7;
            this.comparator7 = comparator7;
        }

        @Override
        public int compare(final T o1, final T o2) {
            // Both stores are unwrapped once and reused for all eight key comparisons.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();
            int result;
            result = comparator0.compare(s1, s2);
            if (result != 0) return result;
            result = comparator1.compare(s1, s2);
            if (result != 0) return result;
            result = comparator2.compare(s1, s2);
            if (result != 0) return result;
            result = comparator3.compare(s1, s2);
            if (result != 0) return result;
            result = comparator4.compare(s1, s2);
            if (result != 0) return result;
            result = comparator5.compare(s1, s2);
            if (result != 0) return result;
            result = comparator6.compare(s1, s2);
            if (result != 0) return result;
            // Last of eight keys; if it also returns 0, the objects are equal under every key.
            return comparator7.compare(s1, s2);
        }

        @Override
        public RetrievingComparator<T>[] getComparators() {
            if (comparators == null) {
                // Eight wrappers in key order, built once and cached in comparators.
                comparators = new RetrievingComparator[]{
                        new DelegatingStoreComparator<>(comparator0),
                        new DelegatingStoreComparator<>(comparator1),
                        new DelegatingStoreComparator<>(comparator2),
                        new DelegatingStoreComparator<>(comparator3),
                        new DelegatingStoreComparator<>(comparator4),
                        new DelegatingStoreComparator<>(comparator5),
                        new DelegatingStoreComparator<>(comparator6),
                        new DelegatingStoreComparator<>(comparator7)
                };
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // New outer array each call holding the eight stored path arrays in key order.
            return new TypedProperty<?>[][]{accessors0, accessors1, accessors2, accessors3, accessors4, accessors5, accessors6, accessors7};
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // Eight dotted names in key order, computed on first use and cached in keyNames.
                keyNames = new String[]{
                        PropertyPaths.toDottedName(accessors0),
                        PropertyPaths.toDottedName(accessors1),
                        PropertyPaths.toDottedName(accessors2),
                        PropertyPaths.toDottedName(accessors3),
                        PropertyPaths.toDottedName(accessors4),
                        PropertyPaths.toDottedName(accessors5),
                        PropertyPaths.toDottedName(accessors6),
                        PropertyPaths.toDottedName(accessors7)
                };
            }
            return keyNames;
        }
    }

    /**
     * Handles any key count by holding paths and comparators in parallel arrays and looping over
     * them; create uses it for counts outside 2 to 8, including 0 and 1. With no keys, compare
     * returns 0 for any pair.
     */
    static final class ArrayKeyComparator<T> extends MultiKeyComparator<T> {
        /**
         * Key paths where index i is paired with comparatorList[i]; getPropertyPaths returns this
         * array itself.
         */
        private final TypedProperty<?>[][] accessorGroups;
        /**
         * Store comparators in key order; compare walks this array from index 0 upward.
         */
        private final RetrievingComparator<StructStore<?>>[] comparatorList;

        /**
         * Caches for getComparators and getFieldNames, null until their first call.
         */
        private RetrievingComparator<T>[] comparators;
        private String[] keyNames;

        public ArrayKeyComparator(final TypedProperty<?>[][] accessorGroups, final RetrievingComparator<StructStore<?>>... comparatorList) {
            // Guards the positional pairing for direct callers; create has already matched the
            // counts, so this check does not fire for instances create builds.
            if (accessorGroups.length != comparatorList.length) {
                throw new IllegalArgumentException("[cStSs1001]");
            }
            // Both arrays are kept as given, so the caller's arrays serve as this comparator's key
            // storage.
            this.accessorGroups = accessorGroups;
            this.comparatorList = comparatorList;
        }

        public ArrayKeyComparator(final List<TypedProperty<?>[]> accessorGroups, final List<RetrievingComparator<StructStore<?>>> comparatorList) {
            // Size is read once and used both for the check and for sizing the arrays below.
            int size = accessorGroups.size();
            if (size != comparatorList.size()) {
                throw new IllegalArgumentException("[cStSs1002]");
            }
            // Arrays are presized to the list size so each toArray call fills them in place,
            // leaving the list elements in these fresh arrays in list order.
            this.accessorGroups = new TypedProperty<?>[size][];
            this.comparatorList = new RetrievingComparator[size];
            accessorGroups.toArray(this.accessorGroups);
            comparatorList.toArray(this.comparatorList);
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compare(final T o1, final T o2) {
            // Same unwrap as the fixed-arity classes: once per object, with null passed on as a
            // null store.
            StructStore<?> s1 = o1 == null ? null : ((ObjectView) o1).$getStore();
            StructStore<?> s2 = o2 == null ? null : ((ObjectView) o2).$getStore();

            // Stops at the first non-zero result; for example with results 0, 0, 7 for keys 0 to
            // 2, it returns 7 after three calls and later keys are not asked.
            for (RetrievingComparator<StructStore<?>> comparator : comparatorList) {
                int result = comparator.compare(s1, s2);
                if (result != 0) return result;
            }
            // Reached when every key tied, or when there are no keys at all: the two objects count
            // as equal.
            return 0;
        }


        @Override
        @SuppressWarnings("unchecked")
        public RetrievingComparator<T>[] getComparators() {
            // Built on the first call and cached, so later calls return the same array.
            if (comparators == null) {
                final int size = accessorGroups.length;

                // The length comes from accessorGroups, which both constructors keep equal to
                // comparatorList's length, so each index has a comparator to wrap; the raw array
                // lets the wrappers be stored in the generic field.
                RetrievingComparator[] raw = new RetrievingComparator[size];
                for (int i = 0; i < size; i++) {
                    raw[i] = new DelegatingStoreComparator(comparatorList[i]);
                }
                comparators = raw;
            }
            return comparators;
        }

        @Override
        public TypedProperty<?>[][] getPropertyPaths() {
            // Returns the stored array itself rather than a new outer array as the fixed-arity
            // classes do.
            return accessorGroups;
        }

        @Override
        public String[] getFieldNames() {
            if (keyNames == null) {
                // One name per key, index-aligned with accessorGroups; with zero keys this is an
                // empty array.
                String[] raw = new String[accessorGroups.length];
                for (int i = 0; i < raw.length; i++) {
                    raw[i] = PropertyPaths.toDottedName(accessorGroups[i]);
                }
                keyNames = raw;
            }
            return keyNames;
        }

    }

}
