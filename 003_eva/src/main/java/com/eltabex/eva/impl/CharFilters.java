/*
 * Builds filters that compare one char column of a tester array against the same column of a
 * tested array, or against a boxed Character. createFilter chooses by operation and index. Indexes
 * 0 to 3 map to shared, stateless instances created once when the class loads, and larger indexes
 * get a new instance of a nested class that stores the index. Every comparison has the tester's
 * char on the left, so LESS and GREATER requests are served by the reversed operator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CharFilters {
    private CharFilters() {
    }

    /**
     * Cached equality filter for column 0; it is the only cached group besides the other three
     * equal variants typed as ExtendedFilter, while the remaining groups are plain ArrayInfFilter.
     */
    private static final ExtendedFilter equalAt0 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Both chars widen to int before comparing, so values compare as unsigned 0 to 65535.
            return tester.getChar(0) == tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The cast and unboxing mean a non-Character argument throws ClassCastException and a
            // null argument throws NullPointerException; the same holds for every filterDirectly
            // in this class.
            return tester.getChar(0) == ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            // Cached instances report the bare operation weight, one less than the per-index
            // classes below.
            return OP.EQUAL.weight();
        }
    };
    private static final ExtendedFilter equalAt1 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(1) == tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(1) == ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    private static final ExtendedFilter equalAt2 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(2) == tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(2) == ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    private static final ExtendedFilter equalAt3 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(3) == tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(3) == ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Cached not-equal filters for columns 0 to 3 follow the same pattern as the equal group, with
     * the comparison inverted.
     */
    private static final ArrayInfFilter notEqualAt0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(0) != tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(0) != ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter notEqualAt1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(1) != tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(1) != ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter notEqualAt2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(2) != tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(2) != ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter notEqualAt3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(3) != tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(3) != ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * Cached filters testing tester char < tested char. createFilter returns these for a GREATER
     * request, since tester < tested means the tested value is greater. For example, tester 'a'
     * and tested 'b' give true.
     */
    private static final ArrayInfFilter lessAt0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(0) < tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(0) < ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    private static final ArrayInfFilter lessAt1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(1) < tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(1) < ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    private static final ArrayInfFilter lessAt2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(2) < tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(2) < ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    private static final ArrayInfFilter lessAt3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(3) < tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(3) < ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * Cached filters testing tester char <= tested char, returned by createFilter for
     * GREATER_OR_EQUAL.
     */
    private static final ArrayInfFilter lessOrEqualAt0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(0) <= tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(0) <= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter lessOrEqualAt1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(1) <= tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(1) <= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter lessOrEqualAt2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(2) <= tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(2) <= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter lessOrEqualAt3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(3) <= tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(3) <= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * Cached filters testing tester char > tested char, returned by createFilter for LESS. For
     * example, tester 'm' and tested 'c' give true, because 'c' is less than 'm'.
     */
    private static final ArrayInfFilter greaterAt0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(0) > tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(0) > ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            // The weight follows the comparison actually performed, so a LESS request handled here
            // reports OP.GREATER's weight.
            return OP.GREATER.weight();
        }
    };
    private static final ArrayInfFilter greaterAt1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(1) > tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(1) > ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    private static final ArrayInfFilter greaterAt2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(2) > tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(2) > ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    private static final ArrayInfFilter greaterAt3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(3) > tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(3) > ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * Cached filters testing tester char >= tested char, returned by createFilter for
     * LESS_OR_EQUAL.
     */
    private static final ArrayInfFilter greaterOrEqualAt0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(0) >= tested.getChar(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(0) >= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter greaterOrEqualAt1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(1) >= tested.getChar(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(1) >= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter greaterOrEqualAt2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(2) >= tested.getChar(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(2) >= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    private static final ArrayInfFilter greaterOrEqualAt3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            return tester.getChar(3) >= tested.getChar(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(3) >= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * Each index from 0 to 3 returns the same shared instance on every call, so callers must not
     * rely on identity to tell two requests apart. Any other index, including a negative one, goes
     * to a nested class. That constructor throws for anything below 4, so createFilter(EQUAL, -1)
     * ends in IllegalArgumentException.
     */
    public static ArrayInfFilter createFilter(OP op, int index) {
        switch (op) {
            case EQUAL:
                switch (index) {
                    case 0:
                        return equalAt0;
                    case 1:
                        return equalAt1;
                    case 2:
                        return equalAt2;
                    case 3:
                        return equalAt3;
                    default:
                        // For index 4 and up a new instance is made per call, holding the index.
                        return new EqualFilter(index);
                }
            case NOT_EQUAL:
                switch (index) {
                    case 0:
                        return notEqualAt0;
                    case 1:
                        return notEqualAt1;
                    case 2:
                        return notEqualAt2;
                    case 3:
                        return notEqualAt3;
                    default:
                        return new NotEqualFilter(index);
                }
            // Reversed: LESS is answered by the greater-than filters because the tester's value
            // sits on the left. For example, LESS at index 2 returns greaterAt2, which passes when
            // tested.getChar(2) is below tester.getChar(2).
            case LESS:
                switch (index) {
                    case 0:
                        return greaterAt0;
                    case 1:
                        return greaterAt1;
                    case 2:
                        return greaterAt2;
                    case 3:
                        return greaterAt3;
                    default:
                        // For an index past 3, GreaterFilter's weight is OP.GREATER's weight plus
                        // one, not LESS's.
                        return new GreaterFilter(index);
                }
            // Likewise reversed: LESS_OR_EQUAL uses tester >= tested.
            case LESS_OR_EQUAL:
                switch (index) {
                    case 0:
                        return greaterOrEqualAt0;
                    case 1:
                        return greaterOrEqualAt1;
                    case 2:
                        return greaterOrEqualAt2;
                    case 3:
                        return greaterOrEqualAt3;
                    default:
                        return new GreaterOrEqualFilter(index);
                }
            // GREATER is answered by the less-than filters, so tester < tested holds when the
            // tested value is greater.
            case GREATER:
                switch (index) {
                    case 0:
                        return lessAt0;
                    case 1:
                        return lessAt1;
                    case 2:
                        return lessAt2;
                    case 3:
                        return lessAt3;
                    default:
                        return new LessFilter(index);
                }
            // GREATER_OR_EQUAL uses tester <= tested.
            case GREATER_OR_EQUAL:
                switch (index) {
                    case 0:
                        return lessOrEqualAt0;
                    case 1:
                        return lessOrEqualAt1;
                    case 2:
                        return lessOrEqualAt2;
                    case 3:
                        return lessOrEqualAt3;
                    default:
                        return new LessOrEqualFilter(index);
                }
            // Operations with no case above throw, with the operation in the message.
            default:
                throw new IllegalArgumentException("[iCeCy1007]Illegal operation '" + op + "'");
        }
    }

    /**
     * Per-index counterpart of the greaterOrEqualAt filters for columns 4 and up; the index is
     * fixed at construction.
     */
    final static class GreaterOrEqualFilter implements ArrayInfFilter {
        private final int index;

        public GreaterOrEqualFilter(int index) {
            // Indexes below 4 are refused, so only the cached instances ever handle columns 0 to
            // 3. A negative index is refused by the same check.
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1006]");
            }

            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(index) >= tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(index) >= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            // One more than the cached variant's weight for the same comparison. For example,
            // greaterOrEqualAt0 reports GREATER_OR_EQUAL's weight and GreaterOrEqualFilter(5)
            // reports that weight plus one.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * Per-index tester > tested filter for columns 4 and up, returned for a LESS request.
     */
    final static class GreaterFilter implements ArrayInfFilter {
        private final int index;

        public GreaterFilter(int index) {
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1005]");
            }

            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(index) > tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(index) > ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 1;
        }
    }

    /**
     * Per-index tester <= tested filter for columns 4 and up, returned for a GREATER_OR_EQUAL
     * request.
     */
    final static class LessOrEqualFilter implements ArrayInfFilter {
        private final int index;

        public LessOrEqualFilter(int index) {
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1004]");
            }

            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(index) <= tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(index) <= ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * Per-index tester < tested filter for columns 4 and up, returned for a GREATER request.
     */
    final static class LessFilter implements ArrayInfFilter {
        private final int index;

        public LessFilter(int index) {
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1003]");
            }

            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(index) < tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(index) < ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 1;
        }
    }

    /**
     * Per-index not-equal filter for columns 4 and up. Like the cached not-equal filters, it is
     * typed only as ArrayInfFilter.
     */
    final static class NotEqualFilter implements ArrayInfFilter {
        private final int index;

        public NotEqualFilter(int index) {
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1002]");
            }

            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getChar(index) != tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getChar(index) != ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * Per-index equality filter for columns 4 and up. Like the cached equal filters it implements
     * ExtendedFilter, so an EQUAL request yields that type at every index.
     */
    final static class EqualFilter implements ExtendedFilter {
        private final int index;

        public EqualFilter(int index) {
            if (index < 4) {
                throw new IllegalArgumentException("[iCeCy1001]");

            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {

            // Reads the same column from both arrays. An index beyond either array's size is not
            // checked here and fails inside getChar.
            return tester.getChar(index) == tested.getChar(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            return tester.getChar(index) == ((Character) tested).charValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 1;
        }
    }
}
