/*
 * Builds comparison filters over one short property of BitStructStore objects, picked by OP in
 * create. Each filter keeps only a final property index, so an instance holds no other state after
 * construction. filter passes two stores to matches, which reads the short at that index from
 * both. filterDirectly passes a store and a boxed Short to matchesValue. Both then apply a single
 * Java comparison with the first store's value on the left. For the four ordering operators,
 * create returns the mirrored filter, so LESS gives GreaterFilter and GREATER gives LessFilter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

/**
 * Filters that compare one short-typed property, chosen by index, of a store against another store
 * or against a boxed Short.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortConstantFilters {

    /**
     * Private so that the class is used only through the static create method.
     */
    private ShortConstantFilters() {
    }

    /**
     * Each filter reads the property at propertyIndex through getShort. Any OP without a case here
     * throws IllegalArgumentException.
     */
    public static StoreFilter create(OP op, int propertyIndex) {
        // A null op throws NullPointerException at the switch itself, before any case or the
        // default is reached.
        switch (op) {
            case EQUAL:
                return new EqualFilter(propertyIndex);
            case NOT_EQUAL:
                return new NotEqualFilter(propertyIndex);
            case LESS:
                // LESS builds the filter that tests whether the first store's value is greater.
                // With 7 in the first store and 3 in the second, 7 > 3 is true, so the LESS filter
                // matches.
                return new GreaterFilter(propertyIndex);
            case LESS_OR_EQUAL:
                // LESS_OR_EQUAL likewise maps to the greater-or-equal test, so equal values such
                // as 4 and 4 match under both this and GREATER_OR_EQUAL.
                return new GreaterOrEqualFilter(propertyIndex);
            case GREATER:
                // GREATER builds the strict less-than test. With 3 in the first store and 7 in the
                // second it matches, and with equal values it does not.
                return new LessFilter(propertyIndex);
            case GREATER_OR_EQUAL:
                return new LessOrEqualFilter(propertyIndex);
            default:
                throw new IllegalArgumentException("[iCeSy1001]Illegal operation '" + op + "'");
        }
    }


    /**
     * This is the only filter here that implements EqualityFilter; the others implement plain
     * StoreFilter.
     */
    static final class EqualFilter implements EqualityFilter {
        /**
         * The index is passed unchanged to getShort on each read and is not range-checked here.
         */
        private final int index;

        public EqualFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            // Both shorts are promoted to int before ==, which compares the full signed range,
            // from -32768 to 32767, exactly.
            return (v1.getShort(index) == v2.getShort(index));
        }

        /**
         * v2 must be a Short. A null gives a NullPointerException on unboxing, and any other type
         * gives a ClassCastException.
         */
        public boolean matchesValue(BitStructStore v1, Object v2) {
                  return (v1.getShort(index) == ((Short) v2).shortValue());
          
        }

        /**
         * The weight is the operator's own weight plus a fixed 6, and every filter in this class
         * uses the same offset.
         */
        @Override
        public int weight() {
            return OP.EQUAL.weight() + 5 + 1;
        }

        /**
         * o1 must be a BitStructStore. o2 is passed on unchanged as the comparison value.
         */
        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        /**
         * Both arguments must be BitStructStore instances, and both are read at the same property
         * index.
         */
        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }

    /**
     * The exact negation of EqualFilter for the same index: for the same two values, exactly one
     * of the two filters matches.
     */
    static final class NotEqualFilter implements StoreFilter {
        private final int index;

        public NotEqualFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            return (v1.getShort(index) != v2.getShort(index));
        }

        /**
         * The same Short-only rule as in EqualFilter.matchesValue applies here.
         */
        public boolean matchesValue(BitStructStore v1, Object v2) {
                  return (v1.getShort(index) != ((Short) v2).shortValue());
          
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }


    /**
     * Selected by create for OP.LESS, although the test itself is first value strictly greater
     * than second.
     */
    static final class GreaterFilter implements StoreFilter {
        private final int index;

        public GreaterFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            // The comparison is signed, so a stored -1 counts as less than a stored 0, and this
            // returns false for that pair.
            return (v1.getShort(index) > v2.getShort(index));
        }

        /**
         * The same Short-only rule as in EqualFilter.matchesValue applies here.
         */
        public boolean matchesValue(BitStructStore v1, Object v2) {
                  return (v1.getShort(index) > ((Short) v2).shortValue());
          
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }

    /**
     * Selected by create for OP.GREATER_OR_EQUAL, and equal values pass.
     */
    static final class LessOrEqualFilter implements StoreFilter {
        private final int index;

        public LessOrEqualFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            return (v1.getShort(index) <= v2.getShort(index));
        }

        public boolean matchesValue(BitStructStore v1, Object v2) {
                  // With a stored 5, a Short of 5 or 6 gives true and a Short of 4 gives false.
                  return (v1.getShort(index) <= ((Short) v2).shortValue());
          
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }

    /**
     * Selected by create for OP.GREATER, and equal values fail.
     */
    static final class LessFilter implements StoreFilter {
        private final int index;

        public LessFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            return (v1.getShort(index) < v2.getShort(index));
        }

        public boolean matchesValue(BitStructStore v1, Object v2) {
                  // With a stored 5, a Short of 6 passes and a Short of 5 fails.
                  return (v1.getShort(index) < ((Short) v2).shortValue());
          
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }

    /**
     * Selected by create for OP.LESS_OR_EQUAL.
     */
    static final class GreaterOrEqualFilter implements StoreFilter {
        private final int index;

        public GreaterOrEqualFilter(int index) {
            this.index = index;
        }

        public boolean matches(BitStructStore v1, BitStructStore v2) {
            return (v1.getShort(index) >= v2.getShort(index));
        }

        public boolean matchesValue(BitStructStore v1, Object v2) {
                  return (v1.getShort(index) >= ((Short) v2).shortValue());
          
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o1, Object o2) {
                  return matchesValue(o1, o2);
          
        }

        @Override
        public boolean filter(BitStructStore o1, BitStructStore o2) {
                  return matches(o1, o2);
          
        }
    }
}
