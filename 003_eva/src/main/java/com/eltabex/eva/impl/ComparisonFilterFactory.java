/*
 * Builds a filter object that tests one field of a StructStore row against an operand, chosen from
 * a parsed comparison condition. createFilter switches first on the column's TypeHint and then on
 * the condition's operator. It returns one of six base classes, one per operator, or a typed
 * subclass that overrides only filter. Every filter reads the row value with getByteField at its
 * stored index. It compares that value with the value the Operand produces for the same tested
 * row, after Java widens both to a common type. The filters hold only final index and operand
 * fields and keep no per-row state of their own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Static factory plus the filter classes it instantiates; it has no instance state.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ComparisonFilterFactory {

    /**
     * Private so the class is never instantiated; createFilter is used statically.
     */
    private ComparisonFilterFactory() {
    }

    /**
     * Picks the filter class from two keys: the type hint selects a family (unprefixed classes for
     * BYTE, prefixed ones for CHAR through DOUBLE), and condition.getOp() selects one of six
     * operators inside it. Every constructor receives condition.expression as its operand. Index
     * is passed through unchecked here, so a negative index surfaces only as the chosen
     * constructor's IllegalArgumentException, and for the hints that return null it is never
     * checked at all. For example, INT with GREATER and index 3 yields an IntGreaterFilter reading
     * field 3 of each tested row.
     */
    public static RowFilter createFilter(int index, TypeHint type, Conditions.Condition2 condition) {

        // A null type makes this switch throw NullPointerException before any case runs.
        switch (type) {
            // OBJECT, STR and BOOLEAN get no filter: the method returns null, so callers must
            // check the result before calling filter or weight.
            case OBJECT:
                return null;
            case STR:
                return null;
            case BOOLEAN:
                return null;
            case BYTE:
                // BYTE maps to the unprefixed base classes, whose own filter methods compare with
                // operand.getByte.
                switch (condition.getOp()) {
                    case EQUAL:
                        return new EqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new NotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new GreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new LessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new GreaterFilter(index, condition.expression);
                    case LESS:
                        return new LessFilter(index, condition.expression);
                    // Any operator other than the six comparisons ends here, and a null getOp()
                    // result throws NullPointerException in the switch instead. The message embeds
                    // the condition's string form so the rejected condition can be identified.
                    default:
                        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
                }
            // CHAR and the numeric types below repeat the same six-way mapping, each to the
            // subclass whose filter calls the matching Operand getter; each branch has its own
            // error code in the default message.
            case CHAR:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new CharEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new CharNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new CharGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new CharLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new CharGreaterFilter(index, condition.expression);
                    case LESS:
                        return new CharLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
                }
            case SHORT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new ShortEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new ShortNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ShortGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new ShortLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new ShortGreaterFilter(index, condition.expression);
                    case LESS:
                        return new ShortLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
                }
            case INT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new IntEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new IntNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new IntGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new IntLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new IntGreaterFilter(index, condition.expression);
                    case LESS:
                        return new IntLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
                }
            case LONG:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new LongEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new LongNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new LongGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new LongLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new LongGreaterFilter(index, condition.expression);
                    case LESS:
                        return new LongLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
                }
            // For FLOAT and DOUBLE the comparison is done in floating point, so a NaN operand
            // makes every operator false except NOT_EQUAL.
            case FLOAT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new FloatEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new FloatNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new FloatGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new FloatLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new FloatGreaterFilter(index, condition.expression);
                    case LESS:
                        return new FloatLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
                }
            case DOUBLE:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new DoubleEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new DoubleNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new DoubleGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new DoubleLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new DoubleGreaterFilter(index, condition.expression);
                    case LESS:
                        return new DoubleLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
                }
            // BYTES and DATE also return null, so the same null check applies to them.
            case BYTES:
                return null;
            case DATE:
                return null;
        }
        // Reached only when type is an enum constant that no case lists; every listed case returns
        // or throws before this.
        throw new IllegalArgumentException("[iCeMy1020]");
    }

    /**
     * Base for equality: filter compares a byte field with a byte operand. The six typed
     * subclasses reuse its constructor, fields, weight and filterByTester and override only
     * filter. It implements SimpleFilter, which must be assignable to RowFilter because
     * createFilter returns it as one.
     */
    static class EqualFilter implements SimpleFilter {

        /**
         * Position of the field in the tested row. The constructor keeps it nonnegative, but no
         * upper bound is checked here, so an out-of-range index is left to StructStore.
         */
        protected final int index;

        /**
         * Source of the right-hand value. It is asked for a value with the tested row on each
         * call, so the compared value may differ from row to row. It is not null-checked, so a
         * null operand fails with NullPointerException on the first filter call.
         */
        protected final Operand operand;

        /**
         * Rejects a negative index with code 1001; index 0 is accepted.
         */
        public EqualFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1001]");
            this.index = index;
            this.operand = operand;
        }

        /**
         * The tester argument is ignored: only the tested row and the operand take part. Both
         * bytes are promoted to int before ==, so field 5 against operand 5 gives true and field
         * -1 against operand 127 gives false.
         */
        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        /**
         * One more than the base weight of the EQUAL operator, and the same for all typed
         * subclasses since none override it; if OP.EQUAL.weight() returned 10, every equality
         * filter here would report 11.
         */
        @Override
        public int weight() {
            return OP.EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            // As written, filterByTester always throws UnsupportedOperationException, so this
            // delegation always throws for every filter in this file. Only filter(StructStore, StructStore)
            // evaluates a row. The cast to StructStore also throws ClassCastException first when tester
            // is not a StructStore.
            return filterByTester((StructStore) tester, tested);
        }
    }

    /**
     * Equality for CHAR columns; the row is still read with getByteField.
     */
    static class CharEqualFilter extends EqualFilter {

        public CharEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        /**
         * The byte is widened to int and so is the char (0 to 65535), so a negative field never
         * equals any char: field -1 against char 65535 gives false, while field 65 against char
         * 'A' (65) gives true.
         */
        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getChar(tested);
        }
    }

    /**
     * Equality for SHORT columns, with the byte and the short both promoted to int; field -1
     * equals operand -1.
     */
    static class ShortEqualFilter extends EqualFilter {

        public ShortEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getShort(tested);
        }
    }

    /**
     * Equality for INT columns; the byte is widened to int, so only operands from -128 to 127 can
     * ever match.
     */
    static class IntEqualFilter extends EqualFilter {

        public IntEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getInt(tested);
        }
    }

    /**
     * Equality for LONG columns: the byte is widened to long, so an operand of 300L never matches.
     */
    static class LongEqualFilter extends EqualFilter {

        public LongEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getLong(tested);
        }
    }

    /**
     * Equality for FLOAT columns: the byte becomes a float, so 3 matches 3.0f but not 3.5f, and a
     * NaN operand never matches.
     */
    static class FloatEqualFilter extends EqualFilter {

        public FloatEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getFloat(tested);
        }
    }

    /**
     * Same as the float case, in double precision.
     */
    static class DoubleEqualFilter extends EqualFilter {

        public DoubleEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) == this.operand.getDouble(tested);
        }
    }

    /**
     * Base for inequality, the complement of EqualFilter with its own error codes 1003 and 1004.
     * It implements RowFilter directly, and its subclasses override only filter.
     */
    static class NotEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * Same guard as EqualFilter: a negative index is rejected at construction.
         */
        public NotEqualFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1003]");
            this.index = index;
            this.operand = operand;
        }

        /**
         * Returns true when the byte field differs from operand.getByte(tested), both promoted to
         * int; tester is unused.
         */
        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) != this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        /**
         * Derived from NOT_EQUAL's base weight plus one and shared by all typed subclasses.
         */
        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterByTester((StructStore) tester, tested);
        }
    }

    static class CharNotEqualFilter extends NotEqualFilter {

        public CharNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Widened to int as in CharEqualFilter, so a negative field is unequal to every char.
            return tested.getByteField(this.index) != this.operand.getChar(tested);
        }
    }

    static class ShortNotEqualFilter extends NotEqualFilter {

        public ShortNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) != this.operand.getShort(tested);
        }
    }

    static class IntNotEqualFilter extends NotEqualFilter {

        public IntNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // True for every operand outside -128 to 127, since the widened byte cannot reach it.
            return tested.getByteField(this.index) != this.operand.getInt(tested);
        }
    }

    static class LongNotEqualFilter extends NotEqualFilter {

        public LongNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) != this.operand.getLong(tested);
        }
    }

    static class FloatNotEqualFilter extends NotEqualFilter {

        public FloatNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // A NaN operand makes != true for every field value, the only operator in these
            // classes that returns true for NaN.
            return tested.getByteField(this.index) != this.operand.getFloat(tested);
        }
    }

    static class DoubleNotEqualFilter extends NotEqualFilter {

        public DoubleNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) != this.operand.getDouble(tested);
        }
    }

    /**
     * Base for >=, with error codes 1005 and 1006; same structure as EqualFilter, and subclasses
     * override only filter.
     */
    static class GreaterOrEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        public GreaterOrEqualFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1005]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Signed comparison after promotion to int: field -1 is not >= operand 0, and field 0
            // is >= operand -1.
            return tested.getByteField(this.index) >= this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterByTester((StructStore) tester, tested);
        }
    }

    static class CharGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public CharGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The widened field can pass only when the char is at most 127; field 65 >= 'A' (65)
            // is true, while field -1 against char 0 is false.
            return tested.getByteField(this.index) >= this.operand.getChar(tested);
        }
    }

    static class ShortGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public ShortGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) >= this.operand.getShort(tested);
        }
    }

    static class IntGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public IntGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // For an int operand above 127 this is false for every field, and for one below -128
            // it is true for every field.
            return tested.getByteField(this.index) >= this.operand.getInt(tested);
        }
    }

    static class LongGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public LongGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) >= this.operand.getLong(tested);
        }
    }

    static class FloatGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public FloatGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // A NaN operand makes >= false for every field.
            return tested.getByteField(this.index) >= this.operand.getFloat(tested);
        }
    }

    static class DoubleGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public DoubleGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) >= this.operand.getDouble(tested);
        }
    }

    /**
     * Base for <=, with error codes 1007 and 1008; subclasses override only filter.
     */
    static class LessOrEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        public LessOrEqualFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1007]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Values promote to int first: field 0 <= operand 0 is true, and field 1 <= operand 0
            // is false.
            return tested.getByteField(this.index) <= this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterByTester((StructStore) tester, tested);
        }
    }

    static class CharLessOrEqualFilter extends LessOrEqualFilter {

        public CharLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) <= this.operand.getChar(tested);
        }
    }

    static class ShortLessOrEqualFilter extends LessOrEqualFilter {

        public ShortLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) <= this.operand.getShort(tested);
        }
    }

    static class IntLessOrEqualFilter extends LessOrEqualFilter {

        public IntLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) <= this.operand.getInt(tested);
        }
    }

    static class LongLessOrEqualFilter extends LessOrEqualFilter {

        public LongLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Long comparison after widening; an operand of 128L or more makes this true for every
            // field.
            return tested.getByteField(this.index) <= this.operand.getLong(tested);
        }
    }

    static class FloatLessOrEqualFilter extends LessOrEqualFilter {

        public FloatLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The byte becomes a float; field 2 against 2.0f is true, and a NaN operand gives
            // false.
            return tested.getByteField(this.index) <= this.operand.getFloat(tested);
        }
    }

    static class DoubleLessOrEqualFilter extends LessOrEqualFilter {

        public DoubleLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) <= this.operand.getDouble(tested);
        }
    }

    /**
     * Base for <, with error codes 1009 and 1010; subclasses override only filter.
     */
    static class LessFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        public LessFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1009]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Strict: field 0 against operand 0 is false, and field -1 against 0 is true.
            return tested.getByteField(this.index) < this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // Uses OP.LESS's base weight plus one, with no per-type adjustment in the subclasses.
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterByTester((StructStore) tester, tested);
        }
    }

    static class CharLessFilter extends LessFilter {

        public CharLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // A char operand of 128 or more makes this true for every field, since the widened
            // field is at most 127.
            return tested.getByteField(this.index) < this.operand.getChar(tested);
        }
    }

    static class ShortLessFilter extends LessFilter {

        public ShortLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) < this.operand.getShort(tested);
        }
    }

    static class IntLessFilter extends LessFilter {

        public IntLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) < this.operand.getInt(tested);
        }
    }

    static class LongLessFilter extends LessFilter {

        public LongLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) < this.operand.getLong(tested);
        }
    }

    static class FloatLessFilter extends LessFilter {

        public FloatLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Field 2 against 2.5f gives true once the byte becomes 2.0f; a NaN operand gives
            // false.
            return tested.getByteField(this.index) < this.operand.getFloat(tested);
        }
    }

    static class DoubleLessFilter extends LessFilter {

        public DoubleLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) < this.operand.getDouble(tested);
        }
    }

    /**
     * Base for >, with error codes 1011 and 1012; subclasses override only filter.
     */
    static class GreaterFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        public GreaterFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1011]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Strict: field 5 against operand 5 is false, and field 6 against 5 is true.
            return tested.getByteField(this.index) > this.operand.getByte(tested);
        }

        public boolean filterByTester(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterByTester((StructStore) tester, tested);
        }
    }

    static class CharGreaterFilter extends GreaterFilter {

        public CharGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Char operands are never negative, so a field of 0 or less is never greater.
            return tested.getByteField(this.index) > this.operand.getChar(tested);
        }
    }

    static class ShortGreaterFilter extends GreaterFilter {

        public ShortGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) > this.operand.getShort(tested);
        }
    }

    static class IntGreaterFilter extends GreaterFilter {

        public IntGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // An int operand of 127 or more makes this false for every field.
            return tested.getByteField(this.index) > this.operand.getInt(tested);
        }
    }

    static class LongGreaterFilter extends GreaterFilter {

        public LongGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // An operand below -128L makes this true for every field.
            return tested.getByteField(this.index) > this.operand.getLong(tested);
        }
    }

    static class FloatGreaterFilter extends GreaterFilter {

        public FloatGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(this.index) > this.operand.getFloat(tested);
        }
    }

    static class DoubleGreaterFilter extends GreaterFilter {

        public DoubleGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The field becomes a double; field 1 against 0.5 gives true, and a NaN operand gives
            // false.
            return tested.getByteField(this.index) > this.operand.getDouble(tested);
        }
    }
}
