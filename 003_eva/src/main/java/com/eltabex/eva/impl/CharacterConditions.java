/*
 * Builds row filters that compare one char column, chosen by index, either between two stores or
 * between a store and a boxed Character. create selects the class for an OP. Each class reads the
 * column through getCharField and applies one relational operator. Every weight is the operator
 * weight plus 6. filterDirectly casts its first argument to StructStore and calls filterValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CharacterConditions {

    private CharacterConditions() {
    }

    /**
     * Handles only the six comparison operators. Any other OP, including LIKE and NOT_LIKE, throws
     * IllegalArgumentException, and a null op throws NullPointerException.
     */
    public static RowFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new CharacterEqual(index);
            case NOT_EQUAL:
                return new CharacterNotEqual(index);
            // The ordering cases are swapped. LESS maps to CharacterGreater, which tests tester >
            // tested, and GREATER maps to CharacterLess, with the same pairing for the two
            // inclusive forms.
            case LESS:
                return new CharacterGreater(index);
            case LESS_OR_EQUAL:
                return new CharacterGreaterOrEqual(index);
            case GREATER:
                return new CharacterLess(index);
            case GREATER_OR_EQUAL:
                return new CharacterLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeCy1001]Illegal operation '" + op + "'");
        }
    }

    static final class CharacterGreaterOrEqual implements RowFilter {

        public CharacterGreaterOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The tester's field is always the left operand, so for this class a tester of 'b' and
            // a tested value of 'a' pass.
            return tester.getCharField(index)
                    >= tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            // value is cast to Character and unboxed. A null value throws NullPointerException,
            // and a value of another type throws ClassCastException.
            return store.getCharField(index)
                    >= ((Character)value);
        }

        @Override
        public int weight() {
            // Adds 6 to the operator weight, the same as the byte and double filters.
            return OP.GREATER_OR_EQUAL.weight()
                    + 5 //column offset
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class CharacterGreater implements RowFilter {

        public CharacterGreater(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is the strict form: equal characters fail here but pass
            // CharacterGreaterOrEqual.
            return tester.getCharField(index)
                    > tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getCharField(index)
                    > ((Character)value);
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


    static final class CharacterLess implements RowFilter {

        public CharacterLess(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER.
            return tester.getCharField(index)
                    < tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getCharField(index)
                    < ((Character)value);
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

    static final class CharacterLessOrEqual implements RowFilter {

        public CharacterLessOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // create returns this class for GREATER_OR_EQUAL.
            return tester.getCharField(index)
                    <= tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            return store.getCharField(index)
                    <= ((Character)value);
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

    static final class CharacterNotEqual implements RowFilter {

        public CharacterNotEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The exact negation of CharacterEqual on the same pair of stores.
            return tester.getCharField(index)
                    != tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            // The boxed value is unboxed by the cast before the comparison, so object identity
            // plays no part.
            return store.getCharField(index)
                    != ((Character)value);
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
     * This is the only class in this file that implements SimpleFilter rather than RowFilter.
     */
    static final class CharacterEqual implements SimpleFilter {

        public CharacterEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tester.getCharField(index)
                    == tested.getCharField(index);
        }

        public boolean filterValue(StructStore store, Object value) {
            // This matches when the stored char equals the unboxed Character, whichever Character
            // object holds it.
            return store.getCharField(index)
                    == ((Character)value);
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
