/*
 * Builds, for a comparison operator and a column index, a RowFilter that compares the float in
 * that column of two StructStore rows, or of a row against a boxed value. The operator reads as
 * "tested OP tester": LESS goes to the class whose test is tester > tested, GREATER to tester <
 * tested, and the two inclusive operators go in the same crossed way. Each filter reports its
 * weight as some OP constant's weight plus 6.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FloatFilterFactory {

    private FloatFilterFactory() {
        // avoid instances
    }

    /**
     * Example: forOperator(LESS, 3) returns FloatLess, which passes a tested row holding 1.5 in
     * column 3 against a tester holding 2.0. Any other OP value throws IllegalArgumentException,
     * and a null op throws NullPointerException from the enum switch.
     */
    public static RowFilter forOperator(OP op, int column) {
        switch (op) {
            case EQUAL:
                return new FloatEqual(column);
            case NOT_EQUAL:
                return new FloatNotEqual(column);
            case LESS:
                return new FloatLess(column);
            case LESS_OR_EQUAL:
                return new FloatGreaterOrEqual(column);
            case GREATER:
                return new FloatGreater(column);
            case GREATER_OR_EQUAL:
                return new FloatLessOrEqual(column);
            default:
                throw new IllegalArgumentException("[iCeFy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * Only the equality filter is declared a SimpleFilter; the other five classes here implement
     * RowFilter alone.
     */
    static final class FloatEqual implements SimpleFilter {

        private final int column;

        public FloatEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is primitive float ==, so a NaN never matches, not even a row compared with
            // itself, while 0.0f and -0.0f match.
            return tester.getFloatField(column) == tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            // The cast unboxes a Float. A null value throws NullPointerException, and a Double or
            // Integer throws ClassCastException instead of being widened.
            return tester.getFloatField(column) == (float)value;
        }

        @Override
        public int weight() {
            // The equality weight plus 6. All six filters in this factory add the same 5 + 1 to
            // some OP weight.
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

    static final class FloatNotEqual implements RowFilter {

        private final int column;

        public FloatNotEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // With primitive !=, a NaN on either side makes this return true.
            return tester.getFloatField(column) != tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getFloatField(column) != (float)value;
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

    static final class FloatLess implements RowFilter {

        private final int column;

        public FloatLess(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes when the tested row's value is below the tester's, the LESS case as
            // forOperator routes it. Any comparison involving NaN is false.
            return tester.getFloatField(column) > tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getFloatField(column) > (float) value;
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
            // Casts the tester to StructStore and unboxes the value as a Float, so a wrong type
            // for either throws ClassCastException.
            return filterValue((StructStore) tester, value);
        }
    }

    static final class FloatLessOrEqual implements RowFilter {

        private final int column;

        public FloatLessOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER_OR_EQUAL: passes when the tested value is at least the tester's.
            return tester.getFloatField(column) <= tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getFloatField(column) <= (float) value;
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

    static final class FloatGreater implements RowFilter {

        private final int column;

        public FloatGreater(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for GREATER: passes when the tested value is above the tester's.
            return tester.getFloatField(column) < tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getFloatField(column) < (float) value;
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

    static final class FloatGreaterOrEqual implements RowFilter {

        private final int column;

        public FloatGreaterOrEqual(int column) {
            this.column = column;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reached for LESS_OR_EQUAL: passes when the tested value is at most the tester's.
            return tester.getFloatField(column) >= tested.getFloatField(column);
        }

        public boolean filterValue(StructStore tester, Object value) {
            return tester.getFloatField(column) >= (float) value;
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
