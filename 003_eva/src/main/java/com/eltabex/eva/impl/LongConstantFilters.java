/*
 * Builds comparison filters over one long field of a BitStructStore, reading with getLong and
 * unboxing the compared value as Long. create chooses one of six nested classes from an OP. Each
 * class stores just the field index, sends filter to matchesRows for two-store comparisons, and
 * sends filterDirectly to matchesValue for a single boxed value. All fields are final, so a filter
 * keeps no changing state between calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LongConstantFilters {

    /**
     * Private constructor: the class is only a namespace for create and its nested filters.
     */
    private LongConstantFilters() {
    }

    /**
     * A null op throws NullPointerException from the switch. OP constants beyond these six fall to
     * the default and raise IllegalArgumentException carrying the operator's name.
     */
    public static StoreFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new LongEqual(index);
            case NOT_EQUAL:
                return new LongNotEqual(index);
            // Ordering cases are mirrored: LESS builds LongGreater, so a stored 10 tested against
            // 2 evaluates 10 > 2 and passes. LESS_OR_EQUAL, GREATER and GREATER_OR_EQUAL follow
            // the same swap.
            case LESS:
                return new LongGreater(index);
            case LESS_OR_EQUAL:
                return new LongGreaterOrEqual(index);
            case GREATER:
                return new LongLess(index);
            case GREATER_OR_EQUAL:
                return new LongLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeLy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * The only class here typed as EqualityFilter; create still returns it through its StoreFilter
     * return type.
     */
    static final class LongEqual implements EqualityFilter {

        /**
         * Index passed to getLong on every store this filter reads, left and right alike.
         */
        private final int index;

        public LongEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) == right.getLong(index);
        }

        /**
         * The cast accepts only a Long: an Integer such as 5 throws ClassCastException rather than
         * being widened, and null fails on unboxing.
         */
        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) == ((Long) right);
        }

        /**
         * Base constant plus the operator weight; this equals IntEqual's result, so int and long
         * equality filters weigh the same.
         */
        @Override
        public int weight() {
            return 5 + 1 + OP.EQUAL.weight();
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Inverse of LongEqual: passes when the two longs differ, so 3 against 3 fails.
     */
    static final class LongNotEqual implements StoreFilter {

        private final int index;

        public LongNotEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) != right.getLong(index);
        }

        /**
         * Same Long-only cast rule as LongEqual.matchesValue.
         */
        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) != ((Long) right);
        }

        @Override
        public int weight() {
            return 5 + 1 + OP.NOT_EQUAL.weight();
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Strict > over longs; equal values such as 9 and 9 fail.
     */
    static final class LongGreater implements StoreFilter {

        private final int index;

        public LongGreater(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) > right.getLong(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) > ((Long) right);
        }

        /**
         * Weight follows GREATER, the comparison performed, not the LESS operator that create maps
         * here.
         */
        @Override
        public int weight() {
            return 5 + 1 + OP.GREATER.weight();
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Strict < over longs, built by create for GREATER.
     */
    static final class LongLess implements StoreFilter {

        private final int index;

        public LongLess(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) < right.getLong(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) < ((Long) right);
        }

        @Override
        public int weight() {
            return 5 + 1 + OP.LESS.weight();
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Inclusive >=, built for LESS_OR_EQUAL; 9 against 9 passes.
     */
    static final class LongGreaterOrEqual implements StoreFilter {

        private final int index;

        public LongGreaterOrEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) >= right.getLong(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) >= ((Long) right);
        }

        @Override
        public int weight() {
            return 5 + 1 + OP.GREATER_OR_EQUAL.weight();
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Inclusive <=, built for GREATER_OR_EQUAL; 9 against 10 passes.
     */
    static final class LongLessOrEqual implements StoreFilter {

        private final int index;

        public LongLessOrEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getLong(index) <= right.getLong(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getLong(index) <= ((Long) right);
        }

        @Override
        public int weight() {
            return 5 + 1 + OP.LESS_OR_EQUAL.weight();
        }

        /**
         * Delegates to matchesValue, keeping the stored row on the left of the comparison.
         */
        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        /**
         * Compares the same field index across two stores, with this store's value as the left
         * operand.
         */
        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }
}
