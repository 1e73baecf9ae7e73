/*
 * Builds row filters that compare one column, always read as a char, against an operand, picking
 * the filter class from a type hint and a comparison operation. create switches first on the hint
 * and then on the operation; the hint only decides which Operand getter supplies the right-hand
 * side, while every filter reads the left-hand side with getCharField on the row. For each of the
 * six operations a base class holds the column index and operand, checks the index, reports a
 * weight and refuses typed filtering. A char subclass and five wider subclasses then override only
 * filter. Hints without a filter give null, so callers must check the result before use.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Holds one static factory method and the filter classes it returns; the nested classes are
 * package-private static classes, so code in the same package can also construct them directly.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CharRowFilterFactory {

    /**
     * Private and empty so the class cannot be instantiated from outside; create is reached
     * statically.
     */
    private CharRowFilterFactory() {
    }

    /**
     * Filter Factory.
     *
     * @param columnIndex column index.
     * @param sc type hint of the column.
     * @param cond condition.
     * @return filter for use, or null for types without a simple filter.
     */
    public static SimpleFilter create(int columnIndex, TypeHint sc, Conditions.Condition2 cond) {
        // Switching on an enum throws NullPointerException when sc is null, before any filter is
        // built. The hint selects the operand getter, not how the column is read: for INT the
        // right side comes from getInt while the row still supplies getCharField.
        switch (sc) {

            case BOOLEAN:
                // BOOLEAN, like STR, BYTES, DATE and OBJECT below, has no simple filter here, so
                // null is returned rather than an exception.
                return null;

            case BYTE:
                // BYTE uses the base classes, whose filter compares the char column against
                // operand.getByte(row) after both promote to int. A negative byte such as -1 is
                // below every char (0 to 65535), so GREATER gives true and EQUAL gives false for
                // it.
                switch (cond.getOp()) {
                    case EQUAL:
                        // cond.expression is passed in unevaluated; each filter call evaluates it
                        // against the row being tested.
                        return new EqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new NotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new GreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new LessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new GreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new LessFilter(columnIndex, cond.expression);
                    default:
                        // Reached for any operation other than the six comparisons; the code
                        // differs per hint, 1013 to 1019, and the message includes cond's string
                        // form.
                        throw new IllegalArgumentException(
                            "[iCeMy1013]Illegal operation '" + cond + "'"
                        );
                }

            case CHAR:
                // CHAR uses the Char classes, so both sides are chars compared by code unit: a
                // column 'a' (97) with an operand 'b' (98) passes LESS and fails GREATER_OR_EQUAL.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new CharEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new CharNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new CharGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new CharLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new CharGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new CharLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1014]Illegal operation '" + cond + "'"
                        );
                }

            case SHORT:
                // SHORT reads the operand with getShort; both sides promote to int, so a short of
                // -5 equals no char and every char is GREATER than it.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new ShortEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new ShortNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new ShortGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new ShortLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new ShortGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new ShortLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1015]Illegal operation '" + cond + "'"
                        );
                }

            case INT:
                // INT promotes the char to int; a column 'A' is 65, so an operand of 65 passes
                // EQUAL and 66 passes LESS.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new IntEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new IntNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new IntGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new IntLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new IntGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new IntLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1016]Illegal operation '" + cond + "'"
                        );
                }

            case LONG:
                // LONG promotes the char to long; an operand above 65535, such as 70000, makes
                // every row pass LESS and NOT_EQUAL.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new LongEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new LongNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new LongGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new LongLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new LongGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new LongLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1017]Illegal operation '" + cond + "'"
                        );
                }

            case FLOAT:
                // FLOAT promotes the char to float, which holds every value 0 to 65535 exactly, so
                // an operand of 65.5 lies between 'A' and 'B': 'A' passes LESS and 'B' passes
                // GREATER.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new FloatEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new FloatNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new FloatGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new FloatLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new FloatGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new FloatLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1018]Illegal operation '" + cond + "'"
                        );
                }

            case DOUBLE:
                // DOUBLE promotes the char to double; if getDouble returns NaN, EQUAL and the four
                // ordering comparisons are false and NOT_EQUAL is true for every row, by Java's
                // floating-point rules.
                switch (cond.getOp()) {
                    case EQUAL:
                        return new DoubleEqualFilter(columnIndex, cond.expression);
                    case NOT_EQUAL:
                        return new DoubleNotEqualFilter(columnIndex, cond.expression);
                    case GREATER_OR_EQUAL:
                        return new DoubleGreaterOrEqualFilter(columnIndex, cond.expression);
                    case LESS_OR_EQUAL:
                        return new DoubleLessOrEqualFilter(columnIndex, cond.expression);
                    case GREATER:
                        return new DoubleGreaterFilter(columnIndex, cond.expression);
                    case LESS:
                        return new DoubleLessFilter(columnIndex, cond.expression);
                    default:
                        throw new IllegalArgumentException(
                            "[iCeMy1019]Illegal operation '" + cond + "'"
                        );
                }

            case STR:
                // String, byte-array, date and object hints here and below all give null, the same
                // as BOOLEAN.
                return null;

            case BYTES:
                return null;

            case DATE:
                return null;

            case OBJECT:
                return null;

            default:
                // Any hint not listed above ends here; unlike the operation defaults, this message
                // carries only the code.
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    /**
     * Inherits the index check, weight and typed-filter refusal of EqualFilter through
     * CharEqualFilter, changing only the operand getter.
     */
    static class DoubleEqualFilter extends CharEqualFilter {

        public DoubleEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // The char widens to double before ==, so a column 'A' matches an operand of 65.0 but
            // not 65.0000001.
            return (row.getCharField(columnIndex) == operand.getDouble(row));
        }
    }

    /**
     * Same shape as the double variant, with the operand read by getFloat.
     */
    static class FloatEqualFilter extends CharEqualFilter {

        public FloatEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // Exact float equality: 'A' matches 65.0f, and an operand with a fractional part
            // matches no row.
            return (row.getCharField(columnIndex) == operand.getFloat(row));
        }
    }

    /**
     * EQUAL with a long operand.
     */
    static class LongEqualFilter extends CharEqualFilter {

        public LongEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A long operand outside 0 to 65535 matches no row, since a widened char never leaves
            // that range.
            return (row.getCharField(columnIndex) == operand.getLong(row));
        }
    }

    static class IntEqualFilter extends CharEqualFilter {

        public IntEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' equals an int operand of 65 after promotion.
            return (row.getCharField(columnIndex) == operand.getInt(row));
        }
    }

    static class ShortEqualFilter extends CharEqualFilter {

        public ShortEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // Both sides promote to int; a negative short equals no char.
            return (row.getCharField(columnIndex) == operand.getShort(row));
        }
    }

    /**
     * Char variant of EQUAL and superclass of the wider variants; each of those overrides filter
     * again, so a change to this filter does not reach them.
     */
    static class CharEqualFilter extends EqualFilter {

        public CharEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // Both sides are chars compared as code units, so case matters: 'a' (97) and 'A' (65)
            // differ.
            return (row.getCharField(columnIndex) == operand.getChar(row));
        }
    }

    /**
     * Base of the EQUAL filters of every numeric type; like the not-equal and ordering filters it
     * is a SimpleFilter over struct stores.
     */
    static class EqualFilter implements SimpleFilter {

        /**
         * Index read by every EQUAL variant through getCharField; the constructor guarantees it is
         * not negative.
         */
        protected final int      columnIndex;
        /**
         * Right-hand side, evaluated against the same row on each filter call with the getter the
         * subclass picks.
         */
        protected final Operand  operand;

        public EqualFilter (int columnIndex, Operand operand) {

            // Only negative indexes are rejected; zero is accepted, and an index too large for the
            // row also passes this check.
            if (columnIndex < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant of EQUAL: the char column against operand.getByte(row), both promoted
            // to int.
            return (row.getCharField(columnIndex) == operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // No EQUAL subclass overrides this, so every EQUAL filter throws here with code 1002.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // One above the EQUAL operation's own weight; all six EQUAL classes inherit it, so the
            // hint does not change it.
            return OP.EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // The cast runs before filterTyped, so a value that is not a StructStore throws
            // ClassCastException instead of the UnsupportedOperationException. cmp is passed on
            // unchecked.
            return filterTyped((StructStore) value, cmp);
        }
    }

    /**
     * Part of the NOT_EQUAL chain rooted at NotEqualFilter, which supplies the index check, weight
     * and typed-filter refusal.
     */
    static class DoubleNotEqualFilter extends CharNotEqualFilter {

        public DoubleNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // If getDouble returns NaN this is true for every row, since != with NaN is always
            // true in Java.
            return (row.getCharField(columnIndex) != operand.getDouble(row));
        }
    }

    static class FloatNotEqualFilter extends CharNotEqualFilter {

        public FloatNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' != 65.5f is true; 'A' != 65.0f is false.
            return (row.getCharField(columnIndex) != operand.getFloat(row));
        }
    }

    static class LongNotEqualFilter extends CharNotEqualFilter {

        public LongNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // Any long outside 0 to 65535 makes this true for every row.
            return (row.getCharField(columnIndex) != operand.getLong(row));
        }
    }

    static class IntNotEqualFilter extends CharNotEqualFilter {

        public IntNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // With an int operand of 97, only rows whose char is 'a' fail.
            return (row.getCharField(columnIndex) != operand.getInt(row));
        }
    }

    static class ShortNotEqualFilter extends CharNotEqualFilter {

        public ShortNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A negative short operand makes every row pass.
            return (row.getCharField(columnIndex) != operand.getShort(row));
        }
    }

    /**
     * Char variant of NOT_EQUAL and parent of the wider variants, which each override filter
     * again.
     */
    static class CharNotEqualFilter extends NotEqualFilter {

        public CharNotEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // Plain code-unit inequality, so 'a' != 'A' is true.
            return (row.getCharField(columnIndex) != operand.getChar(row));
        }
    }

    static class NotEqualFilter implements SimpleFilter {

        /**
         * Column read as char by every NOT_EQUAL variant; not negative once constructed.
         */
        protected final int         columnIndex;
        protected final Operand     operand;

        public NotEqualFilter (int columnIndex, Operand operand) {

            // Same check as EqualFilter, with its own code 1003.
            if (columnIndex < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant: a byte operand of -1 is below every char, so this is true for every
            // row.
            return (row.getCharField(columnIndex) != operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // Shared by all six NOT_EQUAL classes; code 1004.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // NOT_EQUAL's weight plus one, for every class in this chain.
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // A non-StructStore value throws ClassCastException before filterTyped raises code 1004.
            return filterTyped((StructStore) value, cmp);
        }
    }


    /**
     * Double variant in the GREATER_OR_EQUAL chain: GreaterOrEqualFilter holds state and weight,
     * CharGreaterOrEqualFilter the char comparison.
     */
    static class DoubleGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        public DoubleGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A NaN operand makes this false for every row.
            return (row.getCharField(columnIndex) >= operand.getDouble(row));
        }
    }

    static class FloatGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        public FloatGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // With 65.5f, 'A' (65) fails and 'B' (66) passes.
            return (row.getCharField(columnIndex) >= operand.getFloat(row));
        }
    }

    static class LongGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        public LongGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A long operand of 0 or below passes every row; one above 65535 passes none.
            return (row.getCharField(columnIndex) >= operand.getLong(row));
        }
    }

    static class IntGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        public IntGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // With an int of 48, every char from '0' upward passes.
            return (row.getCharField(columnIndex) >= operand.getInt(row));
        }
    }

    static class ShortGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        public ShortGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A short of -1 passes every row, as chars are never negative.
            return (row.getCharField(columnIndex) >= operand.getShort(row));
        }
    }

    /**
     * Char variant, overridden again by each wider variant.
     */
    static class CharGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public CharGreaterOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'b' >= 'a' is true and 'A' >= 'a' is false, as uppercase letters have lower code
            // units.
            return (row.getCharField(columnIndex) >= operand.getChar(row));
        }
    }

    static class GreaterOrEqualFilter implements SimpleFilter {

        /**
         * Column read as char by every GREATER_OR_EQUAL variant.
         */
        protected final int         columnIndex;
        protected final Operand     operand;

        public GreaterOrEqualFilter (int columnIndex, Operand operand) {

            if (columnIndex < 0) {
                // Rejects negative indexes with code 1005.
                throw new IllegalArgumentException("[iCeMy1005]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant with int promotion; an operand of 127 passes chars with code unit 127
            // or more.
            return (row.getCharField(columnIndex) >= operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // Code 1006 for the whole chain.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // GREATER_OR_EQUAL's weight plus one, the same for every type hint.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // A non-StructStore value throws ClassCastException, and otherwise filterTyped throws with
            // code 1006.
            return filterTyped((StructStore) value, cmp);
        }
    }

    /**
     * Double variant of LESS_OR_EQUAL.
     */
    static class DoubleLessOrEqualFilter extends CharLessOrEqualFilter {

        public DoubleLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' <= 65.0 is true; a NaN operand gives false.
            return (row.getCharField(columnIndex) <= operand.getDouble(row));
        }
    }

    static class FloatLessOrEqualFilter extends CharLessOrEqualFilter {

        public FloatLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // An operand of 64.9f passes only chars with code unit 64 or less.
            return (row.getCharField(columnIndex) <= operand.getFloat(row));
        }
    }

    static class LongLessOrEqualFilter extends CharLessOrEqualFilter {

        public LongLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A negative long passes no row.
            return (row.getCharField(columnIndex) <= operand.getLong(row));
        }
    }

    static class IntLessOrEqualFilter extends CharLessOrEqualFilter {

        public IntLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // An int of 57 passes chars up to '9' (57).
            return (row.getCharField(columnIndex) <= operand.getInt(row));
        }
    }

    static class ShortLessOrEqualFilter extends CharLessOrEqualFilter {

        public ShortLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // The largest short is 32767, so chars from 32768 to 65535 fail whatever the operand.
            return (row.getCharField(columnIndex) <= operand.getShort(row));
        }
    }

    /**
     * Char variant of LESS_OR_EQUAL, parent of the wider ones.
     */
    static class CharLessOrEqualFilter extends LessOrEqualFilter {

        public CharLessOrEqualFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' <= 'a' is true (65 <= 97).
            return (row.getCharField(columnIndex) <= operand.getChar(row));
        }
    }

    static class LessOrEqualFilter implements SimpleFilter {

        /**
         * Column read as char by every LESS_OR_EQUAL variant.
         */
        protected final int         columnIndex;
        protected final Operand     operand;

        public LessOrEqualFilter (int columnIndex, Operand operand) {

            if (columnIndex < 0) {
                // Rejects negative indexes with code 1007.
                throw new IllegalArgumentException("[iCeMy1007]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant: the largest byte is 127, so chars above 127 never pass, whatever the
            // operand.
            return (row.getCharField(columnIndex) <= operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // Code 1008 for all six LESS_OR_EQUAL classes.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // LESS_OR_EQUAL's weight plus one, unchanged by subclasses.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // A non-StructStore value throws ClassCastException, and otherwise filterTyped throws with
            // code 1008.
            return filterTyped((StructStore) value, cmp);
        }
    }

    /**
     * Double variant of LESS.
     */
    static class DoubleLessFilter extends CharLessFilter {

        public DoubleLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' < 65.5 is true; a NaN operand gives false.
            return (row.getCharField(columnIndex) < operand.getDouble(row));
        }
    }

    static class FloatLessFilter extends CharLessFilter {

        public FloatLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' < 65.0f is false, since the two are equal.
            return (row.getCharField(columnIndex) < operand.getFloat(row));
        }
    }

    static class LongLessFilter extends CharLessFilter {

        public LongLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A long above 65535 passes every row.
            return (row.getCharField(columnIndex) < operand.getLong(row));
        }
    }

    static class IntLessFilter extends CharLessFilter {

        public IntLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // An int of 0 passes no row, since no char is below 0.
            return (row.getCharField(columnIndex) < operand.getInt(row));
        }
    }

    static class ShortLessFilter extends CharLessFilter {

        public ShortLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A short of -1 passes no row.
            return (row.getCharField(columnIndex) < operand.getShort(row));
        }
    }

    /**
     * Char variant of LESS, overridden again by each wider variant.
     */
    static class CharLessFilter extends LessFilter {

        public CharLessFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'Z' < 'a' is true (90 < 97).
            return (row.getCharField(columnIndex) < operand.getChar(row));
        }
    }

    static class LessFilter implements SimpleFilter {

        /**
         * Column read as char by every LESS variant.
         */
        protected final int         columnIndex;
        protected final Operand     operand;

        public LessFilter (int columnIndex, Operand operand) {

            if (columnIndex < 0) {
                // Rejects negative indexes with code 1009.
                throw new IllegalArgumentException("[iCeMy1009]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant: with a negative byte operand no row passes.
            return (row.getCharField(columnIndex) < operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // Code 1010 for all six LESS classes.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // LESS's weight plus one, the same for every hint.
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // A non-StructStore value throws ClassCastException, and otherwise filterTyped throws with
            // code 1010.
            return filterTyped((StructStore) value, cmp);
        }
    }

    /**
     * Double variant of GREATER.
     */
    static class DoubleGreaterFilter extends CharGreaterFilter {

        public DoubleGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' > 64.5 is true; a NaN operand gives false.
            return (row.getCharField(columnIndex) > operand.getDouble(row));
        }
    }

    static class FloatGreaterFilter extends CharGreaterFilter {

        public FloatGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'A' > 65.0f is false; 'B' > 65.0f is true.
            return (row.getCharField(columnIndex) > operand.getFloat(row));
        }
    }

    static class LongGreaterFilter extends CharGreaterFilter {

        public LongGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // A long of -1 passes every row.
            return (row.getCharField(columnIndex) > operand.getLong(row));
        }
    }

    static class IntGreaterFilter extends CharGreaterFilter {

        public IntGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // An int of 65535 passes no row, as no char exceeds it.
            return (row.getCharField(columnIndex) > operand.getInt(row));
        }
    }

    static class ShortGreaterFilter extends CharGreaterFilter {

        public ShortGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // With the largest short, 32767, only chars from 32768 to 65535 pass.
            return (row.getCharField(columnIndex) > operand.getShort(row));
        }
    }

    /**
     * Char variant of GREATER and parent of the wider variants.
     */
    static class CharGreaterFilter extends GreaterFilter {

        public CharGreaterFilter(int columnIndex, Operand operand) {
            super(columnIndex, operand);
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // 'a' > 'A' is true (97 > 65).
            return (row.getCharField(columnIndex) > operand.getChar(row));
        }
    }

    static class GreaterFilter implements SimpleFilter {

        /**
         * Column read as char by every GREATER variant.
         */
        protected final int         columnIndex;
        protected final Operand     operand;

        public GreaterFilter (int columnIndex, Operand operand) {

            if (columnIndex < 0) {
                // Rejects negative indexes with code 1011.
                throw new IllegalArgumentException("[iCeMy1011]");
            }

            this.columnIndex = columnIndex;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore value, StructStore row) {
            // BYTE variant: with an operand of 127, only chars with code unit 128 and up pass.
            return (row.getCharField(columnIndex) > operand.getByte(row));
        }

        public boolean filterTyped(final StructStore value, final Object cmp) {
            // Code 1012 for all six GREATER classes.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // GREATER's weight plus one, inherited by every GREATER class.
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(Object value, Object cmp) {
            // A non-StructStore value throws ClassCastException, and otherwise filterTyped throws with
            // code 1012.
            return filterTyped((StructStore) value, cmp);
        }
    }

}
