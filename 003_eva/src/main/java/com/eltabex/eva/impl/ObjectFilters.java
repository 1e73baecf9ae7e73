/*
 * Builds per-slot filters that compare a tester row with a tested row, both read through ArrayInf
 * at one slot index. filterFor maps an operation and a slot to a filter. Slots 0 to 7 of each of
 * the eight operations are served by 64 prebuilt static instances that have the slot number
 * written into their code. Higher slots get a new instance of one of eight nested classes that
 * keep the index in a field. Equality goes through EqualityUtil, ordering through
 * ComparabilityUtil and patterns through PatternMatchUtil, and each filter reports a weight taken
 * from an OP constant.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

/**
 * All state lives in the 64 static final filter fields, assigned once during class initialization
 * and never reassigned, so the filter returned for a low slot is the same object for as long as
 * the class is loaded.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ObjectFilters {

    // The tester value is the left operand of each comparison, so an operation on the
    // tested value picks the filter with the mirrored comparison (LESS -> tester greater).
    public static ArrayInfFilter filterFor(final OP op, int index) {
        // Indexes 0 to 7 return the shared instances declared below, so two calls with the same op
        // and an index in that range return the same object. Any other index builds a new filter
        // on every call. A negative index also reaches the default branches, where the
        // constructor's index < 8 check throws. The caller then sees that constructor's
        // IllegalArgumentException, not the one at the end of this switch.
        switch (op) {
            // EQUAL is symmetric, so unlike the ordering cases it keeps its own family:
            // filterFor(EQUAL, 3) returns equalFilter3, which compares slot 3 of both rows with
            // EqualityUtil.eq.
            case EQUAL:
                // The inner switch matches the exact int value, so index 8 and index 100 both
                // reach the default branch, where the constructor stores the index and every later
                // read uses it for both rows.
                switch (index) {
                    case 0 : return equalFilter0;
                    case 1 : return equalFilter1;
                    case 2 : return equalFilter2;
                    case 3 : return equalFilter3;
                    case 4 : return equalFilter4;
                    case 5 : return equalFilter5;
                    case 6 : return equalFilter6;
                    case 7 : return equalFilter7;
                    // Index 8 and above gets a fresh EqualFilter on each call, so two results for
                    // the same high index are never the same object.
                    default: return new EqualFilter(index);
                }
            // NOT_EQUAL keeps its own family as well. filterFor(NOT_EQUAL, 3) gives
            // notEqualFilter3 with weight OP.NOT_EQUAL.weight() + 2, and filterFor(NOT_EQUAL, 12)
            // gives a new NotEqualFilter(12) with weight OP.NOT_EQUAL.weight() + 3.
            case NOT_EQUAL:
                switch (index) {
                    case 0 : return notEqualFilter0;
                    case 1 : return notEqualFilter1;
                    case 2 : return notEqualFilter2;
                    case 3 : return notEqualFilter3;
                    case 4 : return notEqualFilter4;
                    case 5 : return notEqualFilter5;
                    case 6 : return notEqualFilter6;
                    case 7 : return notEqualFilter7;
                    default: return new NotEqualFilter(index);
                }
            // Worked case: filterFor(LESS, 2) returns greaterFilter2. It passes a row when
            // compare(tester slot 2, tested slot 2) returns a positive number, so the row passes
            // when its value is below the tester's.
            case LESS:
                switch (index) {
                    case 0 : return greaterFilter0;
                    case 1 : return greaterFilter1;
                    case 2 : return greaterFilter2;
                    case 3 : return greaterFilter3;
                    case 4 : return greaterFilter4;
                    case 5 : return greaterFilter5;
                    case 6 : return greaterFilter6;
                    case 7 : return greaterFilter7;
                    default: return new GreaterFilter(index);
                }
            // LESS_OR_EQUAL is served by the greaterOrEqual family: a row passes when
            // compare(tester value, tested value) is zero or positive, so a tested value that
            // compares equal to the tester's passes. The weight it reports comes from
            // OP.GREATER_OR_EQUAL, not from LESS_OR_EQUAL.
            case LESS_OR_EQUAL:
                switch (index) {
                    case 0 : return greaterOrEqualFilter0;
                    case 1 : return greaterOrEqualFilter1;
                    case 2 : return greaterOrEqualFilter2;
                    case 3 : return greaterOrEqualFilter3;
                    case 4 : return greaterOrEqualFilter4;
                    case 5 : return greaterOrEqualFilter5;
                    case 6 : return greaterOrEqualFilter6;
                    case 7 : return greaterOrEqualFilter7;
                    // For example, filterFor(LESS_OR_EQUAL, 9) builds GreaterOrEqualFilter(9),
                    // whose weight is OP.GREATER_OR_EQUAL.weight() + 3, one more than
                    // greaterOrEqualFilter7 reports for the same request at slot 7.
                    default: return new GreaterOrEqualFilter(index);
                }
            // GREATER and GREATER_OR_EQUAL take the less-named filters. Each filter's name
            // describes the tester's side of the comparison, not the operation that was requested.
            case GREATER:
                // filterFor(GREATER, 0) returns lessFilter0: if compare(tester slot 0, tested slot
                // 0) returns -1 the row passes, and if it returns 0 or 1 the row fails.
                switch (index) {
                    case 0 : return lessFilter0;
                    case 1 : return lessFilter1;
                    case 2 : return lessFilter2;
                    case 3 : return lessFilter3;
                    case 4 : return lessFilter4;
                    case 5 : return lessFilter5;
                    case 6 : return lessFilter6;
                    case 7 : return lessFilter7;
                    default: return new LessFilter(index);
                }
            // Served by the lessOrEqual family. A compare result of 0 is the one case where this
            // operation and GREATER give different answers for the same tester and tested values.
            case GREATER_OR_EQUAL:
                switch (index) {
                    case 0 : return lessOrEqualFilter0;
                    case 1 : return lessOrEqualFilter1;
                    case 2 : return lessOrEqualFilter2;
                    case 3 : return lessOrEqualFilter3;
                    case 4 : return lessOrEqualFilter4;
                    case 5 : return lessOrEqualFilter5;
                    case 6 : return lessOrEqualFilter6;
                    case 7 : return lessOrEqualFilter7;
                    default: return new LessOrEqualFilter(index);
                }
            // LIKE and NOT_LIKE are not mirrored. The tester value always goes first into
            // PatternMatchUtil and the tested value second, whichever of the two operations was
            // requested.
            case LIKE:
                switch (index) {
                    case 0 : return likeFilter0;
                    case 1 : return likeFilter1;
                    case 2 : return likeFilter2;
                    case 3 : return likeFilter3;
                    case 4 : return likeFilter4;
                    case 5 : return likeFilter5;
                    case 6 : return likeFilter6;
                    case 7 : return likeFilter7;
                    default: return new LikeFilter(index);
                }
            // filterFor(NOT_LIKE, 4) returns notLikeFilter4 with weight OP.NOT_LIKE.weight(),
            // while filterFor(NOT_LIKE, 8) returns a new NotLikeFilter(8) with weight
            // OP.NOT_LIKE.weight() + 1.
            case NOT_LIKE:
                switch (index) {
                    case 0 : return notLikeFilter0;
                    case 1 : return notLikeFilter1;
                    case 2 : return notLikeFilter2;
                    case 3 : return notLikeFilter3;
                    case 4 : return notLikeFilter4;
                    case 5 : return notLikeFilter5;
                    case 6 : return notLikeFilter6;
                    case 7 : return notLikeFilter7;
                    default: return new NotLikeFilter(index);
                }
            default:
                // Only the eight operations with a case above are accepted; any other OP constant
                // ends here. A null op never gets this far, because switching on a null enum
                // throws NullPointerException.
                throw new IllegalArgumentException("[iCeOy1010]Illegal operation '" + op + "'");
        }
    }

    /**
     * NOT_LIKE filter for index 8 and up. filterFor builds one only when no shared notLikeFilter
     * field covers the index.
     */
    static final class NotLikeFilter implements ArrayInfFilter {
        /**
         * The slot read in both rows. It is final and only assigned after the range check passes,
         * so each instance reads one fixed slot of 8 or more.
         */
        private final int index;

        public NotLikeFilter(int index) {
            // Indexes 0 to 7 must come from the shared fields, which keeps filterFor returning one
            // instance per low slot. The same check also rejects negative indexes, and each class
            // throws its own coded message.
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1009]");
            }
            this.index = index;
        }

        /**
         * Neither row is checked for null, so a null tester or tested row throws
         * NullPointerException at its getObj call before notMatches is reached.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // NOT_LIKE goes through PatternMatchUtil.notMatches, not through a negated matches2
            // call. NOT_EQUAL, by contrast, negates EqualityUtil.eq.
            return PatternMatchUtil.notMatches(tester.getObj(index), tested.getObj(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // This form takes a tested value that has already been pulled out of its row. The
            // tester is still read at this filter's index, so the result matches filter() only
            // when the caller passes the tested row's value from that same index.
            return PatternMatchUtil.notMatches(tester.getObj(index), tested);
        }

        @Override
        public int weight() {
            // One above the shared notLikeFilter slots, which report OP.NOT_LIKE.weight() with no
            // +2 added.
            return OP.NOT_LIKE.weight() + 1;
        }
    }

    /**
     * LIKE filter for index 8 and up. As in every filter here, the tester value is passed to
     * matches2 first and the tested value second.
     */
    static final class LikeFilter implements ArrayInfFilter {
        /**
         * Holds a slot of at least 8. The constructor throws before assigning otherwise, so no
         * LikeFilter exists for a lower slot.
         */
        private final int index;

        public LikeFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1008]");
            }
            this.index = index;
        }

        /**
         * Example: new LikeFilter(10).filter(a, b) returns exactly matches2(a.getObj(10),
         * b.getObj(10)). It adds no handling of null values of its own, so what a null slot value
         * does is left to matches2.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(index), tested.getObj(index));
        }

        /**
         * The tested argument goes to matches2 unchanged, with no cast, so any value type that
         * matches2 accepts is accepted here too.
         */
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(index), tested);
        }

        @Override
        public int weight() {
            // One above the shared likeFilter slots, which carry no +2 either.
            return OP.LIKE.weight() + 1;
        }
    }

    /**
     * Returned by filterFor for GREATER_OR_EQUAL at index 8 and up. It passes when compare(tester
     * value, tested value) is zero or below, so equal values pass.
     */
    static final class LessOrEqualFilter implements ArrayInfFilter {
        private final int index;

        /**
         * Constructing one directly for slot 5 throws, so a filter for slot 5 has to come from
         * filterFor, which returns the shared lessOrEqualFilter5 instead.
         */
        public LessOrEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1007]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The tester value is cast to raw Comparable before the call, so a non-null tester
            // value whose type does not implement Comparable throws ClassCastException here. The
            // tested side is passed as a plain Object with no cast.
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested.getObj(index)) <= 0;
        }

        /**
         * As in filter(), only the tester value is cast to Comparable. A tested value of another
         * type is handed to compare as it is, and the outcome then depends on compare.
         */
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested) <= 0;
        }

        @Override
        public int weight() {
            // The +2 matches the shared lessOrEqual slots, and the extra 1 marks a constructed
            // filter for index 8 and up.
            return OP.LESS_OR_EQUAL.weight() + 2 + 1;
        }
    }

    /**
     * Returned by filterFor for GREATER at index 8 and up. It passes only when compare(tester
     * value, tested value) is below zero, so equal values fail.
     */
    static final class LessFilter implements ArrayInfFilter {
        private final int index;

        public LessFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1006]");
            }
            this.index = index;
        }

        /**
         * Trace for new LessFilter(12): tester slot 12 holds x and tested slot 12 holds y. The row
         * passes only if compare(x, y) returns a negative number, so a result of 0 for equal
         * values rejects the row.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested.getObj(index)) < 0;
        }

        /**
         * The caller must pass the slot value, not the tested row. A whole ArrayInf passed here
         * would itself be compared against the tester value as if it were a value.
         */
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested) < 0;
        }

        @Override
        public int weight() {
            // The weight comes from OP.LESS, the comparison this class runs on the tester, even
            // though filterFor hands this class out for GREATER. GreaterFilter, LessOrEqualFilter
            // and GreaterOrEqualFilter follow the same rule, so a filter reports the weight of its
            // mirrored operation, not of the op passed to filterFor.
            return OP.LESS.weight() + 2 + 1;
        }
    }

    /**
     * Returned by filterFor for LESS_OR_EQUAL at index 8 and up. It passes when compare(tester
     * value, tested value) is zero or above.
     */
    static final class GreaterOrEqualFilter implements ArrayInfFilter {
        private final int index;

        /**
         * Slots 0 to 7 and negative values are rejected by the same check, since all of them are
         * below 8.
         */
        public GreaterOrEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1004]");
            }
            this.index = index;
        }

        /**
         * The row passes when compare returns 0 or a positive number: results of -1, 0 and 1 give
         * false, true and true.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested.getObj(index)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested) >= 0;
        }

        /**
         * Reports the weight of OP.GREATER_OR_EQUAL, the comparison this class runs on the tester,
         * although filterFor builds it for LESS_OR_EQUAL.
         */
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2 + 1;
        }
    }

    /**
     * Returned by filterFor for LESS at index 8 and up. It passes only when compare(tester value,
     * tested value) is above zero.
     */
    static final class GreaterFilter implements ArrayInfFilter {
        private final int index;

        public GreaterFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1003]");
            }
            this.index = index;
        }

        /**
         * Results of -1, 0 and 1 from compare give false, false and true. This is the strict form
         * that filterFor builds for LESS at slot 8 and up.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested.getObj(index)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(index), tested) > 0;
        }

        /**
         * If OP.GREATER.weight() returned 10, a LESS request at slot 9 would report 13 through
         * this class, while the same request at slot 3 would report 12 through greaterFilter3.
         */
        @Override
        public int weight() {
            return OP.GREATER.weight() + 2 + 1;
        }
    }

    /**
     * Returned by filterFor for NOT_EQUAL at index 8 and up. Unlike EqualFilter, it is a plain
     * Filter.
     */
    static final class NotEqualFilter implements ArrayInfFilter {
        /**
         * Slot of 8 or more, read from the tester row in both methods and from the tested row in
         * filter().
         */
        private final int index;

        public NotEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1002]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is the exact negation of EqualityUtil.eq. Whenever eq returns normally, exactly
            // one of EqualFilter and NotEqualFilter passes for the same pair of values at the same
            // index.
            return !EqualityUtil.eq(tester.getObj(index), tested.getObj(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Negates the same eq call with the tested value passed in directly, so it agrees with
            // filter() only when the caller passes tested.getObj(index).
            return !EqualityUtil.eq(tester.getObj(index), tested);
        }

        @Override
        public int weight() {
            // One above notEqualFilter0 to 7, which add 2 to the same base instead of 3.
            return OP.NOT_EQUAL.weight() + 2 + 1;
        }
    }

    /**
     * Only the equality filters, this class and equalFilter0 to 7, implement ExtendedFilter. Every
     * other operation yields a plain Filter, so a check for ExtendedFilter on a filterFor result
     * holds for EQUAL alone.
     */
    static final class EqualFilter implements ExtendedFilter {
        /**
         * Slot of 8 or more; the constructor rejects anything lower before this field is set.
         */
        private final int index;

        public EqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeOy1001]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: new EqualFilter(8).filter(a, b) reads a.getObj(8) and b.getObj(8) and
            // returns eq of the two, with no other check.
            return EqualityUtil.eq(tester.getObj(index), tested.getObj(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Only the tester row is read, at this filter's slot; the tested value is compared
            // exactly as given.
            return EqualityUtil.eq(tester.getObj(index), tested);
        }

        @Override
        public int weight() {
            // Three above OP.EQUAL.weight(): the same +2 as equalFilter0 to 7, plus 1 for an index
            // of 8 or more.
            return OP.EQUAL.weight() + 2 + 1;
        }
    }

    /**
     * The shared instances below have no fields and read only their two arguments, so one object
     * per slot serves every caller. Each one hard-codes its slot number in both getObj reads. A
     * copy made for another slot has to change every one of those numbers together, or the tester
     * and tested rows will be read at different positions.
     */
    private static final ExtendedFilter equalFilter0 = new ExtendedFilter() {
        // This is the instance filterFor(EQUAL, 0) returns to every caller; it reads slot 0 of
        // both rows.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(0), tested.getObj(0));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(0), tested);
        }

        @Override
        public int weight() {
            // Shared slots add 2 to the operation's weight, and the constructed EqualFilter for
            // index 8 and up adds 3. For example, if OP.EQUAL.weight() returned 10, equalFilter3
            // would report 12 and new EqualFilter(9) would report 13. That one-point gap is the
            // only difference in weight between a fixed slot and a higher one.
            return OP.EQUAL.weight() + 2;
        }
    };

    /**
     * ExtendedFilter has to be a subtype of ArrayInfFilter, since filterFor returns these fields
     * as its ArrayInfFilter result. A caller that needs the ExtendedFilter type has to cast the
     * result.
     */
    private static final ExtendedFilter equalFilter1 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(1), tested.getObj(1));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(1), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    private static final ExtendedFilter equalFilter2 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(2), tested.getObj(2));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(2), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    private static final ExtendedFilter equalFilter3 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(EQUAL, 3). Its filterDirectly reads only tester slot 3 and
            // compares that value with the one it is given.
            return EqualityUtil.eq(tester.getObj(3), tested.getObj(3));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(3), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    private static final ExtendedFilter equalFilter4 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(4), tested.getObj(4));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(4), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    private static final ExtendedFilter equalFilter5 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(5), tested.getObj(5));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(5), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    private static final ExtendedFilter equalFilter6 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(6), tested.getObj(6));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(6), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    /**
     * equalFilter7 is the last shared equality slot. filterFor(EQUAL, 8) no longer uses these
     * fields and builds EqualFilter(8), whose weight is one higher.
     */
    private static final ExtendedFilter equalFilter7 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getObj(7), tested.getObj(7));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getObj(7), tested);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 2;
        }
    };

    /**
     * Shared NOT_EQUAL slots 0 to 7. Their weight follows the same +2 rule as the equality slots.
     */
    private static final ArrayInfFilter notEqualFilter0 = new ArrayInfFilter() {
        // Passes when eq returns false for slot 0, so an equal pair of values rejects the row and
        // any unequal pair lets it through.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(0), tested.getObj(0));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(0), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(1), tested.getObj(1));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(1), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(NOT_EQUAL, 2); both reads use slot 2, and the result is the
            // negation of what equalFilter2 returns for the same rows.
            return !EqualityUtil.eq(tester.getObj(2), tested.getObj(2));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(2), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(3), tested.getObj(3));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(3), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(4), tested.getObj(4));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(4), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(5), tested.getObj(5));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(5), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter notEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(6), tested.getObj(6));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(6), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    /**
     * notEqualFilter7 is the highest shared NOT_EQUAL slot. Its weight is OP.NOT_EQUAL.weight() +
     * 2, against + 3 for a NotEqualFilter at slot 8 and up.
     */
    private static final ArrayInfFilter notEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getObj(7), tested.getObj(7));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getObj(7), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    };

    /**
     * Shared slots handed out for LESS. Each passes when compare(tester value, tested value) is
     * above zero.
     */
    private static final ArrayInfFilter greaterFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The cast to Comparable is checked at run time: a non-null tester value at slot 0
            // that is not Comparable throws ClassCastException, while a null value passes the cast
            // and goes to compare as null.
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested.getObj(0)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested) > 0;
        }

        // Reports the weight of OP.GREATER even though filterFor hands this field out for LESS.
        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested.getObj(1)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested.getObj(2)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested.getObj(3)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: if compare(tester slot 4, tested slot 4) returns 3, the row passes. Any
            // positive result counts, not only 1.
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested.getObj(4)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested.getObj(5)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested.getObj(6)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested) > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested.getObj(7)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested) > 0;
        }

        @Override
        public int weight() {
            // Same weight as greaterFilter0 to 6; all eight shared greater slots report
            // OP.GREATER.weight() + 2 whatever their slot.
            return OP.GREATER.weight() + 2;
        }
    };

    /**
     * Shared slots handed out for LESS_OR_EQUAL. A compare result of zero counts as a pass.
     */
    private static final ArrayInfFilter greaterOrEqualFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Differs from greaterFilter0 only in >= against >, so a compare result of 0 is the
            // one input on which the two disagree.
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested.getObj(0)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested.getObj(1)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested.getObj(2)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested.getObj(3)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(LESS_OR_EQUAL, 4): results of -2, 0 and 5 from compare give
            // false, true and true.
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested.getObj(4)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested.getObj(5)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested.getObj(6)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested) >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter greaterOrEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested.getObj(7)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested) >= 0;
        }

        @Override
        public int weight() {
            // Weight taken from OP.GREATER_OR_EQUAL, the mirrored operation, not from
            // LESS_OR_EQUAL that filterFor was asked for.
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    };

    /**
     * Shared slots handed out for GREATER. Each passes only when compare(tester value, tested
     * value) is below zero.
     */
    private static final ArrayInfFilter lessFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(GREATER, 0). A tested row passes only on a negative compare
            // result, the mirror image of greaterFilter0.
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested.getObj(0)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested.getObj(1)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested.getObj(2)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested.getObj(3)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // filterDirectly for slot 3 reads only tester slot 3; the tested value is passed to
            // compare without any cast.
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested.getObj(4)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested.getObj(5)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested.getObj(6)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested) < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested.getObj(7)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested) < 0;
        }

        @Override
        public int weight() {
            // lessFilter7 is the last shared slot for GREATER; filterFor(GREATER, 8) builds a
            // LessFilter, which reports OP.LESS.weight() + 3 instead of + 2.
            return OP.LESS.weight() + 2;
        }
    };

    /**
     * Shared slots handed out for GREATER_OR_EQUAL. A compare result of zero counts as a pass.
     */
    private static final ArrayInfFilter lessOrEqualFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(GREATER_OR_EQUAL, 0). Results of -1, 0 and 1 from compare give
            // true, true and false.
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested.getObj(0)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(0), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested.getObj(1)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(1), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested.getObj(2)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(2), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Same comparison as lessOrEqualFilter0 with slot 3 in both reads, so
            // filterFor(GREATER_OR_EQUAL, 3) compares the third-from-zero values of the two rows.
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested.getObj(3)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(3), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested.getObj(4)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(4), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested.getObj(5)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(5), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested.getObj(6)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(6), tested) <= 0;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    private static final ArrayInfFilter lessOrEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested.getObj(7)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare((Comparable)tester.getObj(7), tested) <= 0;
        }

        @Override
        public int weight() {
            // Reports OP.LESS_OR_EQUAL.weight() + 2, the mirrored operation's weight, although
            // filterFor hands this field out for GREATER_OR_EQUAL.
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    };

    /**
     * Shared LIKE slots 0 to 7. Their weight is the bare OP.LIKE.weight().
     */
    private static final ArrayInfFilter likeFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(LIKE, 0). The tester value goes first into matches2 and the
            // tested value second; swapping them would hand matches2 the two values in the other
            // order.
            return PatternMatchUtil.matches2(tester.getObj(0), tested.getObj(0));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(0), tested);
        }

        @Override
        public int weight() {
            // Pattern filters get no +2. A shared LIKE slot reports exactly OP.LIKE.weight(), and
            // a LikeFilter for index 8 and up reports one more. With a base weight of 10 that
            // gives 10 and 11, against 12 and 13 for the equality and ordering filters on the same
            // base.
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(1), tested.getObj(1));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(1), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Passes whenever matches2 returns true for slot 2 of the two rows; there is no
            // separate null check here or in filterDirectly.
            return PatternMatchUtil.matches2(tester.getObj(2), tested.getObj(2));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(2), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(3), tested.getObj(3));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(3), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(4), tested.getObj(4));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(4), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(5), tested.getObj(5));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(5), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(6), tested.getObj(6));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(6), tested);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight();
        }
    };

    private static final ArrayInfFilter likeFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.matches2(tester.getObj(7), tested.getObj(7));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.matches2(tester.getObj(7), tested);
        }

        @Override
        public int weight() {
            // likeFilter7 is the last shared LIKE slot; from slot 8 on, filterFor builds a
            // LikeFilter whose weight is OP.LIKE.weight() + 1.
            return OP.LIKE.weight();
        }
    };

    /**
     * Shared NOT_LIKE slots 0 to 7. Their weight is the bare OP.NOT_LIKE.weight(), one below a
     * NotLikeFilter built for index 8 and up.
     */
    private static final ArrayInfFilter notLikeFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Returned by filterFor(NOT_LIKE, 0); it reads slot 0 of both rows and passes when
            // notMatches returns true.
            return PatternMatchUtil.notMatches(tester.getObj(0), tested.getObj(0));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(0), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(1), tested.getObj(1));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(1), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(2), tested.getObj(2));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(2), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Slot 3 in both reads; filterDirectly compares tester slot 3 with the value it is
            // handed, tester first as in filter().
            return PatternMatchUtil.notMatches(tester.getObj(3), tested.getObj(3));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(3), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(4), tested.getObj(4));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(4), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(5), tested.getObj(5));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(5), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(6), tested.getObj(6));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(6), tested);
        }

        @Override
        public int weight() {
            return OP.NOT_LIKE.weight();
        }
    };

    private static final ArrayInfFilter notLikeFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return PatternMatchUtil.notMatches(tester.getObj(7), tested.getObj(7));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return PatternMatchUtil.notMatches(tester.getObj(7), tested);
        }

        @Override
        public int weight() {
            // The last shared NOT_LIKE slot reports the bare OP.NOT_LIKE.weight(), like
            // notLikeFilter0 to 6; only NotLikeFilter adds 1.
            return OP.NOT_LIKE.weight();
        }
    };

}
