/*
 * Builds, for a comparison operator and a column index, a RowFilter that compares the long in that
 * column of two StructStore rows, or of a row against a boxed Long. The operator reads as "tested
 * OP tester", so the class chosen for LESS tests tester > tested and the one for GREATER tests
 * tester < tested, with the inclusive pair crossed the same way. Weights are an OP constant's
 * weight plus 6.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LongFilterFactory {

    private LongFilterFactory() {
        // avoid instances
    }

    /**
     * Example: forOperator(LESS_OR_EQUAL, 2) returns LongGreaterOrEqual, which passes a tested row
     * holding 5L against a tester holding 5L or 9L. An unlisted OP throws
     * IllegalArgumentException, and a null op throws NullPointerException.
     */
    public static RowFilter forOperator(OP op, int column) {
        switch (op) {
            case EQUAL:
                return new LongEqual(column);
            case NOT_EQUAL:
                return new LongNotEqual(column);
            case LESS:
                return new LongLess(column);
            case LESS_OR_EQUAL:
                return new LongGreaterOrEqual(column);
            case GREATER:
                return new LongGreater(column);
            case GREATER_OR_EQUAL:
                return new LongLessOrEqual(column);
            default:
                throw new IllegalArgumentException("[iCeLy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * Only this equality filter is a SimpleFilter; the other five are plain RowFilters.
     */
    static final class LongEqual implements SimpleFilter {

        private final int column;

        public LongEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // An exact 64-bit comparison, so values that differ only in high bits still compare
            // unequal.
            return tester.getLongField(column) == tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            // The cast needs a Long. A value autoboxed from an int literal is an Integer and
            // throws ClassCastException, so a caller must pass 5L, not 5.
            return tester.getLongField(column) == (long)value;
        }

        @Override
        public int weight() {
            // The equality weight plus the 5 + 1 offset shared by all six filters here.
            return OP.EQUAL.weight()
                    + 5
                    + 1;
        }
        
        /**
         * The tester must be a StructStore, or the cast throws ClassCastException.
         */
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            return filterValue((StructStore) tester, value);
        }
    }

    static final class LongNotEqual implements RowFilter {

        private final int column;

        public LongNotEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes whenever the two column values differ.
            return tester.getLongField(column) != tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getLongField(column) != (long)value;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight()
                    + 5
                    + 1;
        }
        
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            return filterValue((StructStore) tester, value);
        }
    }

    static final class LongLess implements RowFilter {

        private final int column;

        public LongLess(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes when the tested value is below the tester's. Example: tester 100L and tested
            // 99L gives true, the LESS case routed here.
            return tester.getLongField(column) > tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getLongField(column) > (long) value;
        }

        @Override
        public int weight() {
            // This filter's weight comes from OP.GREATER, plus 6.
            return OP.GREATER.weight()
                    + 5
                    + 1;
        }
        
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            // Goes through filterValue, so a tester that is not a StructStore, or a value that is
            // not a Long, throws ClassCastException.
            return filterValue((StructStore) tester, value);
        }
    }

    static final class LongLessOrEqual implements RowFilter {

        private final int column;

        public LongLessOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER_OR_EQUAL: passes when the tested value is at least the tester's.
            return tester.getLongField(column) <= tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getLongField(column) <= (long) value;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight()
                    + 5
                    + 1;
        }
        
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            return filterValue((StructStore) tester, value);
        }
    }

    static final class LongGreater implements RowFilter {

        private final int column;

        public LongGreater(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER: passes when the tested value is above the tester's.
            return tester.getLongField(column) < tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getLongField(column) < (long) value;
        }

        @Override
        public int weight() {
            // This filter's weight comes from OP.LESS, plus 6.
            return OP.LESS.weight()
                    + 5
                    + 1;
        }
        
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            return filterValue((StructStore) tester, value);
        }
    }

    static final class LongGreaterOrEqual implements RowFilter {

        private final int column;

        public LongGreaterOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for LESS_OR_EQUAL: passes when the tested value is at most the tester's.
            return tester.getLongField(column) >= tested.getLongField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getLongField(column) >= (long) value;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight()
                    + 5
                    + 1;
        }
        
        @Override
        public boolean filterDirectly(Object tester, Object value) {
            return filterValue((StructStore) tester, value);
        }
    }
}
