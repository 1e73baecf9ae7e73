/*
 * Builds predicates that compare one boolean slot of two ArrayInf records, or of a record and a
 * boxed Boolean, for equality or inequality. getFilter picks a filter by operator and slot index.
 * Slots 0 to 3 return one of eight preallocated stateless instances. Higher slots construct a
 * BoolEqualFilter or BoolNotEqualFilter that holds the index. Every filter compares the tester's
 * slot with the same slot of the tested record in filter, or with the passed value in
 * filterDirectly, and reports a weight taken from its operator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BoolFilters {
    /**
     * The eight constants hold no state, so the same instance is handed out by every getFilter
     * call for that operator and slot. They are typed Rule yet returned as ArrayInfFilter, so Rule
     * must be assignable to ArrayInfFilter.
     */
    private static final Rule
        boolEqual0 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                // Reads slot 0 from both records. Tester true and tested true gives true; tester
                // true and tested false gives false.
                return tester.getBool(0) == tested.getBool(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                // The cast unboxes the argument, so a null tested value throws
                // NullPointerException and a non-Boolean throws ClassCastException before any
                // comparison happens.
                return tester.getBool(0) == (Boolean)tested;
            }

            @Override public int weight() {
                // Fixed-slot filters report the operator's weight unchanged, while the
                // index-holding classes at the end of the file add one to it.
                return OP.EQUAL.weight();
            }
        },
        boolEqual1 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(1) == tested.getBool(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(1) == (Boolean)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        boolEqual2 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(2) == tested.getBool(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(2) == (Boolean)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        boolEqual3 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(3) == tested.getBool(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(3) == (Boolean)tested;
            }

            @Override public int weight() {
                return OP.EQUAL.weight();
            }
        },
        boolNotEqual0 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                // Inequality on booleans acts as exclusive or: true against false passes, and two
                // equal values fail.
                return tester.getBool(0) != tested.getBool(0);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(0) != (Boolean)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        boolNotEqual1 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(1) != tested.getBool(1);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(1) != (Boolean)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        boolNotEqual2 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(2) != tested.getBool(2);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(2) != (Boolean)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        },
        boolNotEqual3 = new Rule() {
            @Override public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
                return tester.getBool(3) != tested.getBool(3);
            }

            @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
                return tester.getBool(3) != (Boolean)tested;
            }

            @Override public int weight() {
                return OP.NOT_EQUAL.weight();
            }
        };

    /**
     * Never instantiated; the class only serves getFilter and its static instances.
     */
    private BoolFilters() {
    }

    // indices 0-3 use the shared instances above, higher ones get a new filter
    public static ArrayInfFilter getFilter(final OP op, final int index) {
        // A null op throws NullPointerException from the enum switch. Any operator other than
        // EQUAL and NOT_EQUAL, including the ordering ones that ByteFilters accepts, falls through
        // to the IllegalArgumentException below.
        switch(op) {
        case EQUAL:
            switch(index) {
            case 0: return boolEqual0;
            case 1: return boolEqual1;
            case 2: return boolEqual2;
            case 3: return boolEqual3;
            // For index 4 and up a new object is created on every call, so two calls with the same
            // index return distinct but equivalent filters. A negative index also lands here and
            // is rejected by the constructor.
            default: return new BoolEqualFilter(index);
            }
        case NOT_EQUAL:
            switch(index) {
            case 0: return boolNotEqual0;
            case 1: return boolNotEqual1;
            case 2: return boolNotEqual2;
            case 3: return boolNotEqual3;
            default: return new BoolNotEqualFilter(index);
            }
        default:
            throw new IllegalArgumentException("[iCeBy1003]Illegal operation '"+op+"'");
        }
    }

    /**
     * Equality filter for slots beyond the four preallocated ones; the slot is fixed at
     * construction and never changes.
     */
    static final class BoolEqualFilter implements Rule {
        private final int index;

        public BoolEqualFilter(final int index) {
            // The bound rejects 0 to 3 and every negative value, so slots below four can only come
            // from the shared constants. For example, getFilter(EQUAL, -1) reaches this
            // constructor and throws.
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1001]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getBool(index) == tested.getBool(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getBool(index) == (Boolean)tested;
        }

        @Override public int weight() {
            // Reports one more than the fixed-slot filters: if OP.EQUAL.weight() returns w, then
            // new BoolEqualFilter(7).weight() returns w+1.
            return OP.EQUAL.weight()+1;
        }
    }

    /**
     * Inequality counterpart of BoolEqualFilter, with the same rule that the index must be at
     * least 4.
     */
    static final class BoolNotEqualFilter implements Rule {
        private final int index;

        public BoolNotEqualFilter(final int index) {
            if(index < 4)
                throw new IllegalArgumentException("[iCeBy1002]");
            this.index = index;
        }
        @Override
        public final boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tester.getBool(index) != tested.getBool(index);
        }

        @Override public final boolean filterDirectly(final ArrayInf tester, final Object tested) {
            return tester.getBool(index) != (Boolean)tested;
        }

        @Override public int weight() {
            // Same +1 offset relative to the shared NOT_EQUAL instances.
            return OP.NOT_EQUAL.weight()+1;
        }
    }
}
