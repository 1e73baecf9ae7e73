/*
 * Builds row filters that compare one byte column, chosen by index, either between two stores or
 * between a store and a boxed Byte. create selects the class for an OP. Each class reads the
 * column with getByteField and applies a single relational operator. Every weight is the
 * operator's weight plus 6. filterDirectly casts its first argument to StructStore and delegates
 * to filterValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteConditions {

    private ByteConditions() {
    }

    /**
     * Only the six comparison operators are handled. LIKE and NOT_LIKE fall to the default case
     * and throw IllegalArgumentException, as does any other OP.
     */
    public static RowFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new ByteEqual(index);
            case NOT_EQUAL:
                return new ByteNotEqual(index);
            // As with byte arrays, the ordering operators are mirrored. LESS gives ByteGreater,
            // which passes when the tester's byte exceeds the tested one, so the tested value is
            // the smaller.
            case LESS:
                return new ByteGreater(index);
            case LESS_OR_EQUAL:
                return new ByteGreaterOrEqual(index);
            case GREATER:
                return new ByteLess(index);
            case GREATER_OR_EQUAL:
                return new ByteLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeBy1001]Illegal operation '" + op + "'");
        }
    }

    static final class ByteGreaterOrEqual implements RowFilter {

        public ByteGreaterOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The tester's field is the left operand and the tested field the right, in every
            // class in this file.
            return tester.getByteField(index)
                    >= tested.getByteField(index);
        }

        /**
         * value must be a Byte. A null value throws NullPointerException on unboxing, and another
         * wrapper type throws ClassCastException.
         */
        public boolean filterValue(StructStore store, Object value) {
            return store.getByteField(index)
                    >= ((Byte) value);
        }

        @Override
        public int weight() {
            // The result is 6 above the operator weight. That is lower than the byte-array
            // filters, which add 16.
            return OP.GREATER_OR_EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }

    }

    static final class ByteGreater implements RowFilter {

        public ByteGreater(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is the strict form, so equal bytes fail here but pass ByteGreaterOrEqual.
            return tester.getByteField(index)
                    > tested.getByteField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getByteField(index)
                    > ((Byte) value);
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

    static final class ByteLessOrEqual implements RowFilter {

        public ByteLessOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER_OR_EQUAL.
            return tester.getByteField(index)
                    <= tested.getByteField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            return store.getByteField(index)
                    <= ((Byte) value);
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

    static final class ByteLess implements RowFilter {

        public ByteLess(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER.
            return tester.getByteField(index)
                    < tested.getByteField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            return store.getByteField(index)
                    < ((Byte) value);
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

    static final class ByteNotEqual implements RowFilter {

        public ByteNotEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This passes whenever ByteEqual fails on the same two stores.
            return tester.getByteField(index)
                    != tested.getByteField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            return store.getByteField(index)
                    != ((Byte) value);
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
     * Of the six classes here, only the equality filter implements SimpleFilter instead of
     * RowFilter.
     */
    static final class ByteEqual implements SimpleFilter {

        public ByteEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tester.getByteField(index)
                    == tested.getByteField(index);
        }
        public boolean filterValue(StructStore store, Object value) {
            // The Byte is unboxed before the comparison, so two equal values match even when they
            // are different Byte objects.
            return store.getByteField(index)
                    == ((Byte) value);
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
