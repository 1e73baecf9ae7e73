/*
 * Builds store filters that compare one char field, read by index with getChar, of a tester store
 * against the same field of a tested store or against a boxed Character. create picks the class
 * from the operation; filter and filterDirectly forward to matches and matchesValue. Chars compare
 * as unsigned 16-bit codes, so 'a' (97) ranks above 'B' (66). Each weight is the OP weight of the
 * class's own comparison plus six.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CharConstantFilters {

    private CharConstantFilters() {
    }

    // Each filter compares the tester first, so ordering operations map to their mirrored filter.
    public static StoreFilter create(OP op, int index) {
        // Worked case: GREATER with tester 'B' and tested 'a' yields CharLess, which tests 66 < 97
        // and accepts, so the tested value is the larger one. Operations beyond these six throw
        // IllegalArgumentException.
        switch (op) {
            case EQUAL:
                return new CharEqual(index);
            case NOT_EQUAL:
                return new CharNotEqual(index);
            case LESS:
                return new CharGreater(index);
            case LESS_OR_EQUAL:
                return new CharGreaterOrEqual(index);
            case GREATER:
                return new CharLess(index);
            case GREATER_OR_EQUAL:
                return new CharLessOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeCy" + 1001 + "]Illegal operation '" + op + "'");
        }
    }

    /**
     * Accepts when the tester's char is at most the tested side's; create returns it for
     * GREATER_OR_EQUAL.
     */
    static final class CharLessOrEqual implements StoreFilter {
        private final int index;

        public CharLessOrEqual(int index) {
            super();
            this.index = index;
        }

        /**
         * Both stores are read at the same index, so that slot must hold the char field in each.
         */
        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getChar(this.index) <= tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            // value must be a Character; any other type throws ClassCastException and null throws
            // NullPointerException on unboxing.
            return tester.getChar(this.index) <= ((Character) value).charValue();
        }

        @Override
        public int weight() {
            // Weighted by LESS_OR_EQUAL, the comparison performed here, not by the operation
            // passed to create.
            return OP.LESS_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

    /**
     * Accepts when the tester's char code is strictly lower; create returns it for GREATER, so
     * equal chars are rejected.
     */
    static final class CharLess implements StoreFilter {
        private final int index;

        public CharLess(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getChar(this.index) < tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            return tester.getChar(this.index) < ((Character) value).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

    /**
     * Accepts when the tester's char code is at least the tested side's; create returns it for
     * LESS_OR_EQUAL.
     */
    static final class CharGreaterOrEqual implements StoreFilter {
        private final int index;

        public CharGreaterOrEqual(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getChar(this.index) >= tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            return tester.getChar(this.index) >= ((Character) value).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }
    }

    /**
     * Accepts when the tester's char code is strictly higher; create returns it for LESS.
     */
    static final class CharGreater implements StoreFilter {
        private final int index;

        public CharGreater(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            // Comparisons use the unsigned codes, so a tester of 'z' (122) beats a tested 'Z'
            // (90).
            return tester.getChar(this.index) > tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            return tester.getChar(this.index) > ((Character) value).charValue();
        }

        @Override
        public int weight() {
            // Weighted as GREATER although create returns this class for LESS.
            return OP.GREATER.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

    /**
     * Accepts when the char codes differ; NOT_EQUAL needs no mirroring since the test is
     * symmetric.
     */
    static final class CharNotEqual implements StoreFilter {
        private final int index;

        public CharNotEqual(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getChar(this.index) != tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            return tester.getChar(this.index) != ((Character) value).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

    /**
     * The char filter that implements EqualityFilter, marking it by type as an equality test.
     */
    static final class CharEqual implements EqualityFilter {
        private final int index;

        public CharEqual(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getChar(this.index) == tested.getChar(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            // Case is not folded: 'a' is 97 and 'A' is 65, so they do not match.
            return tester.getChar(this.index) == ((Character) value).charValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            // Direct form: compares the stored char against a boxed constant instead of a second
            // store.
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

}
