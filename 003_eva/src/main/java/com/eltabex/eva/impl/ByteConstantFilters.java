/*
 * Builds store filters that compare one byte field, read by index, of a tester store against the
 * same field of a tested store or against a boxed Byte. create picks the class from the operation,
 * and each class reads its side with getByte, so bytes compare signed, with -128 below 127. filter
 * and filterDirectly forward to matches and matchesValue; every weight is the OP weight of the
 * class's own comparison plus six.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteConstantFilters {

	private ByteConstantFilters() {
		
	}
	
    // Each filter compares the tester first, so ordering operations map to their mirrored filter.
    public static StoreFilter create(OP op, int index) {
            // Worked case: LESS with tester byte 7 and tested byte 3 yields ByteGreater, which
            // tests 7 > 3 and accepts, so the tested value is the smaller one. Any operation
            // outside the six listed throws IllegalArgumentException.
            switch (op) {
                case EQUAL:
                        return new ByteEqual(index);
                case NOT_EQUAL:
                        return new ByteNotEqual(index);
                case LESS:
                        return new ByteGreater(index);
                case LESS_OR_EQUAL:
                        return new ByteGreaterOrEqual(index);
                case GREATER:
                        return new ByteLess(index);
                case GREATER_OR_EQUAL:
                        return new ByteLessOrEqual(index);
                default:
                        throw new IllegalArgumentException("[iCeBy" + 1001 + "]Illegal operation '" + op + "'");
            }
    }

    /**
     * Accepts when the tester's byte at index is at most the tested side's; create returns it for
     * GREATER_OR_EQUAL.
     */
    static final class ByteLessOrEqual implements StoreFilter {
            private final int index;

            public ByteLessOrEqual(int index) {
                    super();
                    this.index = index;
            }

            public boolean matches(BitStructStore tester, BitStructStore tested) {
                    // Both stores are read at the same index, so that slot must hold the byte
                    // field in each.
                    return tester.getByte(this.index) <= tested.getByte(this.index);
            }

            public boolean matchesValue(BitStructStore tester, Object value) {
                    // value must be a Byte: another type throws ClassCastException and null throws
                    // NullPointerException on unboxing.
                    return tester.getByte(this.index) <= ((Byte) value).byteValue();
            }

            @Override
            public int weight() {
                // The weight comes from LESS_OR_EQUAL, the comparison this class runs, not from
                // the operation passed to create.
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
     * Accepts when the tester's byte is strictly below the tested side's; create returns it for
     * GREATER, so equal bytes such as 4 and 4 are rejected.
     */
    static final class ByteLess implements StoreFilter {
            private final int index;

            public ByteLess(int index) {
                    super();
                    this.index = index;
            }

            public boolean matches(BitStructStore tester, BitStructStore tested) {
                    // Both bytes are promoted to int before comparing, so the sign is kept: -1 < 1
                    // holds.
                    return tester.getByte(this.index) < tested.getByte(this.index);
            }

            public boolean matchesValue(BitStructStore tester, Object value) {
                    return tester.getByte(this.index) < ((Byte) value).byteValue();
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
     * Accepts when the tester's byte is at least the tested side's; create returns it for
     * LESS_OR_EQUAL.
     */
    static final class ByteGreaterOrEqual implements StoreFilter {
            private final int index;

            public ByteGreaterOrEqual(int index) {
                    super();
                    this.index = index;
            }

            public boolean matches(BitStructStore tester, BitStructStore tested) {
                    return tester.getByte(this.index) >= tested.getByte(this.index);
            }

            public boolean matchesValue(BitStructStore tester, Object value) {
                    return tester.getByte(this.index) >= ((Byte) value).byteValue();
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
     * Accepts when the tester's byte is strictly above the tested side's; create returns it for
     * LESS.
     */
    static final class ByteGreater implements StoreFilter {
            private final int index;

            public ByteGreater(int index) {
                    super();
                    this.index = index;
            }

            public boolean matches(BitStructStore tester, BitStructStore tested) {
                    // Signed comparison: a stored -1 against a stored 1 gives -1 > 1, which is
                    // false.
                    return tester.getByte(this.index) > tested.getByte(this.index);
            }

            public boolean matchesValue(BitStructStore tester, Object value) {
                    return tester.getByte(this.index) > ((Byte) value).byteValue();
            }

            @Override
            public int weight() {
                // Weighted as GREATER even though create hands this class out for LESS.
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
     * Accepts when the two bytes differ; inequality is symmetric, so create maps NOT_EQUAL to it
     * unchanged.
     */
    static final class ByteNotEqual implements StoreFilter {
            private final int index;

            public ByteNotEqual(int index) {
                    super();
                    this.index = index;
            }

            public boolean matches(BitStructStore tester, BitStructStore tested) {
                    return tester.getByte(this.index) != tested.getByte(this.index);
            }

            public boolean matchesValue(BitStructStore tester, Object value) {
                    return tester.getByte(this.index) != ((Byte) value).byteValue();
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
     * The only byte filter here that implements EqualityFilter, so code can tell it apart from the
     * ordering and inequality filters by type.
     */
    static final class ByteEqual implements EqualityFilter {
        private final int index;

        public ByteEqual(int index) {
            super();
            this.index = index;
        }

        public boolean matches(BitStructStore tester, BitStructStore tested) {
            return tester.getByte(this.index) == tested.getByte(this.index);
        }

        public boolean matchesValue(BitStructStore tester, Object value) {
            // Unboxing compares numeric values, so any Byte holding 5 matches a stored 5 whichever
            // instance is passed.
            return tester.getByte(this.index) == ((Byte) value).byteValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore tester, Object value) {
            // Direct form: compares the stored byte against a boxed constant instead of a second
            // store.
            return matchesValue((BitStructStore) tester, value);
        }

        @Override
        public boolean filter(BitStructStore tester, BitStructStore tested) {
            return matches((BitStructStore) tester, (BitStructStore) tested);
        }

    }

}
