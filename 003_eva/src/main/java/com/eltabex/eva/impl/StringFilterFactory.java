/*
 * Creates filters that test a string column of the tested row against an operand value that is
 * also computed from the tested row, covering equality, ordering, LIKE and NOT LIKE. createFilter
 * builds a filter only for the STR type hint; the other listed hints yield null and any unlisted
 * hint throws. None of the filters read the tester row, and every filterDirectly throws
 * UnsupportedOperationException. The two LIKE filters turn the column value into a matcher and
 * keep it on the instance, so each carries state from one call to the next.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StringFilterFactory {
    /**
     * Only the static factory method is used.
     */
    private StringFilterFactory() {}
    //======================================================================================================================================
    public static ArrayInfFilter createFilter(int colIndex,TypeHint type,Conditions.Condition2 cond){
        // A null type throws NullPointerException, as switching on a null enum does.
        switch (type){
            case BOOLEAN:
            case BYTE:
            case CHAR:
            case SHORT:
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
                // no filter for these types
                break;
            case STR:
                // The operator comes from cond.getOp(), and cond.expression becomes the operand
                // each filter evaluates against the tested row.
                switch (cond.getOp()){
                    case EQUAL:
                        return new EqualityFilter(colIndex,cond.expression);
                    case NOT_EQUAL:
                        return new NotEqualFilter(colIndex,cond.expression);
                    case GREATER_OR_EQUAL:
                        return new GreaterOrEqualFilter(colIndex,cond.expression);
                    case LESS_OR_EQUAL:
                        return new LessOrEqualFilter(colIndex,cond.expression);
                    case GREATER:
                        return new GreaterFilter(colIndex,cond.expression);
                    case LESS:
                        return new LessFilter(colIndex,cond.expression);
                    case LIKE:
                        return new StringLikeFilter(colIndex,cond.expression);
                    case NOT_LIKE:
                        return new StringNotLikeFilter(colIndex,cond.expression);
                    // Operators outside these eight are refused, so the STR branch either returns
                    // a filter or throws and never reaches the break.
                    default:
                        throw new IllegalArgumentException("[iCeMy1017]Illegal operation '"+cond+"'");
                }
            // Like the numeric hints, these fall out of the switch to the null return.
            case BYTES:
            case DATE:
            case OBJECT:
                // no filter for these types
                break;
            default:
                throw new IllegalArgumentException("[iCeMy1018]");
        }
        // Reached only for the listed non-string hints, so callers must expect null for them.
        return null;
    }
    //======================================================================================================================================
    static final class StringNotLikeFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given, and a null one fails only
         * when filter first calls it.
         */
        public StringNotLikeFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1015]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        private StringMatcher matcher;
        /**
         * The column value the cached matcher was built from; null until the first row with
         * non-null operand and column values.
         */
        private String lastValue;
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A missing row, a null operand value or a null column value never matches, so NOT
            // LIKE yields false here, not true.
            if (tested == null) return false;
            String testA = operand.getString(tested);
            if (testA == null) return false;
            // The column value is the pattern: it becomes the matcher, and the operand string is
            // the text that gets matched.
            String testB = tested.getStr(columnIndex);
            if (testB == null) return false;
            // the matcher is rebuilt only when the column value changes
            if (lastValue != testB) {
                // The test is by reference, so an equal string held in a different object still
                // triggers a rebuild.
                matcher = MatcherFactory.createRegexOrWildcard(testB);
                lastValue = testB;
            }
            // Negates the match, so a row passes only when both values are present and the operand
            // does not match the column's pattern.
            return !matcher.match(testA);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1016]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //matcher creation + matching
            return OP.NOT_LIKE.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static final class StringLikeFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public StringLikeFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1013]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        private StringMatcher matcher;
        /**
         * Same cache key as in the NOT LIKE filter, compared by reference.
         */
        private String lastValue;
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A missing row, a null operand value or a null column value never matches.
            if (tested == null) return false;
            String testA = operand.getString(tested);
            if (testA == null) return false;
            // As in the NOT LIKE filter, this column value is what gets compiled into the matcher.
            String testB = tested.getStr(columnIndex);
            if (testB == null) return false;
            // the matcher is rebuilt only when the column value changes
            if (lastValue != testB) {
                matcher = MatcherFactory.createRegexOrWildcard(testB);
                lastValue = testB;
            }
            // Passes when the operand string matches the pattern taken from the column.
            return matcher.match(testA);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1014]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //matcher creation + matching
            return OP.LIKE.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class LessFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public LessFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1011]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // The column value is the first argument and the operand, evaluated on the same row,
            // the second; a negative result passes.
            return ComparabilityUtil.compare(tested.getStr(columnIndex), operand.getString(tested)) < 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.LESS.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class GreaterFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public GreaterFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1009]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // Passes when compare returns a positive number, with the column value first.
            return ComparabilityUtil.compare(tested.getStr(columnIndex), operand.getString(tested)) > 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.GREATER.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class LessOrEqualFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public LessOrEqualFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1007]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // Passes on zero or a negative result, so a column equal to the operand passes.
            return ComparabilityUtil.compare(tested.getStr(columnIndex), operand.getString(tested)) <= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.LESS_OR_EQUAL.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class GreaterOrEqualFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public GreaterOrEqualFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1005]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // Passes on zero or a positive result; the tester argument is never read.
            return ComparabilityUtil.compare(tested.getStr(columnIndex), operand.getString(tested)) >= 0;
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.GREATER_OR_EQUAL.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class NotEqualFilter implements ArrayInfFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; the operand is stored as given.
         */
        public NotEqualFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1003]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // Negates EqualityUtil.eq, so exactly the rows that EqualityFilter rejects pass here.
            return !EqualityUtil.eq(tested.getStr(columnIndex),operand.getString(tested));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.NOT_EQUAL.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
    static class EqualityFilter implements ExtendedFilter {
        //======================================================================================================================================
        protected final int columnIndex;
        protected final Operand operand;
        /**
         * Only the column is checked; this is the only string filter declared as ExtendedFilter.
         */
        public EqualityFilter(int colIndex, Operand operand) {
            if(colIndex<0) throw new IllegalArgumentException("[iCeMy1001]");
            this.columnIndex = colIndex;
            this.operand = operand;
        }
        //======================================================================================================================================
        @Override
        public boolean filter(ArrayInf tester,ArrayInf tested) {
            // Column value and operand value both come from the tested row; their equality is
            // decided by EqualityUtil.eq.
            return EqualityUtil.eq(tested.getStr(columnIndex),operand.getString(tested));
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Direct values are not supported, even though this filter is an ExtendedFilter.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }
        //======================================================================================================================================
        @Override
        public int weight() {
            //comparison + access + indirect
            return OP.EQUAL.weight()+10;
        }
        //======================================================================================================================================
    }
    //======================================================================================================================================
}
