/*
 * Builds long comparisons between one column of two ArrayInf values, or between a column and a
 * boxed Long, for six operators. forOperator switches on the operator and then on the column:
 * columns 0 to 7 return one of 48 shared static filters with the column written as a literal,
 * while other columns build a new Indexed*Filter that stores the column and refuses anything below
 * 8. Each filter offers filter for array against array, filterDirectly for array against value,
 * and weight. The ordered operators keep tester on the left, so each is written with the mirrored
 * operator, and weight follows that written operator; the indexed forms add one.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

/**
 * Predefined filters are provided for each operator. On {@link #forOperator(OP, int)}, the caller
 * delivers an operator and an index (the column in the corresponding data array). If this index is
 * from 0 to 7, the corresponding Filter already implemented is returned. If it is more than 7, a
 * Filter indexed is created and returned.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LongFilters {
    /**
     * Not instantiable; all filters are reached through the static members.
     */
    private LongFilters() {
    }

    /**
     * Returns a filter that compares column index of two arrays as long values. Indexes 0 to 7
     * always give the same shared instance for an operator. Any other index, including a negative
     * one, is handed to an Indexed*Filter constructor. For a negative index that constructor
     * throws IllegalArgumentException, because it rejects everything below 8.
     */
    public static ArrayInfFilter forOperator(OP o, int index) {
        // Switching on a null operator throws NullPointerException before any case is checked.
        switch (o) {
            // EQUAL picks among the shared equality fields, which are typed ExtendedFilter; the
            // method still returns them as ArrayInfFilter, so ExtendedFilter must be assignable to
            // that type. Example: forOperator(OP.EQUAL, 3) returns equalSlot3, and a second
            // identical call returns that very object.
            case EQUAL:
                // The inner switch sends every value outside 0 to 7, negatives included, to its
                // default. Index -1 therefore reaches the IndexedEqualFilter constructor and fails
                // there, not in this method.
                switch (index) {
                    case 0:
                        return equalSlot0;
                    case 1:
                        return equalSlot1;
                    case 2:
                        return equalSlot2;
                    case 3:
                        return equalSlot3;
                    case 4:
                        return equalSlot4;
                    case 5:
                        return equalSlot5;
                    case 6:
                        return equalSlot6;
                    case 7:
                        return equalSlot7;
                    default:
                        // A new object is created on every call for indexes of 8 and above, so two
                        // calls with the same arguments do not return the same instance here.
                        // Below 8 they do.
                        return new IndexedEqualFilter(index);
                }

            // NOT_EQUAL maps to the inequality filters with no mirroring. The != test gives the
            // same answer whichever array sits on the left, so the requested and written operators
            // are the same here.
            case NOT_EQUAL:
                switch (index) {
                    case 0:
                        return notEqualSlot0;
                    case 1:
                        return notEqualSlot1;
                    case 2:
                        return notEqualSlot2;
                    case 3:
                        return notEqualSlot3;
                    case 4:
                        return notEqualSlot4;
                    case 5:
                        return notEqualSlot5;
                    case 6:
                        return notEqualSlot6;
                    case 7:
                        return notEqualSlot7;
                    default:
                        // Example: forOperator(OP.NOT_EQUAL, 9) passes the bound check and gives a
                        // fresh IndexedNotEqualFilter that reads column 9. Its weight is
                        // NOT_EQUAL's weight plus one, one above notEqualSlot0 to notEqualSlot7.
                        return new IndexedNotEqualFilter(index);
                }

            // LESS returns filters written as tester > tested, so the condition holds when the
            // tested array or value is below tester at that column. Equal values fail, which
            // separates this branch from LESS_OR_EQUAL.
            case LESS:
                switch (index) {
                    case 0:
                        return lessSlot0;
                    case 1:
                        return lessSlot1;
                    case 2:
                        return lessSlot2;
                    case 3:
                        return lessSlot3;
                    case 4:
                        return lessSlot4;
                    case 5:
                        return lessSlot5;
                    case 6:
                        return lessSlot6;
                    case 7:
                        return lessSlot7;
                    default:
                        // Example: forOperator(OP.LESS, 20) gives an IndexedLessFilter for column
                        // 20. Its weight is GREATER's weight plus one, because the class weighs
                        // the operator it writes.
                        return new IndexedLessFilter(index);
                }

            // LESS_OR_EQUAL returns filters written as tester >= tested. They pass on equal
            // values, and their weight comes from GREATER_OR_EQUAL.
            case LESS_OR_EQUAL:
                switch (index) {
                    case 0:
                        return lessOrEqualSlot0;
                    case 1:
                        return lessOrEqualSlot1;
                    case 2:
                        return lessOrEqualSlot2;
                    case 3:
                        return lessOrEqualSlot3;
                    case 4:
                        return lessOrEqualSlot4;
                    case 5:
                        return lessOrEqualSlot5;
                    case 6:
                        return lessOrEqualSlot6;
                    case 7:
                        return lessOrEqualSlot7;
                    default:
                        return new IndexedLessOrEqualFilter(index);
                }

            // GREATER returns filters written as tester < tested, the mirror of the LESS branch.
            // Swapping the slot fields of these two branches would turn every greater-than
            // condition into a less-than one.
            case GREATER:
                switch (index) {
                    case 0:
                        return greaterSlot0;
                    case 1:
                        return greaterSlot1;
                    case 2:
                        return greaterSlot2;
                    case 3:
                        return greaterSlot3;
                    case 4:
                        return greaterSlot4;
                    case 5:
                        return greaterSlot5;
                    case 6:
                        return greaterSlot6;
                    case 7:
                        return greaterSlot7;
                    default:
                        return new IndexedGreaterFilter(index);
                }

            // GREATER_OR_EQUAL returns filters written as tester <= tested. Their weight comes
            // from LESS_OR_EQUAL, plus one for columns of 8 or more.
            case GREATER_OR_EQUAL:
                switch (index) {
                    case 0:
                        return greaterOrEqualSlot0;
                    case 1:
                        return greaterOrEqualSlot1;
                    case 2:
                        return greaterOrEqualSlot2;
                    case 3:
                        return greaterOrEqualSlot3;
                    case 4:
                        return greaterOrEqualSlot4;
                    case 5:
                        return greaterOrEqualSlot5;
                    case 6:
                        return greaterOrEqualSlot6;
                    case 7:
                        return greaterOrEqualSlot7;
                    default:
                        return new IndexedGreaterOrEqualFilter(index);
                }

            // Any operator other than the six handled above fails here, whatever the index.
            default:
                // o cannot be null here, because the switch above has already thrown for null.
                // StringBuilder.append(Object) writes the constant's string form into the message,
                // so the rejected operator shows up in the exception text.
                throw new IllegalArgumentException(new StringBuilder("[iCeLy1007]Illegal operation '").
                        append(o).append("'").toString());
        }
    }

    /**
     * Equality filter for a column of 8 or more. Like the shared equality fields, it is an
     * ExtendedFilter; the filters for the other operators are plain Filters.
     */
    static final class IndexedEqualFilter implements ExtendedFilter {
        /**
         * The column read on both sides. It is fixed at construction, and any instance that exists
         * holds a value of at least 8.
         */
        private final int index;

        /**
         * Only forOperator's default branch calls this in the shown code, and that branch passes
         * every index outside 0 to 7.
         */
        public IndexedEqualFilter(int index) {
            // Indexes 0 to 7 belong to the shared fields, so they are refused here. The same check
            // catches negative indexes.
            if (index < 8) {
                // The message carries only the bracketed code. The rejected index is not included,
                // so a caller that needs it must log it before calling.
                throw new IllegalArgumentException("[iCeLy1001]");
            }
            // Assigned only after the bound check passes, so a failed construction leaves no
            // object with a column below 8.
            this.index = index;
        }

        /**
         * Both values come from the same column, so the two ArrayInf objects must lay out that
         * column the same way for the comparison to mean anything.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Both arrays are read at the same column. Equality is symmetric, so the argument
            // order does not matter for this operator.
            return tester.getLong(index) == tested.getLong(index);
        }

        /**
         * The left operand is evaluated first, so tester.getLong runs before the cast. A tested
         * value of the wrong type still fails, only after the column read.
         */
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The tested value must be a Long. Any other type throws ClassCastException, and null
            // throws NullPointerException on unboxing.
            return tester.getLong(index) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // One above the shared filters' weight for the same operator. For example, if
            // OP.EQUAL.weight() is 3, the shared fields report 3 and this class reports 4.
            return OP.EQUAL.weight() + 1;
        }
    }

    /**
     * Inequality filter for a column of 8 or more. It follows the same index rule and unboxing
     * rule as IndexedEqualFilter.
     */
    static final class IndexedNotEqualFilter implements ArrayInfFilter {
        /**
         * Column for both reads, fixed at construction and never changed.
         */
        private final int index;

        /**
         * Same lower bound as IndexedEqualFilter, which leaves columns 0 to 7 to the shared
         * notEqual fields. Only the message code differs.
         */
        public IndexedNotEqualFilter(int index) {
            if (index < 8) {
                // Thrown for any index below 8, negatives included. forOperator passes such
                // negatives on, so this is where they are rejected.
                throw new IllegalArgumentException("[iCeLy1002]");
            }
            // Assigned only after the check passes.
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The operands are compared directly, not subtracted, so extreme values cannot
            // overflow. Example: Long.MIN_VALUE against Long.MAX_VALUE gives true.
            return tester.getLong(index) != tested.getLong(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester holds 5 at column 12 and tested is 5L, giving false. An Integer 5
            // throws ClassCastException instead, because only a Long passes the cast.
            return tester.getLong(index) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // NOT_EQUAL's own weight plus one. The operator is symmetric, so there is no mirrored
            // operator to choose here.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * LESS filter for a column of 8 or more. The tested value is the left operand, so the check
     * passes when tested is less than tester.
     */
    static final class IndexedLessFilter implements ArrayInfFilter {
        /**
         * Column compared on both sides, at least 8 for any constructed instance.
         */
        private final int index;

        public IndexedLessFilter(int index) {
            // The same rule holds for every Indexed*Filter. Columns below 8 must come from the
            // shared fields, which read literal columns instead of a field.
            if (index < 8) {
                throw new IllegalArgumentException("[iCeLy1003]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester holds 10 and tested holds 7 at this column. 10 > 7 is true, which
            // reads as 7 < 10, so the row passes. Equal values fail.
            return tester.getLong(index) > tested.getLong(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester holds 3 at this column and tested is 8L. 3 > 8 is false, so the
            // value 8 does not count as less than the row's 3 and the check fails.
            return tester.getLong(index) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // The weight comes from the mirrored operator, GREATER, matching the tester > tested
            // expression, plus one as for every indexed filter.
            return OP.GREATER.weight() + 1;
        }
    }

    /**
     * LESS_OR_EQUAL filter for a column of 8 or more. It passes when tested is at most tester.
     */
    static final class IndexedLessOrEqualFilter implements ArrayInfFilter {
        /**
         * Column for both reads, set once in the constructor.
         */
        private final int index;

        public IndexedLessOrEqualFilter(int index) {
            // Rejects columns 0 to 7 and negatives, the same as the other indexed filters.
            if (index < 8) {
                throw new IllegalArgumentException("[iCeLy1004]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 5 and tested 5 gives true, tester 5 and tested 6 gives false.
            return tester.getLong(index) >= tested.getLong(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester 6 and tested 6L gives true through the equal case of >=. Tester 6
            // and tested 7L gives false.
            return tester.getLong(index) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // Mirrored operator's weight plus one, in line with the tester >= tested expression.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * GREATER filter for a column of 8 or more. It passes when tested is strictly greater than
     * tester.
     */
    static final class IndexedGreaterFilter implements ArrayInfFilter {
        /**
         * Column for both reads, set once in the constructor.
         */
        private final int index;

        public IndexedGreaterFilter(int index) {
            // Rejects anything below 8, so shared greaterSlot fields and this class never serve
            // the same column.
            if (index < 8) {
                throw new IllegalArgumentException("[iCeLy1005]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 3 and tested 4 gives true; tester 4 and tested 4 gives false.
            return tester.getLong(index) < tested.getLong(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester 2 and tested 9L gives true, since 2 < 9 means the value exceeds the
            // row's column. Tester 9 and tested 9L gives false.
            return tester.getLong(index) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // Uses LESS's weight plus one, matching the tester < tested expression.
            return OP.LESS.weight() + 1;
        }
    }

    /**
     * GREATER_OR_EQUAL filter for a column of 8 or more. It passes when tested is at least tester.
     */
    static final class IndexedGreaterOrEqualFilter implements ArrayInfFilter {
        /**
         * Column for both reads, set once in the constructor.
         */
        private final int index;

        public IndexedGreaterOrEqualFilter(int index) {
            // Same lower bound as every other indexed filter, with its own message code.
            if (index < 8) {
                throw new IllegalArgumentException("[iCeLy1006]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 4 and tested 4 gives true, tester 4 and tested 3 gives false.
            return tester.getLong(index) <= tested.getLong(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester 7 and tested 7L gives true. Tester 7 and tested 6L gives false. A
            // null tested throws NullPointerException when longValue is called.
            return tester.getLong(index) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // Uses LESS_OR_EQUAL's weight plus one, matching the tester <= tested expression.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * Shared equality filters for columns 0 to 7 follow. Each one holds no state and reads a fixed
     * column, so one instance can serve every caller. The weight is the operator's own, with no
     * increment.
     */
    private static final ExtendedFilter equalSlot0 = new ExtendedFilter() {
        // The column is the literal 0 rather than a stored field. forOperator's case 0 is the only
        // route to this object, so the two must stay in step.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(0) == tested.getLong(0);
        }

        // Shares the two-step evaluation of the indexed form: tester.getLong(0) runs first, then
        // the cast and unboxing of tested.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Same unboxing rule as the indexed form: only a non-null Long is accepted.
            return tester.getLong(0) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Static fields like this one are assigned during class initialization, which finishes before
     * forOperator can be called from outside the class. Declaring them after the method therefore
     * never lets it return null.
     */
    private static final ExtendedFilter equalSlot1 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) == tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Each slot differs from its neighbours only in the column literal, here 2, used in both
     * filter and filterDirectly. A changed literal must still match the case label that returns
     * this field, or a different column is compared.
     */
    private static final ExtendedFilter equalSlot2 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) == tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester holds 42 at column 2 and tested is 42L, giving true. Any other long
            // gives false.
            return tester.getLong(2) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    private static final ExtendedFilter equalSlot3 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) == tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Equality over column 4. The same ExtendedFilter type as the other equality slots and
     * IndexedEqualFilter, so every EQUAL result can be used as an ExtendedFilter.
     */
    private static final ExtendedFilter equalSlot4 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) == tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    private static final ExtendedFilter equalSlot5 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) == tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    private static final ExtendedFilter equalSlot6 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) == tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Column 7 is the last one served by a shared equality field. Column 8 goes to
     * IndexedEqualFilter, whose weight is one higher for the same operator.
     */
    private static final ExtendedFilter equalSlot7 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(7) == tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) == ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * Shared inequality filters for columns 0 to 7. They pass when the two long values differ at
     * the fixed column.
     */
    private static final ArrayInfFilter notEqualSlot0 = new ArrayInfFilter() {
        // Unlike the ordered slots, the arguments here can be swapped without changing the result,
        // because != is symmetric.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(0) != tested.getLong(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(0) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // NOT_EQUAL's own weight with no increment, one below what IndexedNotEqualFilter
            // reports.
            return OP.NOT_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter notEqualSlot1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) != tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter notEqualSlot2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) != tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(2) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter notEqualSlot3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) != tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * Inequality over column 4, the same body as its neighbours with the literal 4.
     */
    private static final ArrayInfFilter notEqualSlot4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) != tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter notEqualSlot5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) != tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter notEqualSlot6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) != tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * Last shared inequality filter. Columns 8 and above build IndexedNotEqualFilter instead.
     */
    private static final ArrayInfFilter notEqualSlot7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(7) != tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) != ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * Shared LESS filters for columns 0 to 7. As with IndexedLessFilter, tested is the left
     * operand, so tester > tested means tested < tester.
     */
    private static final ArrayInfFilter lessSlot0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 10 and tested 7 at column 0 gives true. Swapping the operands would
            // invert the meaning of every LESS condition.
            return tester.getLong(0) > tested.getLong(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Example: tester holds 10 at column 0 and tested is 12L. 10 > 12 is false, so the
            // LESS condition fails because 12 is not below 10.
            return tester.getLong(0) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // The weight is taken from GREATER, the operator actually written in the expression,
            // without the +1 that the indexed form adds.
            return OP.GREATER.weight();
        }
    };

    /**
     * Same mirrored expression as lessSlot0, with the literal 1 in both methods.
     */
    private static final ArrayInfFilter lessSlot1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) > tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    private static final ArrayInfFilter lessSlot2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) > tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(2) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    private static final ArrayInfFilter lessSlot3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) > tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    private static final ArrayInfFilter lessSlot4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) > tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    private static final ArrayInfFilter lessSlot5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) > tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    private static final ArrayInfFilter lessSlot6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) > tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * Last shared LESS filter. Column 8 and above build IndexedLessFilter, which uses the same
     * tester > tested expression.
     */
    private static final ArrayInfFilter lessSlot7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(7) > tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) > ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * Shared LESS_OR_EQUAL filters for columns 0 to 7. They pass when tested <= tester, written as
     * tester >= tested.
     */
    private static final ArrayInfFilter lessOrEqualSlot0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 4 and tested 4 at column 0 gives true, tester 4 and tested 5 gives
            // false. Equal values pass, which separates this from lessSlot0.
            return tester.getLong(0) >= tested.getLong(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The Long unboxing rule is the same as in every other filter here: an Integer or null
            // fails before the comparison is made.
            return tester.getLong(0) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // GREATER_OR_EQUAL weight, matching the written expression.
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) >= tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) >= tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(2) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) >= tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) >= tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) >= tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter lessOrEqualSlot6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) >= tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * Last shared LESS_OR_EQUAL filter. Columns 8 and above build IndexedLessOrEqualFilter.
     */
    private static final ArrayInfFilter lessOrEqualSlot7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(7) >= tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) >= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * Shared GREATER filters for columns 0 to 7. They pass when tested > tester, written as tester
     * < tested.
     */
    private static final ArrayInfFilter greaterSlot0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 1 and tested 3 at column 0 gives true, since 3 is above 1. Equal
            // values give false.
            return tester.getLong(0) < tested.getLong(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // tested must be a non-null Long. The comparison is direct, so Long.MAX_VALUE against
            // any smaller tester value gives true without overflow.
            return tester.getLong(0) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // LESS weight, matching the written expression.
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) < tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) < tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(2) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) < tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) < tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) < tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    private static final ArrayInfFilter greaterSlot6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) < tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * Last shared GREATER filter. Columns 8 and above build IndexedGreaterFilter, with weight LESS
     * plus one.
     */
    private static final ArrayInfFilter greaterSlot7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(7) < tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) < ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * Shared GREATER_OR_EQUAL filters for columns 0 to 7. They pass when tested >= tester, written
     * as tester <= tested.
     */
    private static final ArrayInfFilter greaterOrEqualSlot0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: tester 5 and tested 5 at column 0 gives true, tester 5 and tested 4 gives
            // false.
            return tester.getLong(0) <= tested.getLong(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Same cast and unboxing as the other slots. tester.getLong(0) is read before tested
            // is cast.
            return tester.getLong(0) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // LESS_OR_EQUAL weight, matching the written expression.
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(1) <= tested.getLong(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(1) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(2) <= tested.getLong(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(2) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(3) <= tested.getLong(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(3) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(4) <= tested.getLong(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(4) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(5) <= tested.getLong(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(5) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    private static final ArrayInfFilter greaterOrEqualSlot6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getLong(6) <= tested.getLong(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(6) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * Last of the 48 shared filters. Column 7 with GREATER_OR_EQUAL ends the range served by
     * fields, and column 8 builds IndexedGreaterOrEqualFilter.
     */
    private static final ArrayInfFilter greaterOrEqualSlot7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Passes when the tested array's column 7 is at least tester's column 7, written with
            // tester on the left.
            return tester.getLong(7) <= tested.getLong(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getLong(7) <= ((Long) tested).longValue();
        }

        @Override
        public int weight() {
            // LESS_OR_EQUAL weight with no increment, one below IndexedGreaterOrEqualFilter's
            // weight for column 8 and above.
            return OP.LESS_OR_EQUAL.weight();
        }
    };
}
