/*
 * Builds, for a comparison operator and a column index, a RowFilter that compares the int in that
 * column of two StructStore rows, or of a row against a boxed Integer. The operator reads as
 * "tested OP tester", so LESS and GREATER, and likewise the inclusive pair, go to the classes
 * whose names are crossed. Each filter's weight is an OP constant's weight plus 6.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class IntFilterFactory {

    private IntFilterFactory() {
        // avoid instances
    }

    /**
     * Example: forOperator(GREATER_OR_EQUAL, 0) returns IntLessOrEqual, which passes a tested row
     * holding 7 against a tester holding 7 or 4. An OP outside the six listed throws
     * IllegalArgumentException, and a null op throws NullPointerException.
     */
    public static RowFilter forOperator(OP op, int column) {
        switch (op) {
            case EQUAL:
                return new IntEqual(column);
            case NOT_EQUAL:
                return new IntNotEqual(column);
            case LESS:
                return new IntLess(column);
            case LESS_OR_EQUAL:
                return new IntGreaterOrEqual(column);
            case GREATER:
                return new IntGreater(column);
            case GREATER_OR_EQUAL:
                return new IntLessOrEqual(column);
            default:
                throw new IllegalArgumentException("[iCeIy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * The one SimpleFilter among the six classes here; the rest are plain RowFilters.
     */
    static final class IntEqual implements SimpleFilter {

        private final int column;

        public IntEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // An exact primitive comparison. Int has no NaN, so a row always equals itself.
            return tester.getIntField(column) == tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            // The cast needs an Integer. A boxed Long or Short throws ClassCastException, and null
            // throws NullPointerException.
            return tester.getIntField(column) == (int)value;
        }

        @Override
        public int weight() {
            // The equality weight plus the same 5 + 1 offset used by every filter in this factory.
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

    static final class IntNotEqual implements RowFilter {

        private final int column;

        public IntNotEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes whenever the two column values differ.
            return tester.getIntField(column) != tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getIntField(column) != (int)value;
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

    static final class IntLess implements RowFilter {

        private final int column;

        public IntLess(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes when the tested value is below the tester's. Example: tester 10 and tested 3
            // gives true, which is the LESS case forOperator routes here.
            return tester.getIntField(column) > tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getIntField(column) > (int) value;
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
            // Casts the tester to StructStore and the value to Integer through filterValue, so a
            // wrong type for either throws ClassCastException.
            return filterValue((StructStore) tester, value);
        }
    }

    static final class IntLessOrEqual implements RowFilter {

        private final int column;

        public IntLessOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER_OR_EQUAL: passes when the tested value is at least the tester's.
            return tester.getIntField(column) <= tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getIntField(column) <= (int) value;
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

    static final class IntGreater implements RowFilter {

        private final int column;

        public IntGreater(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER: passes when the tested value is above the tester's.
            return tester.getIntField(column) < tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getIntField(column) < (int) value;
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

    static final class IntGreaterOrEqual implements RowFilter {

        private final int column;

        public IntGreaterOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for LESS_OR_EQUAL: passes when the tested value is at most the tester's.
            return tester.getIntField(column) >= tested.getIntField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getIntField(column) >= (int) value;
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
