/*
 * Builds row filters that compare one double column, chosen by index, either between two stores or
 * between a store and a boxed Double. create selects the class for an OP. Each class reads the
 * column with getDoubleField and applies one relational operator. Every weight is the operator
 * weight plus 6. filterDirectly casts its first argument to StructStore and calls filterValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleConditions {

    private DoubleConditions() {
    }

    /**
     * Handles only the six comparison operators. Any other OP throws IllegalArgumentException, and
     * a null op throws NullPointerException.
     */
    public static RowFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new DoubleEqual(index);
            case NOT_EQUAL:
                return new DoubleNotEqual(index);
            // The ordering operators are swapped here as well. LESS maps to DoubleGreater, which
            // tests tester > tested, and each inclusive form pairs with its mirror.
            case LESS:
                return new DoubleGreater(index);
            case LESS_OR_EQUAL:
                return new DoubleGreaterOrEqual(index);
            case GREATER:
                return new DoubleLess(index);
            case GREATER_OR_EQUAL:
                return new DoubleLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeDy1001]Illegal operation '" + op + "'");
        }
    }

    static final class DoubleGreaterOrEqual implements RowFilter {

        public DoubleGreaterOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // When the getters return primitive doubles, a NaN on either side makes this and every
            // other ordering comparison false. -0.0 and 0.0 count as equal.
            return tester.getDoubleField(index)
                    >= tested.getDoubleField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            // value is cast to Double and unboxed. A null value throws NullPointerException, and a
            // Float or Integer throws ClassCastException rather than being widened.
            return store.getDoubleField(index)
                    >= ((Double)value);
        }

        @Override
        public int weight() {
            // The result is 6 above the operator weight, the same as the byte and character
            // filters.
            return OP.GREATER_OR_EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class DoubleGreater implements RowFilter {

        public DoubleGreater(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is the strict form, so equal values, including 0.0 against -0.0, fail here but
            // pass DoubleGreaterOrEqual.
            return tester.getDoubleField(index)
                    > tested.getDoubleField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getDoubleField(index)
                    > ((Double)value);
        }
        @Override
        public int weight() {
            return OP.GREATER.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }


    static final class DoubleLessOrEqual implements RowFilter {

        public DoubleLessOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER_OR_EQUAL.
            return tester.getDoubleField(index)
                    <= tested.getDoubleField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getDoubleField(index)
                    <= ((Double)value);
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class DoubleLess implements RowFilter {

        public DoubleLess(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER.
            return tester.getDoubleField(index)
                    < tested.getDoubleField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            return store.getDoubleField(index)
                    < ((Double)value);
        }

        @Override
        public int weight() {
            return OP.LESS.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class DoubleNotEqual implements RowFilter {

        public DoubleNotEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // With primitive doubles, a NaN on either side makes this true, so it is not simply
            // the negation of the ordering filters.
            return tester.getDoubleField(index)
                    != tested.getDoubleField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            return store.getDoubleField(index)
                    != ((Double)value);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    /**
     * This is the only class in this file that implements SimpleFilter instead of RowFilter.
     */
    static final class DoubleEqual implements SimpleFilter {

        public DoubleEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tester.getDoubleField(index)
                    == tested.getDoubleField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            // The explicit doubleValue() call makes this a numeric comparison, never a reference
            // comparison. A stored NaN matches no value, not even NaN.
            return store.getDoubleField(index)
                    == (((Double)(value))
                    .doubleValue());
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

}
