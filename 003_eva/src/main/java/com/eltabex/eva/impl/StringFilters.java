/*
 * Builds row filters that compare one string column of a tester row with the same column of a
 * tested row, or with a raw value, by equality, ordering or a LIKE pattern. getFilter is the
 * single entry point: it switches on the operator and then on the column index, returning one of
 * forty-eight shared field-free instances for the six comparing operators at indices 0 to 7, or
 * constructing a per-index class for anything else. The per-index comparing classes accept only
 * indices of 8 and above. LikeFilter and NotLikeFilter take any index and are built fresh on each
 * call because they cache the matcher compiled from the last pattern. Equality goes to
 * EqualityUtil.eq and ordering to ComparabilityUtil.compare, whose sign each filter checks against
 * zero. Every weight is an OP weight plus INLINED_FILTER_WEIGHT, with one more added in the
 * per-index and LIKE classes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

/**
 * Creates filters for an operator and a value index.
 * Indices 0 to 7 of the comparing operators use shared inlined filters.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class StringFilters {

    /**
     * Extra weight added to every filter created here
     */
    private final static int INLINED_FILTER_WEIGHT = 10;

    /**
     * Inlined EQUAL filters for indices 0 to 7, each with its index fixed as a constant. They hold
     * no fields, so getFilter hands the same instance to every caller. These and EqualFilter are
     * the only results typed as ExtendedFilter.
     */
    private final static ExtendedFilter equalColumn0 = new ExtendedFilter() {
        // Both rows are read at column 0 through getStr and the two strings go straight to
        // EqualityUtil.eq, so how a null on either side counts is decided by that utility, not
        // here.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Compares the same column of both rows.
            return EqualityUtil.eq(tester.getStr(0), tested.getStr(0));
        }
        // Only the tester row is read. The raw value is passed to EqualityUtil.eq as an Object, so
        // whether a non-String value can equal the column string is up to that utility.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The raw value stands in for the tested row's column.
            return EqualityUtil.eq(tester.getStr(0), tested);
        }
        // The sum is computed on each call from OP.EQUAL, so a change to that operator's weight
        // moves all eight equal instances and EqualFilter together, keeping EqualFilter one above
        // them.
        @Override
        public int weight() {
            // If OP.EQUAL.weight() were 5, this would return 15, while EqualFilter for index 8
            // would return 16.
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 1 of the equal group. The eight equal bodies differ only in the literal column number
     * given to getStr, so a change to one has to be made to all eight and to EqualFilter as well.
     */
    private final static ExtendedFilter equalColumn1 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Only column 1 of each row is read; every other column of both rows has no effect on
            // the result.
            return EqualityUtil.eq(tester.getStr(1), tested.getStr(1));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(1), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 2 of the equal group, handed out by getFilter for EQUAL with valueIndex 2.
     */
    private final static ExtendedFilter equalColumn2 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(2), tested.getStr(2));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The tester's column 2 is the only row value read; the tested argument is used as
            // given.
            return EqualityUtil.eq(tester.getStr(2), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 3 of the equal group; like its siblings it holds no state, which is what lets one
     * instance serve every caller.
     */
    private final static ExtendedFilter equalColumn3 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(3), tested.getStr(3));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(3), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 4 of the equal group.
     */
    private final static ExtendedFilter equalColumn4 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(4), tested.getStr(4));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(4), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 5 of the equal group.
     */
    private final static ExtendedFilter equalColumn5 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(5), tested.getStr(5));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(5), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 6 of the equal group.
     */
    private final static ExtendedFilter equalColumn6 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(6), tested.getStr(6));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(6), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7, the last inlined EQUAL filter; index 8 and above go to EqualFilter instead.
     */
    private final static ExtendedFilter equalColumn7 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return EqualityUtil.eq(tester.getStr(7), tested.getStr(7));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return EqualityUtil.eq(tester.getStr(7), tested);
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };

    /**
     * Inlined NOT_EQUAL filters for indices 0 to 7: the exact negation of the equal group at the
     * same index. They are plain Filter, not ExtendedFilter.
     */
    private final static ArrayInfFilter notEqualColumn0 = new ArrayInfFilter() {
        // The result of EqualityUtil.eq is inverted with no null check first, so a pair that eq
        // treats as equal, nulls included, fails here and every other pair passes.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(0), tested.getStr(0));
        }
        // Same inversion for the raw value; for any input, this and equalColumn0.filterDirectly
        // return opposite results.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(0), tested);
        }
        // Weight comes from OP.NOT_EQUAL, so it need not match the equal group's weight even
        // though the test is its exact inverse.
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 1 of the not-equal group. Its type is ArrayInfFilter, so a caller holding it cannot
     * treat it as ExtendedFilter as it can with an EQUAL result.
     */
    private final static ArrayInfFilter notEqualColumn1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(1), tested.getStr(1));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(1), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 2 of the not-equal group.
     */
    private final static ArrayInfFilter notEqualColumn2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(2), tested.getStr(2));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(2), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 3 of the not-equal group.
     */
    private final static ArrayInfFilter notEqualColumn3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(3), tested.getStr(3));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(3), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 4 of the not-equal group.
     */
    private final static ArrayInfFilter notEqualColumn4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(4), tested.getStr(4));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(4), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 5 of the not-equal group.
     */
    private final static ArrayInfFilter notEqualColumn5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(5), tested.getStr(5));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(5), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 6 of the not-equal group.
     */
    private final static ArrayInfFilter notEqualColumn6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(6), tested.getStr(6));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(6), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7, the last inlined NOT_EQUAL filter; index 8 and above get a new NotEqualFilter.
     */
    private final static ArrayInfFilter notEqualColumn7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return !EqualityUtil.eq(tester.getStr(7), tested.getStr(7));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return !EqualityUtil.eq(tester.getStr(7), tested);
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };

    /**
     * True when compare(tester, tested) > 0. getFilter hands this group out for OP.LESS, not
     * OP.GREATER. Its weight still comes from OP.GREATER, as does LessOrEqualFilter's, which
     * serves the same operator for higher indices.
     */
    private final static ArrayInfFilter greaterColumn0 = new ArrayInfFilter() {
        // A tie, where compare returns 0, fails here; that is what separates this group from
        // greaterOrEqual. If compare returned 1 for tester "b" against tested "a", the row would
        // pass.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested.getStr(0)) > 0;
        }
        // The raw value goes into the second argument of compare, so the sign has the same meaning
        // as in filter: positive means the tester value ranks above it.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
        
    };
    /**
     * Index 1 of the greater group, returned for OP.LESS at index 1.
     */
    private final static ArrayInfFilter greaterColumn1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested.getStr(1)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 2 of the greater group.
     */
    private final static ArrayInfFilter greaterColumn2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested.getStr(2)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 3 of the greater group.
     */
    private final static ArrayInfFilter greaterColumn3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested.getStr(3)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 4 of the greater group.
     */
    private final static ArrayInfFilter greaterColumn4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested.getStr(4)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 5 of the greater group.
     */
    private final static ArrayInfFilter greaterColumn5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested.getStr(5)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 6 of the greater group.
     */
    private final static ArrayInfFilter greaterColumn6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested.getStr(6)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7 of the greater group; from index 8 on, OP.LESS is served by LessOrEqualFilter.
     */
    private final static ArrayInfFilter greaterColumn7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested.getStr(7)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested) > 0;
        }
        @Override
        public int weight() {
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT;
        }
    };

    /**
     * Like the greater group, but ties pass. getFilter uses it for OP.LESS_OR_EQUAL, and its
     * weight comes from OP.GREATER_OR_EQUAL, matching GreaterFilter.
     */
    private final static ArrayInfFilter greaterOrEqualColumn0 = new ArrayInfFilter() {
        // Passes when compare returns 0 or more, so equal values pass and only a negative result
        // fails.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested.getStr(0)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
        
    };
    /**
     * Index 1 of the greaterOrEqual group, returned for OP.LESS_OR_EQUAL at index 1.
     */
    private final static ArrayInfFilter greaterOrEqualColumn1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested.getStr(1)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 2 of the greaterOrEqual group.
     */
    private final static ArrayInfFilter greaterOrEqualColumn2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested.getStr(2)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 3 of the greaterOrEqual group.
     */
    private final static ArrayInfFilter greaterOrEqualColumn3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested.getStr(3)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 4 of the greaterOrEqual group.
     */
    private final static ArrayInfFilter greaterOrEqualColumn4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested.getStr(4)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 5 of the greaterOrEqual group.
     */
    private final static ArrayInfFilter greaterOrEqualColumn5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested.getStr(5)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 6 of the greaterOrEqual group.
     */
    private final static ArrayInfFilter greaterOrEqualColumn6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested.getStr(6)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7 of the greaterOrEqual group; index 8 and above fall to GreaterFilter.
     */
    private final static ArrayInfFilter greaterOrEqualColumn7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested.getStr(7)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested) >= 0;
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * True when compare(tester, tested) < 0. getFilter uses it for OP.GREATER, and its weight
     * comes from OP.LESS, matching LessFilter.
     */
    private final static ArrayInfFilter lessColumn0 = new ArrayInfFilter() {
        // Only a strictly negative compare result passes, so a tie fails. If compare returned -1
        // for tester "a" against tested "b", the row would pass.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested.getStr(0)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
        
    };
    /**
     * Index 1 of the less group, returned for OP.GREATER at index 1.
     */
    private final static ArrayInfFilter lessColumn1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested.getStr(1)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 2 of the less group.
     */
    private final static ArrayInfFilter lessColumn2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested.getStr(2)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 3 of the less group.
     */
    private final static ArrayInfFilter lessColumn3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested.getStr(3)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 4 of the less group.
     */
    private final static ArrayInfFilter lessColumn4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested.getStr(4)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 5 of the less group.
     */
    private final static ArrayInfFilter lessColumn5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested.getStr(5)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 6 of the less group.
     */
    private final static ArrayInfFilter lessColumn6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested.getStr(6)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7 of the less group; index 8 and above fall to LessFilter.
     */
    private final static ArrayInfFilter lessColumn7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested.getStr(7)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested) < 0;
        }
        @Override
        public int weight() {
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT;
        }
    };



    /**
     * Like the less group, but ties pass. getFilter uses it for OP.GREATER_OR_EQUAL, and its
     * weight comes from OP.LESS_OR_EQUAL, matching GreaterOrEqualFilter.
     */
    private final static ArrayInfFilter lessOrEqualColumn0 = new ArrayInfFilter() {
        // Zero or below passes, so equal values pass; only a positive compare result makes the row
        // fail.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested.getStr(0)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(0), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
        
    };
    /**
     * Index 1 of the lessOrEqual group, returned for OP.GREATER_OR_EQUAL at index 1.
     */
    private final static ArrayInfFilter lessOrEqualColumn1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested.getStr(1)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(1), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    private final static ArrayInfFilter lessOrEqualColumn2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested.getStr(2)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(2), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    private final static ArrayInfFilter lessOrEqualColumn3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested.getStr(3)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(3), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    private final static ArrayInfFilter lessOrEqualColumn4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested.getStr(4)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(4), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    private final static ArrayInfFilter lessOrEqualColumn5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested.getStr(5)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(5), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    private final static ArrayInfFilter lessOrEqualColumn6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested.getStr(6)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(6), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };
    /**
     * Index 7 of the lessOrEqual group; index 8 and above fall to GreaterOrEqualFilter.
     */
    private final static ArrayInfFilter lessOrEqualColumn7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested.getStr(7)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return ComparabilityUtil.compare(tester.getStr(7), tested) <= 0;
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT;
        }
    };

    /**
     * Returns the filter for an operator and a column index. The operator is read as "tested OP
     * tester", so each comparing operator maps to the inlined group with the mirrored sign.
     * Indices 0 to 7 always return the same shared instance. Any other index, negative ones
     * included, builds a new object whose constructor rejects anything below 8. A negative index
     * therefore ends in IllegalArgumentException rather than a filter.
     */
    public static ArrayInfFilter getFilter(OP op, int valueIndex) {
        // op is switched on before any index is looked at, so a null op throws
        // NullPointerException here, before any filter is chosen.
        switch (op) {
        case EQUAL : {
            switch(valueIndex) {
            case 0:
                // A shared static instance is returned, so two calls for EQUAL at index 0 give the
                // very same object.
                return equalColumn0;
            case 1:
                return equalColumn1;
            case 2:
                return equalColumn2;
            case 3:
                return equalColumn3;
            case 4:
                return equalColumn4;
            case 5:
                return equalColumn5;
            case 6:
                return equalColumn6;
            case 7:
                return equalColumn7;
            default:
                // A new EqualFilter is built on each call, so two requests for index 9 return
                // distinct objects, unlike indices 0 to 7 where both calls return one instance.
                return new EqualFilter(valueIndex);
            }
        }
        case NOT_EQUAL : {
            switch(valueIndex) {
            case 0:
                return notEqualColumn0;
            case 1:
                return notEqualColumn1;
            case 2:
                return notEqualColumn2;
            case 3:
                return notEqualColumn3;
            case 4:
                return notEqualColumn4;
            case 5:
                return notEqualColumn5;
            case 6:
                return notEqualColumn6;
            case 7:
                return notEqualColumn7;
            default:
                // For index 8 this yields a NotEqualFilter whose weight is OP.NOT_EQUAL.weight()
                // plus 11, one more than notEqualColumn7 reports.
                return new NotEqualFilter(valueIndex);
            }
        }
        // LESS means tested < tester, which is compare(tester, tested) > 0, hence the greater
        // group. LessOrEqualFilter is used for higher indices because its filter also tests > 0.
        // With the usual sign convention of compare, a tester of 5 and a tested of 3 give a
        // positive result, so the row passes, as 3 < 5.
        case LESS : {
            switch(valueIndex) {
            case 0:
                return greaterColumn0;
            case 1:
                return greaterColumn1;
            case 2:
                return greaterColumn2;
            case 3:
                return greaterColumn3;
            case 4:
                return greaterColumn4;
            case 5:
                return greaterColumn5;
            case 6:
                return greaterColumn6;
            case 7:
                return greaterColumn7;
            default:
                // A change to the test in LessOrEqualFilter alters LESS only for indices 8 and up,
                // leaving 0 to 7 on the greater group, so the two must be kept in step.
                return new LessOrEqualFilter(valueIndex);
            }
        }
        // LESS_OR_EQUAL means tested <= tester, that is compare(tester, tested) >= 0. Both the
        // greaterOrEqual group and GreaterFilter test exactly that.
        case LESS_OR_EQUAL : {
            switch(valueIndex) {
            case 0:
                return greaterOrEqualColumn0;
            case 1:
                return greaterOrEqualColumn1;
            case 2:
                return greaterOrEqualColumn2;
            case 3:
                return greaterOrEqualColumn3;
            case 4:
                return greaterOrEqualColumn4;
            case 5:
                return greaterOrEqualColumn5;
            case 6:
                return greaterOrEqualColumn6;
            case 7:
                return greaterOrEqualColumn7;
            default:
                // GreaterFilter's >= 0 test matches greaterOrEqualColumn7, so LESS_OR_EQUAL
                // behaves alike on both sides of the index 7 to 8 boundary.
                return new GreaterFilter(valueIndex);
            }
        }
        // GREATER means tested > tester, that is compare(tester, tested) < 0. Both the less group
        // and LessFilter test exactly that.
        case GREATER : {
            switch(valueIndex) {
            case 0:
                return lessColumn0;
            case 1:
                return lessColumn1;
            case 2:
                return lessColumn2;
            case 3:
                return lessColumn3;
            case 4:
                return lessColumn4;
            case 5:
                return lessColumn5;
            case 6:
                return lessColumn6;
            case 7:
                return lessColumn7;
            default:
                // Index 8 for GREATER gives a LessFilter weighing OP.LESS.weight() plus 11,
                // against plus 10 for lessColumn7.
                return new LessFilter(valueIndex);
            }
        }
        // GREATER_OR_EQUAL means tested >= tester, that is compare(tester, tested) <= 0. Both the
        // lessOrEqual group and GreaterOrEqualFilter test exactly that.
        case GREATER_OR_EQUAL : {
            switch(valueIndex) {
            case 0:
                return lessOrEqualColumn0;
            case 1:
                return lessOrEqualColumn1;
            case 2:
                return lessOrEqualColumn2;
            case 3:
                return lessOrEqualColumn3;
            case 4:
                return lessOrEqualColumn4;
            case 5:
                return lessOrEqualColumn5;
            case 6:
                return lessOrEqualColumn6;
            case 7:
                return lessOrEqualColumn7;
            default:
                // GreaterOrEqualFilter repeats the lessOrEqual group's <= 0 test, so
                // GREATER_OR_EQUAL keeps one meaning at every index.
                return new GreaterOrEqualFilter(valueIndex);
            }
        }
        // LIKE and NOT_LIKE have no inlined set and no index check. A new instance is made on
        // every call, so the matcher cache inside is never shared between two getFilter results.
        case LIKE : {
            // With no inlined LIKE variant, every index gets this class and the same weight,
            // OP.LIKE.weight() plus 11.
            return new LikeFilter(valueIndex);
        }
        case NOT_LIKE : {
            // The result tests the same pattern as a LikeFilter at that index, with only non-null
            // outcomes inverted.
            return new NotLikeFilter(valueIndex);
        }
        // Any operator not listed above, LIKE and NOT_LIKE aside, is rejected here with the
        // operator in the message.
        default :
            throw new IllegalArgumentException("[iCeSy1007]Illegal operation '" + op + "'");
        }
    }
    
    /**
     * NOT LIKE for any index. Unlike the inlined filters, it keeps mutable state: the last pattern
     * and the matcher built from it.
     */
    final static class NotLikeFilter implements ArrayInfFilter {
        /**
         * Column read from both rows. The constructor does not check it, so any int is stored and
         * getStr decides what an out-of-range value does.
         */
        private final int index;

        // 缓存上次编译的模式，避免重复构建
        private StringMatcher compiledMatcher;
        /**
         * The cache key is checked with != on the reference, not equals(). A pattern equal in
         * content but held in a different String object rebuilds the matcher. Only passing the
         * very same String object again reuses it.
         */
        private String lastPattern;

        /**
         * No lower bound here, unlike the comparing classes, so NOT_LIKE at index 0 to 7 is also
         * served by this class.
         */
        public NotLikeFilter(int index) {
            this.index = index;
        }
        
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A null row, a null column value or a null pattern gives false here, and in LikeFilter
            // as well. So a null value passes neither LIKE nor NOT LIKE.
            if (tested == null) { return false; }
            
            // The tested row gets a null guard but the tester row does not, so callers must pass a
            // non-null tester.
            String testedValue = tested.getStr(index);
            if (testedValue == null) { return false; }

            String testerValue = tester.getStr(index);
            if (testerValue == null) { return false; }
            // The tester column holds the pattern. The matcher is rebuilt only when a different
            // String object arrives.
            if (lastPattern != testerValue) {
                // The pattern text goes to MatcherFactory unchanged; how it is parsed is decided
                // there.
                this.compiledMatcher = MatcherFactory.createRegexOrWildcard(testerValue);
                // lastPattern is set only after the matcher is built, so if createRegexOrWildcard
                // throws, the old pair stays and the next call with the same pattern tries to
                // build it again.
                this.lastPattern = testerValue;
            }
            
            // The negation is applied only after the null checks, so null stays false instead of
            // turning into true.
            return !compiledMatcher.match(testedValue);
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Only null is checked. A non-null value is cast to String below, so any other type
            // throws ClassCastException.
            if (tested == null) { return false; }
            
            // This method uses the same two cache fields as filter, so alternating between the two
            // with one pattern object builds the matcher only once.
            String testerValue = tester.getStr(index);
            if (testerValue == null) { return false; }
            // Only one pattern is remembered: a tester column that alternates between two pattern
            // objects rebuilds the matcher on every switch.
            if (lastPattern != testerValue) {
                this.compiledMatcher = MatcherFactory.createRegexOrWildcard(testerValue);
                this.lastPattern = testerValue;
            }
            
            // For the same non-null inputs this returns the opposite of LikeFilter.filterDirectly;
            // only the null returns agree between the two.
            return !compiledMatcher.match((String) tested);
        }
        
        @Override
        public int weight() {
            // One above the inlined weight, the same +1 every per-index class adds. If
            // OP.NOT_LIKE.weight() were 4, this would return 15.
            return OP.NOT_LIKE.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }

    /**
     * LIKE for any index. Same caching and null rules as NotLikeFilter, without the negation.
     */
    final static class LikeFilter implements ArrayInfFilter {
        /**
         * Column read from both rows; any int is accepted, as in NotLikeFilter.
         */
        private final int index;
        
        // 缓存上次编译的模式，避免重复构建
        private StringMatcher compiledMatcher;
        /**
         * Starts as null. A null pattern returns before the cache check, so the first non-null
         * pattern always finds a mismatch and is compiled.
         */
        private String lastPattern;

        /**
         * No range check, so LIKE at every index, including 0 to 7, uses this class.
         */
        public LikeFilter(int index) {
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Only tested is guarded; a null tester row is not checked before getStr is called on
            // it.
            if (tested == null) { return false; }
            
            String testedValue = tested.getStr(index);
            // A missing value never matches, so the pattern is not even built for it.
            if (testedValue == null) { return false; }
            
            // The pattern comes from the tester's column at the same index as the value being
            // matched.
            String testerValue = tester.getStr(index);
            if (testerValue == null) { return false; }
            // Same reference test as NotLikeFilter: equal text in a new String object still
            // rebuilds the matcher.
            if (lastPattern != testerValue) {
                this.compiledMatcher = MatcherFactory.createRegexOrWildcard(testerValue);
                this.lastPattern = testerValue;
            }
            
            // How match treats the value is up to StringMatcher; this method adds only the null
            // guards and the cache.
            return compiledMatcher.match(testedValue);
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // A null raw value returns false before the pattern is read or compiled.
            if (tested == null) { return false; }
            
            String testerValue = tester.getStr(index);
            if (testerValue == null) { return false; }
            // Shares the cache with filter, so a pattern compiled by either method is reused by
            // the other while the same String object keeps arriving.
            if (lastPattern != testerValue) {
                this.compiledMatcher = MatcherFactory.createRegexOrWildcard(testerValue);
                this.lastPattern = testerValue;
            }
            
            // The raw value must be a String; other types fail on the cast.
            return compiledMatcher.match((String) tested);
        }
        
        @Override
        public int weight() {
            // Weight comes from OP.LIKE, and the extra 1 is added even though no inlined LIKE
            // filter exists to sit below it.
            return OP.LIKE.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }
    
    /**
     * Serves GREATER_OR_EQUAL for indices 8 and up. It passes on compare(tester, tested) <= 0, the
     * same test and weight source as the lessOrEqual group.
     */
    final static class GreaterOrEqualFilter implements ArrayInfFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        public GreaterOrEqualFilter(int index) {
            // Indices below 8, negatives included, are refused so a column never gets both an
            // inlined and a per-index filter. Each class throws with its own code, so the message
            // tells which class refused.
            if(index < 8) { // 8 is num of filter inlined
                // The exception holds only its code and not the rejected index.
                throw new IllegalArgumentException("[iCeSy1006]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // With the usual sign convention, tester "m" and tested "m" at column 8 compare to 0
            // and pass, while tester "n" against tested "m" gives a positive result and fails.
            return ComparabilityUtil.compare(tester.getStr(index), tested.getStr(index)) <= 0;
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Same sign rule as filter, with the raw value in place of the tested column.
            return ComparabilityUtil.compare(tester.getStr(index), tested) <= 0;
        }
        
        @Override
        public int weight() {
            // OP.LESS_OR_EQUAL supplies the base, matching lessOrEqualColumn0 to 7, so only the
            // extra 1 tells this class apart by weight.
            return OP.LESS_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT + 1;
        }

    }
    
    /**
     * Serves GREATER for indices 8 and up. It passes on compare(tester, tested) < 0, the same test
     * and weight source as the less group.
     */
    final static class LessFilter implements ArrayInfFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        /**
         * Throws for any index below 8, so getFilter(GREATER, 3) never gets here; it returns
         * lessColumn3.
         */
        public LessFilter(int index) {
            if(index < 8) { // 8 is num of filter inlined
                throw new IllegalArgumentException("[iCeSy1005]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A strictly negative compare result passes and a tie fails, the same as the less
            // group.
            return ComparabilityUtil.compare(tester.getStr(index), tested.getStr(index)) < 0;
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The raw value takes the tested position in compare, so the sign has the same meaning
            // as in filter.
            return ComparabilityUtil.compare(tester.getStr(index), tested) < 0;
        }        
        
        @Override
        public int weight() {
            // The base is OP.LESS, not OP.GREATER, in line with the less group this class
            // continues.
            return OP.LESS.weight() + INLINED_FILTER_WEIGHT + 1;
        }

    }
    
    /**
     * Serves LESS_OR_EQUAL for indices 8 and up. It passes on compare(tester, tested) >= 0, the
     * same test and weight source as the greaterOrEqual group.
     */
    final static class GreaterFilter implements ArrayInfFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        /**
         * Reached from getFilter only for LESS_OR_EQUAL with an index outside 0 to 7.
         */
        public GreaterFilter(int index) {
            if(index < 8) { // 8 is num of filter inlined
                throw new IllegalArgumentException("[iCeSy1004]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A tie passes; only a negative compare result makes the row fail.
            return ComparabilityUtil.compare(tester.getStr(index), tested.getStr(index)) >= 0;
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Same test against the raw value, which goes into compare's second argument.
            return ComparabilityUtil.compare(tester.getStr(index), tested) >= 0;
        }

        @Override
        public int weight() {
            // The base is OP.GREATER_OR_EQUAL, in line with the greaterOrEqual group, not the
            // operator that getFilter maps here.
            return OP.GREATER_OR_EQUAL.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }
    
    /**
     * Serves LESS for indices 8 and up. It passes on compare(tester, tested) > 0, the same test
     * and weight source as the greater group.
     */
    final static class LessOrEqualFilter implements ArrayInfFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        /**
         * Reached from getFilter only for LESS with an index outside 0 to 7; a negative index
         * throws here.
         */
        public LessOrEqualFilter(int index) {
            if(index < 8) { // 8 is num of filter inlined
                throw new IllegalArgumentException("[iCeSy1003]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Only a positive compare result passes, so equal values fail, the same as the greater
            // group.
            return ComparabilityUtil.compare(tester.getStr(index), tested.getStr(index)) > 0;
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Same strict test against the raw value.
            return ComparabilityUtil.compare(tester.getStr(index), tested) > 0;
        }

        @Override
        public int weight() {
            // The base is OP.GREATER, matching the greater group, so LESS weighs the same at every
            // index apart from the extra 1.
            return OP.GREATER.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }
    
    /**
     * Serves NOT_EQUAL for indices 8 and up: the negation of EqualFilter at the same index.
     */
    final static class NotEqualFilter implements ArrayInfFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        /**
         * Reached from getFilter for NOT_EQUAL when the index is not 0 to 7.
         */
        public NotEqualFilter(int index) {
            if(index < 8) { // 8 is num of filter inlined
                throw new IllegalArgumentException("[iCeSy1002]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The result of eq is inverted with no null handling of its own, as in the not-equal
            // group.
            return !EqualityUtil.eq(tester.getStr(index), tested.getStr(index));
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Inverts eq on the tester column and the raw value, the opposite of
            // EqualFilter.filterDirectly for the same inputs.
            return !EqualityUtil.eq(tester.getStr(index), tested);
        }
        
        @Override
        public int weight() {
            // Index 8 gives OP.NOT_EQUAL.weight() plus 11, one above notEqualColumn7.
            return OP.NOT_EQUAL.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }
    
    /**
     * Serves EQUAL for indices 8 and up. Like the equal group, it is an ExtendedFilter, so EQUAL
     * results share that type at every index.
     */
    final static class EqualFilter implements ExtendedFilter {
        /**
         * Set once in the constructor and always at least 8.
         */
        private final int index;
        
        /**
         * Reached from getFilter for EQUAL when the index is not 0 to 7; below 8 it throws with
         * its own code.
         */
        public EqualFilter(int index) {
            if(index < 8) { // 8 is num of filter inlined
                throw new IllegalArgumentException("[iCeSy1001]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Reads the one stored column from both rows, the same as equalColumn0 to 7 do with
            // their fixed numbers.
            return EqualityUtil.eq(tester.getStr(index), tested.getStr(index));
        }
        
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Compares the tester column with the raw value through eq, as the equal group does.
            return EqualityUtil.eq(tester.getStr(index), tested);
        }
        
        @Override
        public int weight() {
            // The extra 1 puts every per-index filter one above its inlined counterpart for the
            // same operator.
            return OP.EQUAL.weight() + INLINED_FILTER_WEIGHT + 1;
        }
    }
}
