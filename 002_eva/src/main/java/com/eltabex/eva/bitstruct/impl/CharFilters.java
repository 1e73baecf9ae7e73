/*
 * Builds char comparison filters over one field index of a BitStore. create picks one of six small
 * classes from an OP; each reads the char at its index from the tester store and compares it with
 * the tested side. filter compares two stores at the same index, whereas filterDirectly compares
 * with a tested value that is already a Character. The argument casts happen only when a filter
 * runs, so a wrong type fails there with ClassCastException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CharFilters {

    private CharFilters() {
    }

    // The operation reads "tested OP tester", so each case picks the mirrored comparison.
    public static StoreFilter create(OP op, int index) {
        // Example: LESS with tester 'c' and tested 'a' yields CharGreater, so 'c' > 'a' is true,
        // matching 'a' < 'c'. EQUAL and NOT_EQUAL need no swap; any other OP hits the default and
        // throws IllegalArgumentException.
        switch (op) {
            case EQUAL:
                return new CharEqual(index);
            case NOT_EQUAL:
                return new CharNotEqual(index);
            case GREATER:
                return new CharLess(index);
            case GREATER_OR_EQUAL:
                return new CharLessOrEqual(index);
            case LESS:
                return new CharGreater(index);
            case LESS_OR_EQUAL:
                return new CharGreaterOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeCy1001]Illegal operation \'" + op + "\'");
        }
    }

    /**
     * Char equality on one index; the one class here that implements EqualFilter rather than
     * StoreFilter directly.
     */
    static final class CharEqual implements EqualFilter {
        private final int index;

        public CharEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore tester, BitStore tested) {
            // Both stores are read at the same index, so the comparison is meaningful only when
            // they share a layout.
            return tester.getChar(index) == tested.getChar(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            // testedObj must be a Character: another type throws ClassCastException, and null
            // throws NullPointerException when unboxed.
            return tester.getChar(index) == ((Character) testedObj).charValue();
        }

        @Override
        public int weight() {
            // The fixed 6 added here is the same in every class of this file, so only the OP
            // weight tells them apart; e.g. an OP weight of 3 gives 9.
            return OP.EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }

    }

    /**
     * Char inequality; symmetric, so NOT_EQUAL maps to it without mirroring.
     */
    static final class CharNotEqual implements StoreFilter {
        private final int index;
        public CharNotEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore tester, BitStore tested) {
            return tester.getChar(index) != tested.getChar(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getChar(index) != ((Character) testedObj).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }

    }

    /**
     * True when the tester's char is larger; create returns it for LESS. Example: tester 'z',
     * tested 'b' gives true.
     */
    static final class CharGreater implements StoreFilter {
        private final int index;
        
        public CharGreater(int index) {
            this.index = index;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getChar(index) > testedRow.getChar(index);
        }


        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getChar(index) > ((Character) testedObj).charValue();
        }


        @Override
        public int weight() {
            return OP.GREATER.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    /**
     * Returned for LESS_OR_EQUAL; identical chars such as 'q' and 'q' pass.
     */
    static final class CharGreaterOrEqual implements StoreFilter {
        private final int index;

        public CharGreaterOrEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getChar(index) >= testedRow.getChar(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getChar(index) >= ((Character) testedObj).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    /**
     * Returned for GREATER: tester 'a' and tested 'c' give 'a' < 'c', true, read as tested 'c' >
     * tester 'a'.
     */
    static final class CharLess implements StoreFilter {
        private final int index;

        public CharLess(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getChar(index) < testedRow.getChar(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getChar(index) < ((Character) testedObj).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    /**
     * Returned for GREATER_OR_EQUAL; identical chars such as 'm' and 'm' pass.
     */
    static final class CharLessOrEqual implements StoreFilter {
        private final int index;

        public CharLessOrEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getChar(index) <= testedRow.getChar(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getChar(index) <= ((Character) testedObj).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested) {
            return matchRows((BitStore) tester, (BitStore) tested);
        }

    }
}
