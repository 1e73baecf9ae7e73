/*
 * Builds predicates that compare one byte slot of two ArrayInf records, or of a record and a boxed
 * Byte, under six operators: equal, not equal, less, less or equal, greater and greater or equal.
 * getFilter chooses by operator and slot. Slots 0 to 3 map to twenty-four preallocated stateless
 * instances, and slots 4 and up construct one of six index-holding classes. Ordering operators are
 * swapped on the way, so the filter performing the opposite comparison with the tester on the left
 * is returned. filter reads the same slot from both records, while filterDirectly compares the
 * tester's slot with a given value. weight reports the weight of the comparison actually
 * performed, plus one for the constructed classes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteFilters {
    /**
     * The four equality constants are typed Rule, while the twenty in the next group are typed
     * ArrayInfFilter. All of them leave getFilter through the same ArrayInfFilter result type.
     */
    private static final Rule
        byteEqual0 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                // Bytes are promoted to int and compared as signed values, so a slot holds -128 to
                // 127.
                return tester.getByte(0) == tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                // Unboxing the cast throws NullPointerException for null. It throws
                // ClassCastException for any other box, e.g. an Integer 5, even though 5 would fit
                // in a byte.
                return tester.getByte(0) == (Byte)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        byteEqual1 = new Rule() {
            // Same equality test as byteEqual0 but on slot 1; the slot digit, the getByte argument
            // and the getFilter case must agree.
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) == tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) == (Byte)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        byteEqual2 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) == tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) == (Byte)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        byteEqual3 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) == tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) == (Byte)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        };
    /**
     * Holds not-equal and the four ordering comparisons, each for slots 0 to 3. These constants
     * are stateless, so the same instance is shared by all callers.
     */
    private static final ArrayInfFilter
        byteNotEqual0 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                // Passes whenever the two slot-0 bytes differ. For example, 3 against -3 passes,
                // and 3 against 3 fails.
                return tester.getByte(0) != tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(0) != (Byte)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        byteNotEqual1 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) != tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) != (Byte)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        byteNotEqual2 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) != tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) != (Byte)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        byteNotEqual3 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) != tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) != (Byte)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        byteLess0 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                // Signed ordering applies: a tester value of -128 is below a tested value of 0, so
                // this returns true.
                return tester.getByte(0) < tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                // Worked case: a tester slot 0 of 10 against a tested value of 20 gives 10 < 20,
                // which is true.
                return tester.getByte(0) < (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS.weight();
            }
        },
        byteLess1 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) < tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) < (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS.weight();
            }
        },
        byteLess2 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) < tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) < (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS.weight();
            }
        },
        byteLess3 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) < tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) < (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS.weight();
            }
        },
        byteLessOrEqual0 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(0) <= tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(0) <= (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS_OR_EQUAL.weight();
            }
        },
        byteLessOrEqual1 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) <= tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) <= (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS_OR_EQUAL.weight();
            }
        },
        byteLessOrEqual2 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) <= tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) <= (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS_OR_EQUAL.weight();
            }
        },
        byteLessOrEqual3 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) <= tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) <= (Byte)tested;
            }

            @Override public int weight() {
                return OP.LESS_OR_EQUAL.weight();
            }
        },
        byteGreater0 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(0) > tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(0) > (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER.weight();
            }
        },
        byteGreater1 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) > tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) > (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER.weight();
            }
        },
        byteGreater2 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) > tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) > (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER.weight();
            }
        },
        byteGreater3 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) > tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) > (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER.weight();
            }
        },
        byteGreaterOrEqual0 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(0) >= tested.getByte(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(0) >= (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER_OR_EQUAL.weight();
            }
        },
        byteGreaterOrEqual1 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(1) >= tested.getByte(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(1) >= (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER_OR_EQUAL.weight();
            }
        },
        byteGreaterOrEqual2 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(2) >= tested.getByte(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(2) >= (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER_OR_EQUAL.weight();
            }
        },
        byteGreaterOrEqual3 = new ArrayInfFilter() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getByte(3) >= tested.getByte(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getByte(3) >= (Byte)tested;
            }

            @Override public int weight() {
                return OP.GREATER_OR_EQUAL.weight();
            }
        };

    /**
     * Never instantiated; only the static factory and constants are used.
     */
    private ByteFilters() {
    }

    // indices 0-3 use the shared instances above, higher ones get a new filter;
    // ordering operators are applied mirrored (tester on the left of the comparison)
    public static ArrayInfFilter getFilter(final OP op, final int index) {
        // A null op throws NullPointerException from the enum switch before any case is tried.
        switch(op) {
        case EQUAL:
            switch(index) {
            case 0: return byteEqual0;
            case 1: return byteEqual1;
            case 2: return byteEqual2;
            case 3: return byteEqual3;
            // Slots 4 and up get a fresh ByteEqualFilter on each call. A negative index also ends
            // up here and is rejected by the constructor's bound.
            default: return new ByteEqualFilter(index);
            }
        case NOT_EQUAL:
            switch(index) {
            case 0: return byteNotEqual0;
            case 1: return byteNotEqual1;
            case 2: return byteNotEqual2;
            case 3: return byteNotEqual3;
            default: return new ByteNotEqualFilter(index);
            }
        // LESS is served by the greater-than filters. The returned filter's weight comes from
        // OP.GREATER, not from the requested LESS, because each filter reports the weight of the
        // comparison it performs.
        case LESS:
            switch(index) {
            case 0: return byteGreater0;
            case 1: return byteGreater1;
            case 2: return byteGreater2;
            case 3: return byteGreater3;
            default: return new ByteGreaterFilter(index);
            }
        // LESS_OR_EQUAL becomes tester >= tested. Tester 9 against tested 9 passes, since the
        // tested value is less than or equal to the tester's.
        case LESS_OR_EQUAL:
            switch(index) {
            case 0: return byteGreaterOrEqual0;
            case 1: return byteGreaterOrEqual1;
            case 2: return byteGreaterOrEqual2;
            case 3: return byteGreaterOrEqual3;
            default: return new ByteGreaterOrEqualFilter(index);
            }
        // GREATER is served by the less-than filters. Tester 5 against tested 9 gives 5 < 9, true,
        // so the tested value 9 is greater than the tester's.
        case GREATER:
            switch(index) {
            case 0: return byteLess0;
            case 1: return byteLess1;
            case 2: return byteLess2;
            case 3: return byteLess3;
            default: return new ByteLessFilter(index);
            }
        // GREATER_OR_EQUAL becomes tester <= tested, with weight taken from OP.LESS_OR_EQUAL.
        case GREATER_OR_EQUAL:
            switch(index) {
            case 0: return byteLessOrEqual0;
            case 1: return byteLessOrEqual1;
            case 2: return byteLessOrEqual2;
            case 3: return byteLessOrEqual3;
            default: return new ByteLessOrEqualFilter(index);
            }
        // Reached for any enum constant not listed above; the message carries the operator's
        // string form.
        default:
            throw new IllegalArgumentException("[iCeBy1007]Illegal operation '"+op+"'");
        }
    }

    /**
     * Equality filter for slots 4 and up, typed Rule like the shared equality constants.
     */
    static final class ByteEqualFilter implements Rule {
        private final int index;

        public ByteEqualFilter(final int index) {
            // Rejects 0 to 3 and every negative index, so small slots can only come from the
            // shared constants.
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1001]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) == tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) == (Byte)tested;
        }

        @Override public int weight() {
            // One more than the shared equality filters: if OP.EQUAL.weight() is w, then new
            // ByteEqualFilter(4).weight() is w+1.
            return OP.EQUAL.weight()+1;
        }
    }

    /**
     * Inequality for slots 4 and up; unlike ByteEqualFilter, it implements ArrayInfFilter
     * directly.
     */
    static final class ByteNotEqualFilter implements ArrayInfFilter {
        private final int index;

        public ByteNotEqualFilter(final int index) {
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1002]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) != tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) != (Byte)tested;
        }

        @Override public int weight() {
            // Same +1 offset over the shared NOT_EQUAL instances.
            return OP.NOT_EQUAL.weight()+1;
        }
    }

    /**
     * Returned by getFilter for GREATER at slot 4 and up; it passes when the tester's byte is
     * strictly below the tested one.
     */
    static final class ByteLessFilter implements ArrayInfFilter {
        private final int index;

        public ByteLessFilter(final int index) {
            // Same bound as the other constructors; each throws its own message code.
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1003]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) < tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) < (Byte)tested;
        }

        @Override public int weight() {
            // Weight derives from LESS, even though callers obtain this class by asking for
            // GREATER.
            return OP.LESS.weight()+1;
        }
    }

    /**
     * Returned for GREATER_OR_EQUAL at slot 4 and up. Tester -2 against tested -2 passes under the
     * <= test.
     */
    static final class ByteLessOrEqualFilter implements ArrayInfFilter {
        private final int index;

        public ByteLessOrEqualFilter(final int index) {
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1004]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) <= tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) <= (Byte)tested;
        }

        @Override public int weight() {
            // Weight is OP.LESS_OR_EQUAL plus one, not based on the requested GREATER_OR_EQUAL.
            return OP.LESS_OR_EQUAL.weight()+1;
        }
    }

    /**
     * Returned for LESS at slot 4 and up. Tester 0 against tested -1 passes, since -1 is less than
     * 0.
     */
    static final class ByteGreaterFilter implements ArrayInfFilter {
        private final int index;

        public ByteGreaterFilter(final int index) {
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1005]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) > tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) > (Byte)tested;
        }

        @Override public int weight() {
            // Weight is OP.GREATER plus one, for a filter obtained by asking for LESS.
            return OP.GREATER.weight()+1;
        }
    }

    /**
     * Returned for LESS_OR_EQUAL at slot 4 and up. Tester 127 accepts every tested byte, because
     * 127 is the largest signed value.
     */
    static final class ByteGreaterOrEqualFilter implements ArrayInfFilter {
        private final int index;

        public ByteGreaterOrEqualFilter(final int index) {
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1006]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getByte(index) >= tested.getByte(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getByte(index) >= (Byte)tested;
        }

        @Override public int weight() {
            // Weight is OP.GREATER_OR_EQUAL plus one, which keeps the +1 offset of all constructed
            // filters.
            return OP.GREATER_OR_EQUAL.weight()+1;
        }
    }
}
