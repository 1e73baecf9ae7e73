/*
 * Builds filters that compare one short column of a tester row with the same column of a tested
 * row, or with a boxed Short given directly. forOperation picks by operator and column index:
 * columns 0 to 3 get one of 24 shared, stateless anonymous instances, while higher columns get a
 * new nested-class instance that stores the index. Ordering operators are mirrored so the test
 * reads from the tested value's side. Only the equality filters are ExtendedFilter, which must
 * therefore be a subtype of ArrayInfFilter, since forOperation returns them as one.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortFilterFactory {
    /**
     * Only the static members are used, so no instance is ever created.
     */
    private ShortFilterFactory(){}
    //======================================================================================================================================
    private static final ExtendedFilter equalShort0 = new ExtendedFilter() {
        // Reads column 0 from both rows; e.g. tester 7 with tested 7 gives true, tested 8 gives
        // false.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(0) == tested.getShort(0);
        }
        // The value is unboxed, so a null throws NullPointerException and a non-Short value throws
        // ClassCastException.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(0) == ((Short) tested).shortValue();
        }
        // The bare EQUAL weight, one below ShortEqualFilter for columns 4 and up.
        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * The same test on column 1 only; e.g. tester (9, 4) and tested (2, 4) match because column 0
     * is never read.
     */
    private static final ExtendedFilter equalShort1 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) == tested.getShort(1);
        }
        // Compares tester column 1 with the given value, not with any column of a second row.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) == ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * Column 2 variant; e.g. tester (0, 0, 5) against tested (1, 1, 5) is true.
     */
    private static final ExtendedFilter equalShort2 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) == tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) == ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * Column 3 is the last one with a shared instance; forOperation sends column 4 and up to
     * ShortEqualFilter.
     */
    private static final ExtendedFilter equalShort3 = new ExtendedFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) == tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) == ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    //======================================================================================================================================
    private static final ArrayInfFilter notEqualShort0 = new ArrayInfFilter() {
        // True exactly where equalShort0 is false; e.g. tester 7 and tested 8 give true, 7 and 7
        // give false.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(0) != tested.getShort(0);
        }
        // The same unboxing rules apply: a null value throws instead of counting as not equal.
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(0) != ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * Column 1 variant; e.g. tester (0, 3) and tested (0, -3) give true.
     */
    private static final ArrayInfFilter notEqualShort1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) != tested.getShort(1);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) != ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * Column 2 variant; rows that differ only in columns 0 or 1 still give false.
     */
    private static final ArrayInfFilter notEqualShort2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) != tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) != ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * Column 3 variant, the last shared NOT_EQUAL instance.
     */
    private static final ArrayInfFilter notEqualShort3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) != tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) != ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    //======================================================================================================================================
    private static final ArrayInfFilter lessShort0 = new ArrayInfFilter() {
        // True when the tester value is below the tested one; forOperation hands it out for
        // GREATER, so tester 3 with tested 5 passes because 5 is greater than 3.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Both shorts are promoted to int before comparing, so extremes such as tester -32768
            // and tested 32767 compare correctly and give true.
            return tester.getShort(0) < tested.getShort(0);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct form of the same test; e.g. tester 3 with a boxed 5 gives true.
            return tester.getShort(0) < ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * Column 1 variant; equal values such as 4 and 4 give false.
     */
    private static final ArrayInfFilter lessShort1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) < tested.getShort(1);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) < ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * Column 2 variant, chosen for GREATER on column 2.
     */
    private static final ArrayInfFilter lessShort2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) < tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) < ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * Column 3 variant, chosen for GREATER on column 3.
     */
    private static final ArrayInfFilter lessShort3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) < tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) < ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    //======================================================================================================================================
    private static final ArrayInfFilter lessOrEqualShort0 = new ArrayInfFilter() {
        // True when the tester value is at most the tested one; forOperation hands it out for
        // GREATER_OR_EQUAL, so tester 5 with tested 5 or 6 passes and 4 fails.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(0) <= tested.getShort(0);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(0) <= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * Column 1 variant; e.g. tester (0, -1) with tested (0, -1) gives true.
     */
    private static final ArrayInfFilter lessOrEqualShort1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) <= tested.getShort(1);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) <= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * Column 2 variant, chosen for GREATER_OR_EQUAL on column 2.
     */
    private static final ArrayInfFilter lessOrEqualShort2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) <= tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) <= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * Column 3 variant, chosen for GREATER_OR_EQUAL on column 3.
     */
    private static final ArrayInfFilter lessOrEqualShort3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) <= tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) <= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    //======================================================================================================================================
    private static final ArrayInfFilter greaterShort0 = new ArrayInfFilter() {
        // True when the tester value exceeds the tested one; forOperation hands it out for LESS,
        // so tester 5 with tested 3 passes because 3 is less than 5.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(0) > tested.getShort(0);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct form; e.g. tester 5 with a boxed 5 gives false.
            return tester.getShort(0) > ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * Column 1 variant, chosen for LESS on column 1.
     */
    private static final ArrayInfFilter greaterShort1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) > tested.getShort(1);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) > ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * Column 2 variant, chosen for LESS on column 2.
     */
    private static final ArrayInfFilter greaterShort2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) > tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) > ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * Column 3 variant, chosen for LESS on column 3.
     */
    private static final ArrayInfFilter greaterShort3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) > tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) > ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    //======================================================================================================================================
    private static final ArrayInfFilter greaterOrEqualShort0 = new ArrayInfFilter() {
        // True when the tester value is at least the tested one; forOperation hands it out for
        // LESS_OR_EQUAL, so tester 5 with tested 5 or 4 passes and 6 fails.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(0) >= tested.getShort(0);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(0) >= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * Column 1 variant, chosen for LESS_OR_EQUAL on column 1.
     */
    private static final ArrayInfFilter greaterOrEqualShort1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(1) >= tested.getShort(1);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(1) >= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * Column 2 variant, chosen for LESS_OR_EQUAL on column 2.
     */
    private static final ArrayInfFilter greaterOrEqualShort2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(2) >= tested.getShort(2);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(2) >= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * Column 3 variant, chosen for LESS_OR_EQUAL on column 3.
     */
    private static final ArrayInfFilter greaterOrEqualShort3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getShort(3) >= tested.getShort(3);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getShort(3) >= ((Short) tested).shortValue();
        }
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    //======================================================================================================================================

    //======================================================================================================================================
    /* the operation is read from the tested value's side, so the tester
     * comparison is mirrored (e.g. LESS checks tester > tested) */
    public static ArrayInfFilter forOperation(OP operation,int colIndex){
        // A null operation throws NullPointerException here, as switching on a null enum does.
        switch (operation){
            // EQUAL and NOT_EQUAL read the same from either side, so they are not mirrored.
            case EQUAL:
                switch (colIndex){
                    case 0:
                        return equalShort0;
                    case 1:
                        return equalShort1;
                    case 2:
                        return equalShort2;
                    case 3:
                        return equalShort3;
                    default:
                        // Column 4 and up get a new instance on every call; a negative index also
                        // lands here and the constructor throws, e.g. -1 fails its col<4 check.
                        return new ShortEqualFilter(colIndex);
                }
            case NOT_EQUAL:
                switch (colIndex){
                    case 0:
                        return notEqualShort0;
                    case 1:
                        return notEqualShort1;
                    case 2:
                        return notEqualShort2;
                    case 3:
                        return notEqualShort3;
                    default:
                        // Same fallback for NOT_EQUAL; e.g. column 7 yields a new
                        // ShortNotEqualFilter(7).
                        return new ShortNotEqualFilter(colIndex);
                }
            // e.g. LESS on column 6 yields new ShortGreaterFilter(6), which passes a tested 2
            // against a tester 9.
            case LESS:
                switch (colIndex){
                    case 0:
                        return greaterShort0;
                    case 1:
                        return greaterShort1;
                    case 2:
                        return greaterShort2;
                    case 3:
                        return greaterShort3;
                    default:
                        return new ShortGreaterFilter(colIndex);
                }
            // LESS_OR_EQUAL maps to the greater-or-equal group, so tested equal to tester passes.
            case LESS_OR_EQUAL:
                switch (colIndex){
                    case 0:
                        return greaterOrEqualShort0;
                    case 1:
                        return greaterOrEqualShort1;
                    case 2:
                        return greaterOrEqualShort2;
                    case 3:
                        return greaterOrEqualShort3;
                    default:
                        return new ShortGreaterOrEqualFilter(colIndex);
                }
            // GREATER maps to the less group; e.g. column 2 returns lessShort2.
            case GREATER:
                switch (colIndex){
                    case 0:
                        return lessShort0;
                    case 1:
                        return lessShort1;
                    case 2:
                        return lessShort2;
                    case 3:
                        return lessShort3;
                    default:
                        return new ShortLessFilter(colIndex);
                }
            // GREATER_OR_EQUAL maps to the less-or-equal group.
            case GREATER_OR_EQUAL:
                switch (colIndex){
                    case 0:
                        return lessOrEqualShort0;
                    case 1:
                        return lessOrEqualShort1;
                    case 2:
                        return lessOrEqualShort2;
                    case 3:
                        return lessOrEqualShort3;
                    default:
                        return new ShortLessOrEqualFilter(colIndex);
                }
            // Any other operator, such as LIKE, has no short form and is refused.
            default:
                throw new IllegalArgumentException("[iCeSy1007]Illegal operation '"+operation+"'");
        }
    }
    //======================================================================================================================================
    final static class ShortGreaterOrEqualFilter implements ArrayInfFilter {
        //======================================================================================================================================
        private final int columnIndex;
        /**
         * Refuses columns below 4, negatives included, so columns 0 to 3 always go to the shared
         * instances.
         */
        public ShortGreaterOrEqualFilter(int col) {
            if(col<4) throw new IllegalArgumentException("[iCeSy1006]");
            this.columnIndex = col;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // e.g. column 5, tester 10 and tested 10 give true; forOperation returns this class
            // for LESS_OR_EQUAL.
            return tester.getShort(columnIndex)>=tested.getShort(columnIndex);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // A null or non-Short value throws while unboxing or casting.
            return tester.getShort(columnIndex)>=( (Short) tested).shortValue();
        }
        @Override
        public int weight() {
            // One above the weight of the shared greaterOrEqualShort instances.
            return OP.GREATER_OR_EQUAL.weight()+1;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    final static class ShortGreaterFilter implements ArrayInfFilter {
        //======================================================================================================================================
        private final int columnIndex;
        /**
         * Same lower bound of 4 as the other per-column classes.
         */
        public ShortGreaterFilter(int col) {
            if(col<4) throw new IllegalArgumentException("[iCeSy1005]");
            this.columnIndex = col;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Tester above tested passes; returned for LESS, e.g. tester 8 and tested 2 on column
            // 4.
            return tester.getShort(columnIndex)>tested.getShort(columnIndex);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // e.g. tester 8 with a boxed 8 gives false.
            return tester.getShort(columnIndex)>( (Short) tested).shortValue();
        }
        @Override
        public int weight() {
            // One above the shared greaterShort weight.
            return OP.GREATER.weight()+1;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    final static class ShortLessOrEqualFilter implements ArrayInfFilter {
        //======================================================================================================================================
        private final int columnIndex;
        /**
         * Refuses columns below 4.
         */
        public ShortLessOrEqualFilter(int col) {
            if(col<4) throw new IllegalArgumentException("[iCeSy1004]");
            this.columnIndex = col;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Tester at most tested passes; returned for GREATER_OR_EQUAL, e.g. tester 2 and
            // tested 2 give true.
            return tester.getShort(columnIndex)<=tested.getShort(columnIndex);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Unboxes the value, with the same null and type failures.
            return tester.getShort(columnIndex)<=( (Short) tested).shortValue();
        }
        @Override
        public int weight() {
            // One above the shared lessOrEqualShort weight.
            return OP.LESS_OR_EQUAL.weight()+1;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    final static class ShortLessFilter implements ArrayInfFilter {
        //======================================================================================================================================
        private final int columnIndex;
        /**
         * Refuses columns below 4.
         */
        public ShortLessFilter(int col) {
            if(col<4) throw new IllegalArgumentException("[iCeSy1003]");
            this.columnIndex = col;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Tester below tested passes; returned for GREATER, e.g. tester 1 and tested 3 give
            // true.
            return tester.getShort(columnIndex)<tested.getShort(columnIndex);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct form of the same strict test.
            return tester.getShort(columnIndex)<( (Short) tested).shortValue();
        }
        @Override
        public int weight() {
            // One above the shared lessShort weight.
            return OP.LESS.weight()+1;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    final static class ShortNotEqualFilter  implements ArrayInfFilter {
        //======================================================================================================================================
        private final int columnIndex;
        /**
         * Refuses columns below 4.
         */
        public ShortNotEqualFilter(int col) {
            if(col<4) throw new IllegalArgumentException("[iCeSy1002]");
            this.columnIndex = col;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // e.g. column 4 holding 6 in the tester and -6 in the tested gives true.
            return tester.getShort(columnIndex)!=tested.getShort(columnIndex);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // A null value throws rather than counting as different.
            return tester.getShort(columnIndex)!=( (Short) tested).shortValue();
        }
        @Override
        public int weight() {
            // One above the shared notEqualShort weight.
            return OP.NOT_EQUAL.weight()+1;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    final static class ShortEqualFilter implements ExtendedFilter {
    //======================================================================================================================================
    private final int columnIndex;
    /**
     * Refuses columns below 4; the only per-column class that is an ExtendedFilter.
     */
    public ShortEqualFilter(int col) {
        if(col<4) throw new IllegalArgumentException("[iCeSy1001]");
        this.columnIndex = col;
    }
    //======================================================================================================================================
    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
        // e.g. column 9 holding 12 in both rows gives true.
        return tester.getShort(columnIndex)==tested.getShort(columnIndex);
    }
    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
        // Compares the tester column with the unboxed value.
        return tester.getShort(columnIndex)==( (Short) tested).shortValue();
    }
    @Override
    public int weight() {
        // One above the shared equalShort weight.
        return OP.EQUAL.weight()+1;
    }
    //======================================================================================================================================
    }
    //======================================================================================================================================
}
