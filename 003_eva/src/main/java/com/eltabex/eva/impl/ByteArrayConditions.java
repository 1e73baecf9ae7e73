/*
 * Builds row filters that compare one byte-array column, chosen by index, either between two
 * stores or between a store and a given value. create picks the class for an OP. Each class reads
 * the column with getDimension and casts it to byte[]. It then passes the pair to
 * ComparabilityUtil for ordering, EqualityUtil for equality, or PatternMatchUtil for LIKE. Every
 * class reports a weight based on its operator's weight, and filterDirectly casts its first
 * argument to StructStore and calls filterValue.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteArrayConditions {

    private ByteArrayConditions() {
    }

    /**
     * Maps each of the eight handled OP values to a filter bound to the given column index. Any
     * other OP throws IllegalArgumentException, and a null op throws NullPointerException from the
     * enum switch.
     */
    public static RowFilter create(OP op, int index) {
        switch (op) {
            case EQUAL:
                return new ByteArrayEqual(index);
            case NOT_EQUAL:
                return new ByteArrayNotEqual(index);
            // The ordering cases are mirrored. LESS yields the class that tests tester > tested,
            // meaning the tested row is below the tester, and LESS_OR_EQUAL, GREATER and
            // GREATER_OR_EQUAL follow the same swap.
            case LESS:
                return new ByteArrayGreater(index);
            case LESS_OR_EQUAL:
                return new ByteArrayGreaterOrEqual(index);
            case GREATER:
                return new ByteArrayLess(index);
            case GREATER_OR_EQUAL:
                return new ByteArrayLessOrEqual(index);
            case LIKE:
                return new ByteArrayLike(index);
            case NOT_LIKE:
                return new ByteArrayNotLike(index);
            default:
                throw new IllegalArgumentException("[iCeBy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * This filter calls PatternMatchUtil.notMatches directly rather than negating matches2.
     */
    static final class ByteArrayNotLike implements RowFilter {

        public ByteArrayNotLike(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Reads the same column from both stores. A non-byte[] value in that column throws
            // ClassCastException at the cast.
            return PatternMatchUtil.notMatches(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index));
        }
        /**
         * The raw value is passed on without a cast, so which types work is decided by
         * PatternMatchUtil.notMatches.
         */
        public boolean filterValue(StructStore store, Object value) {
            return PatternMatchUtil.notMatches(
                    (byte[]) store.getDimension(index),
                    value);
        }

        @Override
        public int weight() {
            // Pattern filters add only 1 to the operator weight, while the comparison and equality
            // filters in this file add 16.
            return OP.NOT_LIKE.weight()
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }



    static final class ByteArrayLike implements RowFilter {

        public ByteArrayLike(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The tester's column is the first argument and the tested column the second, matching
            // the order used by ByteArrayNotLike.
            return PatternMatchUtil.matches2(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index));
        }

        public boolean filterValue(StructStore store, Object value) {
            return PatternMatchUtil.matches2(
                    (byte[]) store.getDimension(index),
                    value);
        }

        @Override
        public int weight() {
            return OP.LIKE.weight()
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class ByteArrayLessOrEqual implements RowFilter {

        public ByteArrayLessOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Passes when ComparabilityUtil.compare returns zero or a negative number for the
            // tester's column against the tested column. create returns this class for
            // GREATER_OR_EQUAL.
            return ComparabilityUtil.compare(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index))
                    <= 0;
        }

        public boolean filterValue(StructStore store, Object value) {
            // Unlike the equality filters, value is cast to byte[] here, so any other type throws
            // ClassCastException.
            return ComparabilityUtil.compare(
                    (byte[]) store.getDimension(index),
                    ((byte[]) value))
                    <= 0;
        }

        @Override
        public int weight() {
            // The three constants add 16 to the operator weight; that is 5 + 10 + 1.
            return OP.LESS_OR_EQUAL.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class ByteArrayLess implements RowFilter {

        public ByteArrayLess(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is the strict form: a compare result of 0 fails here but passes
            // ByteArrayLessOrEqual.
            return ComparabilityUtil.compare(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index))
                    < 0;
        }

        public boolean filterValue(StructStore store, Object value) {
            return ComparabilityUtil.compare(
                    (byte[]) store.getDimension(index),
                    ((byte[]) value))
                    < 0;
        }

        @Override
        public int weight() {
            return OP.LESS.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class ByteArrayGreaterOrEqual implements RowFilter {

        public ByteArrayGreaterOrEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This mirrors ByteArrayLessOrEqual with the sign test reversed, and create returns it
            // for LESS_OR_EQUAL.
            return ComparabilityUtil.compare(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index))
                    >= 0;
        }

        public boolean filterValue(StructStore store, Object value) {
            return ComparabilityUtil.compare(
                    (byte[]) store.getDimension(index),
                    (byte[]) value)
                    >= 0;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class ByteArrayGreater implements RowFilter {

        public ByteArrayGreater(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This passes only on a positive compare result, and create returns it for LESS.
            return ComparabilityUtil.compare(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index))
                    > 0;
        }

        public boolean filterValue(StructStore store, Object value) {
            return ComparabilityUtil.compare(
                    (byte[]) store.getDimension(index),
                    (byte[]) value)
                    > 0;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    static final class ByteArrayNotEqual implements RowFilter {

        public ByteArrayNotEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // This is the exact negation of EqualityUtil.eq on the same two columns.
            return !EqualityUtil.eq(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index));
        }

        public boolean filterValue(StructStore store, Object value) {
            // value goes to EqualityUtil.eq as an Object with no cast. How a non-array value
            // compares is up to that method.
            return !EqualityUtil.eq(
                    (byte[]) store.getDimension(index),
                    value);
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }

    /**
     * This is the only class in this file that implements SimpleFilter instead of RowFilter.
     */
    static final class ByteArrayEqual implements SimpleFilter {

        public ByteArrayEqual(int index) {
            this.index = index;
        }

        //compare self field
        private final int index;

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return EqualityUtil.eq(
                    (byte[]) tester.getDimension(index),
                    (byte[]) tested.getDimension(index));
        }

        public boolean filterValue(StructStore store, Object value) {
            // Same call as ByteArrayNotEqual.filterValue without the negation, so for any given
            // input the two give opposite results.
            return EqualityUtil.eq(
                    (byte[]) store.getDimension(index),
                    value);
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight()
                    + 5 //column offset
                    + 10
                    + 1;
        }

        @Override
        public boolean filterDirectly(Object store, Object value) {
            return filterValue((StructStore) store, value);
        }
    }



}
