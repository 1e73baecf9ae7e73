/*
 * Builds byte comparison filters over one field index of a BitStore. create maps an OP to one of
 * six small classes; each reads the byte at its index from the tester store and compares it with
 * the tested side. Every class has two paths: filter compares two stores at the same index, and
 * filterDirectly compares with a tested value that is already a Byte. The casts happen only when a
 * filter runs, so a wrong argument type fails there with ClassCastException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteFilters {

    private ByteFilters() {
    }

    // The operation reads "tested OP tester", so each case picks the mirrored comparison.
    public static StoreFilter create(OP op, int index) {
        // Example: GREATER with tester byte 3 and tested byte 5 yields ByteLess, so 3 < 5 is true,
        // matching 5 > 3. EQUAL and NOT_EQUAL are symmetric and need no swap; any other OP reaches
        // the default and throws IllegalArgumentException.
        switch (op) {
            case EQUAL:
                return new ByteEqual(index);
            case NOT_EQUAL:
                return new ByteNotEqual(index);
            case GREATER:
                return new ByteLess(index);
            case GREATER_OR_EQUAL:
                return new ByteLessOrEqual(index);
            case LESS:
                return new ByteGreater(index);
            case LESS_OR_EQUAL:
                return new ByteGreaterOrEqual(index);
            default:
                throw new IllegalArgumentException("[iCeBy1001]Illegal operation \'" + op + "\'");
        }
    }

    /**
     * Equality on one byte index, and the one class here that implements EqualFilter instead of
     * StoreFilter directly.
     */
    static final class ByteEqual implements EqualFilter {
        private final int index;

        public ByteEqual(int idx) {
            this.index = idx;
        }

        /**
         * Reads the same index in both stores, so it compares like fields only when both stores
         * use the same layout.
         */
        public boolean matchRows(BitStore tester, BitStore tested) {
            return tester.getByte(index) == tested.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            // testedObj must be a Byte: another type throws ClassCastException, and null throws
            // NullPointerException on unboxing.
            return tester.getByte(index) == ((Byte) testedObj).byteValue();
        }

        @Override
        public int weight() {
            // Every class here adds the same 6 to its operation's weight, so their relative order
            // comes from the OP weights alone; e.g. an OP weight of 2 would give 8.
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
     * Inequality on one byte index; symmetric, so create maps NOT_EQUAL to it unchanged.
     */
    static final class ByteNotEqual implements StoreFilter {
        private final int index;

        public ByteNotEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore tester, BitStore tested) {
            return tester.getByte(index) != tested.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getByte(index) != ((Byte) testedObj).byteValue();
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
     * True when the tester's byte is larger; create returns it for LESS, since tested < tester is
     * the same test. Example: tester 9, tested 4 gives true.
     */
    static final class ByteGreater implements StoreFilter {
        private final int index;

        public ByteGreater(int index) {
            this.index = index;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getByte(index) > testedRow.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getByte(index) > ((Byte) testedObj).byteValue();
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
     * Returned for LESS_OR_EQUAL; equal bytes such as 4 and 4 pass.
     */
    static final class ByteGreaterOrEqual implements StoreFilter {
        private final int index;

        public ByteGreaterOrEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getByte(index) >= testedRow.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getByte(index) >= ((Byte) testedObj).byteValue();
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
     * Returned for GREATER: tester 3 and tested 5 give 3 < 5, true, read as tested 5 > tester 3.
     */
    static final class ByteLess implements StoreFilter {
        private final int index;

        public ByteLess(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getByte(index) < testedRow.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getByte(index) < ((Byte) testedObj).byteValue();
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
     * Returned for GREATER_OR_EQUAL; equal bytes such as 5 and 5 pass.
     */
    static final class ByteLessOrEqual implements StoreFilter {
        private final int index;

        public ByteLessOrEqual(int idx) {
            this.index = idx;
        }

        public boolean matchRows(BitStore testerRow, BitStore testedRow) {
            return testerRow.getByte(index) <= testedRow.getByte(index);
        }

        public boolean matchValue(BitStore tester, Object testedObj) {
            return tester.getByte(index) <= ((Byte) testedObj).byteValue();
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
