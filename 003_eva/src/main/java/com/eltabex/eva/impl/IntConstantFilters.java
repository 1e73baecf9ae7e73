/*
 * Builds comparison filters that test one int field of a BitStructStore, either against the same
 * field of a second store or against a boxed Integer value. The create factory picks one of six
 * nested classes from an OP. Each class holds only the field index and routes filter to
 * matchesRows and filterDirectly to matchesValue. Every field is final, so a filter keeps no
 * changing state and one instance can be applied to any number of rows.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class IntConstantFilters {

    /**
     * Private so the class serves only as a holder for create and the nested filter types.
     */
    private IntConstantFilters() {
    }

    /**
     * Maps the operator to a filter reading the int at index. A null op makes the switch throw
     * NullPointerException, and any OP constant other than the six listed reaches the default and
     * throws IllegalArgumentException.
     */
    public static StoreFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new IntEqual(index);
            case NOT_EQUAL:
                return new IntNotEqual(index);
            // The ordering operators are mapped to the mirrored comparison: LESS yields
            // IntGreater, so with a stored value of 7 and a compared value of 3 the filter
            // computes 7 > 3 and passes. The other three ordering cases use the same swap.
            case LESS:
                return new IntGreater(index);
            case LESS_OR_EQUAL:
                return new IntGreaterOrEqual(index);
            case GREATER:
                return new IntLess(index);
            case GREATER_OR_EQUAL:
                return new IntLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeIy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * Only the equality variant implements EqualityFilter, which create still returns through its
     * StoreFilter return type.
     */
    static final class IntEqual implements EqualityFilter {

        /**
         * Field position read by getInt; the same index is used for the left and right rows.
         */
        private final int index;

        public IntEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) == right.getInt(index);
        }

        /**
         * The cast requires an Integer: a Long or any other type throws ClassCastException, and
         * null throws NullPointerException on unboxing.
         */
        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) == ((Integer) right);
        }

        /**
         * Adds a fixed base to the operator's own weight, so filters for the same operator get
         * equal weight here and in LongConstantFilters.
         */
        @Override
        public int weight() {
            return 5 + 1 + OP.EQUAL.weight();
        }

        /**
         * Constant-comparison path: delegates to matchesValue with the stored row kept as the left
         * operand.
         */
        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            return matchesValue(left, right);
        }

        /**
         * Row-to-row path: compares the field at index in both stores.
         */
        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            return matchesRows(left, right);
        }
    }

    /**
     * Passes when the two ints differ; for example, 4 against 4 gives false.
     */
    static final class IntNotEqual implements StoreFilter {

        private final int index;

        public IntNotEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) != right.getInt(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) != ((Integer) right);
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
     * Passes only when the left int is strictly greater; equal values fail, since 5 > 5 is false.
     */
    static final class IntGreater implements StoreFilter {

        private final int index;

        public IntGreater(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) > right.getInt(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) > ((Integer) right);
        }

        /**
         * Uses GREATER's weight, matching the comparison performed rather than the LESS operator
         * that create maps to this class.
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
     * Strict less-than, built by create for GREATER.
     */
    static final class IntLess implements StoreFilter {

        private final int index;

        public IntLess(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) < right.getInt(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) < ((Integer) right);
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
     * Inclusive >= test, built for LESS_OR_EQUAL; 5 against 5 gives true.
     */
    static final class IntGreaterOrEqual implements StoreFilter {

        private final int index;

        public IntGreaterOrEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) >= right.getInt(index);
        }

        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) >= ((Integer) right);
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
     * Inclusive <= test, built for GREATER_OR_EQUAL.
     */
    static final class IntLessOrEqual implements StoreFilter {

        private final int index;

        public IntLessOrEqual(int index) {
            this.index = index;
        }

        public boolean matchesRows(BitStructStore left, BitStructStore right) {
            return left.getInt(index) <= right.getInt(index);
        }

        /**
         * Same unboxing rule as IntEqual.matchesValue: right must be a non-null Integer.
         */
        public boolean matchesValue(BitStructStore left, Object right) {
            return left.getInt(index) <= ((Integer) right);
        }

        @Override
        public int weight() {
            return 5 + 1 + OP.LESS_OR_EQUAL.weight();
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
}
