/*
 * Turns one numeric column comparison into a RowFilter. createFilter switches on the column's
 * TypeHint to pick a type family, then on the condition's operator to pick one of six comparisons,
 * passing on the column index and the condition's expression as the operand. Each operator has a
 * Byte base class that holds the final index and operand fields, checks the index, and supplies
 * weight, filterTyped and filterDirectly; the Char, Short, Int, Long, Float and Double classes
 * extend it and override only filter. At row time filter reads the column at index from the tested
 * StructStore and compares it with the operand evaluated on that same row, never consulting
 * tester. Non-numeric hints yield null instead of a filter, and filterTyped and filterDirectly
 * always end in an exception.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
final public class ComparisonFilterFactory2 {
    /**
     * Private so no instance is ever made; the class only holds the static createFilter and the
     * nested filter types.
     */
    private ComparisonFilterFactory2() {
    }

    /**
     * Chooses a concrete filter in two steps: the outer switch on hint picks the family, the inner
     * switch on condition.getOp() picks the comparison, and condition.expression becomes the
     * right-hand operand. Example: hint INT with op LESS returns new IntLessFilter(index,
     * condition.expression). A null hint or a null condition throws NullPointerException before
     * any arm runs, and a negative index is rejected by the chosen filter's constructor with
     * IllegalArgumentException.
     */
    public static RowFilter createFilter(int index, final TypeHint hint,
            Conditions.Condition2 condition) {
        // Every numeric arm ends in a return or a throw from its inner switch, so control never
        // falls through from one type's arm into the next.
        switch (hint) {
            case BYTE:
                // The same six operators are accepted for each numeric hint; any other OP value
                // reaches the default and throws, with the condition's string form included in the
                // message.
                switch (condition.getOp()) {
                    case EQUAL:
                        return new ByteEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new ByteNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ByteGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new ByteLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new ByteGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new ByteLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1013]Illegal operation '"
                                        + condition + "'");
                    }
                }
            case SHORT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new ShortEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new ShortNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ShortGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new ShortLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new ShortGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new ShortLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1015]Illegal operation '"
                                        + condition + "'");
                    }
                }
            case CHAR:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new CharEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new CharNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new CharGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new CharLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new CharGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new CharLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1014]Illegal operation '"
                                        + condition + "'");
                    }
                }
            case INT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new IntEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new IntNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new IntGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new IntLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new IntGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new IntLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1016]Illegal operation '"
                                        + condition + "'");
                    }
                }
            case LONG:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new LongEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new LongNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new LongGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new LongLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new LongGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new LongLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1017]Illegal operation '"
                                        + condition + "'");
                    }
                }
            // For FLOAT and DOUBLE the filters built below compare under Java floating-point
            // rules, so an operand that evaluates to NaN makes EQUAL and all four ordered
            // comparisons false for every row, and NOT_EQUAL true.
            case FLOAT:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new FloatEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new FloatNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new FloatGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new FloatLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new FloatGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new FloatLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1018]Illegal operation '"
                                        + condition + "'");
                    }
                }
            case DOUBLE:
                switch (condition.getOp()) {
                    case EQUAL:
                        return new DoubleEqualFilter(index,
                                condition.expression);
                    case NOT_EQUAL:
                        return new DoubleNotEqualFilter(index,
                                condition.expression);
                    case GREATER_OR_EQUAL:
                        return new DoubleGreaterOrEqualFilter(index,
                                condition.expression);
                    case LESS_OR_EQUAL:
                        return new DoubleLessOrEqualFilter(index,
                                condition.expression);
                    case GREATER:
                        return new DoubleGreaterFilter(index,
                                condition.expression);
                    case LESS:
                        return new DoubleLessFilter(index,
                                condition.expression);
                    default: {
                        throw new IllegalArgumentException(
                                "[iCeMy1019]Illegal operation '"
                                        + condition + "'");
                    }
                }
            // These five hints produce no filter at all: the method returns null rather than
            // throwing, so a caller has to test the result for null and deal with such columns by
            // some other path.
            case BOOLEAN:
            case BYTES:
            case DATE:
            case STR:
            case OBJECT:
                return null;
            // Reached by any TypeHint constant not named in the cases above; unlike the operator
            // errors, the message carries only its code and nothing about the hint.
            default:
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    /**
     * Base of the EQUAL family. It stores the index and operand, rejects a negative index, and
     * supplies weight, filterTyped and filterDirectly, which each subclass below inherits
     * unchanged while overriding only filter. Because createFilter returns it as a RowFilter and
     * it extends nothing but Object, SimpleFilter must itself be a subtype of RowFilter.
     */
    static class ByteEqualFilter implements SimpleFilter {
        /**
         * Right-hand side of the comparison; it is evaluated against the tested row on each filter
         * call, so its value may differ from one row to the next.
         */
        final protected Operand operand;
        /**
         * Column position read from the tested row; guaranteed non-negative once the constructor
         * returns.
         */
        final protected int index;

        public ByteEqualFilter(int index, Operand operand) {
            // Only the index is validated: -1 throws here, while the operand is stored as given,
            // even if null, and is first dereferenced inside filter.
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1001]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Both sides come from tested; tester is ignored. Example: a column holding 5 and an
            // operand yielding 5 give true, an operand yielding 6 gives false.
            return tested.getByteField(index) == operand.getByte(tested);
        }

        /**
         * Always throws; this filter works only through filter(StructStore, StructStore).
         */
        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            // The cast runs first. A tester that is not a StructStore gives ClassCastException instead
            // of UnsupportedOperationException. A null tester passes the cast and still reaches
            // the throw.
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * One more than the base weight of OP.EQUAL; if that returned 3, this would return 4. All
         * EQUAL subclasses inherit it, so they share one weight whatever their type.
         */
        public int weight() {
            return OP.EQUAL.weight() + 1;
        }
    }

    /**
     * Keeps the parent's index check, fields, weight and exception methods; only the operand
     * accessor used in filter changes, here getChar.
     */
    static class CharEqualFilter extends ByteEqualFilter {
        public CharEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) == operand.getChar(tested);
        }
    }

    /**
     * Same inherited behaviour as the other EQUAL subclasses; the operand is taken through
     * getShort.
     */
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) == operand.getShort(tested);
        }

    }

    /**
     * The operand is taken through getInt; construction and weight come from ByteEqualFilter.
     */
    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) == operand.getInt(tested);
        }
    }

    /**
     * The operand is taken through getLong, so the comparison is carried out in long arithmetic.
     */
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) == operand.getLong(tested);
        }
    }

    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // A NaN from getFloat makes this false whatever the column holds, so such a filter
            // passes no rows.
            return (tested.getByteField(index)) == operand.getFloat(tested);
        }
    }

    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Double equality: a NaN operand gives false, while an operand of -0.0 matches a
            // column value of 0 because -0.0 == 0.0 in Java.
            return (tested.getByteField(index)) == operand.getDouble(tested);
        }
    }

    /**
     * Base of the NOT_EQUAL family, laid out like the EQUAL base but implementing RowFilter
     * directly; its subclasses change only the operand accessor in filter.
     */
    static class ByteNotEqualFilter implements RowFilter {
        final protected Operand operand;
        final protected int index;

        public ByteNotEqualFilter(int index, Operand operand) {
            // Same index rule as the other bases; the distinct message code tells which family
            // rejected the index.
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1003]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Example: column 5 with operand 7 gives true; column 5 with operand 5 gives false.
            return tested.getByteField(index) != operand.getByte(tested);
        }

        /**
         * Never returns normally; each call throws UnsupportedOperationException, including calls
         * that arrive through filterDirectly.
         */
        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            // Whichever exception arises, this call never produces a boolean, since filterTyped
            // has no normal return path.
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * Inherited by every NOT_EQUAL subclass; the result stays one above the weight of
         * OP.NOT_EQUAL.
         */
        public int weight() {
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * Only filter is overridden; index validation and weight are the parent's.
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) != operand.getChar(tested);
        }
    }

    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) != operand.getShort(tested);
        }
    }

    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) != operand.getInt(tested);
        }
    }

    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) != operand.getLong(tested);
        }
    }

    /**
     * Float variant of NOT_EQUAL; construction, weight and the throwing methods come from
     * ByteNotEqualFilter.
     */
    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // With a NaN operand != is true, so every row passes this filter.
            return (tested.getByteField(index)) != operand.getFloat(tested);
        }
    }

    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(int index, Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Same NaN rule in double arithmetic: a NaN operand lets each row through.
            return (tested.getByteField(index)) != operand.getDouble(tested);
        }
    }

    /**
     * Base of the GREATER_OR_EQUAL family; it keeps the same final index and operand fields, and
     * subclasses override only filter.
     */
    static class ByteGreaterOrEqualFilter implements RowFilter {
        final protected Operand operand;
        final protected int index;

        public ByteGreaterOrEqualFilter(int index, Operand operand) {
            // A negative index fails fast here instead of at row time.
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1005]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Inclusive bound: column 5 with operand 5 gives true, with operand 6 gives false.
            return tested.getByteField(index) >= operand.getByte(tested);
        }

        /**
         * Always throws; only filter(StructStore, StructStore) is supported.
         */
        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * One more than the weight of OP.GREATER_OR_EQUAL, shared by each subclass in this family.
         */
        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * Inherits index checking, weight and the throwing methods; filter takes the operand through
     * getChar.
     */
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) >= operand.getChar(tested);
        }
    }

    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) >= operand.getShort(tested);
        }
    }

    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) >= operand.getInt(tested);
        }
    }

    /**
     * filter takes the operand through getLong, comparing in long arithmetic.
     */
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) >= (operand.getLong(tested));
        }
    }

    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Any comparison with a NaN operand is false, so a NaN makes this reject every row.
            return (tested.getByteField(index)) >= (operand.getFloat(tested));
        }
    }

    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // As with float, a NaN double operand makes the result false for each row.
            return (tested.getByteField(index)) >= (operand.getDouble(tested));
        }
    }

    /**
     * Base of the LESS_OR_EQUAL family, mirroring the other bases; subclasses replace only filter.
     */
    static class ByteLessOrEqualFilter implements RowFilter {
        final protected Operand operand;
        final protected int index;

        public ByteLessOrEqualFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1007]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Inclusive bound: column 5 with operand 5 gives true, with operand 4 gives false.
            return tested.getByteField(index) <= operand.getByte(tested);
        }

        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * One more than the weight of OP.LESS_OR_EQUAL, inherited by each subclass below.
         */
        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) <= operand.getChar(tested);
        }
    }

    /**
     * filter takes the operand through getShort; everything else is inherited.
     */
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) <= operand.getShort(tested);
        }
    }

    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) <= operand.getInt(tested);
        }
    }

    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return tested.getByteField(index) <= (operand.getLong(tested));
        }
    }

    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // A NaN operand makes <= false, so no row passes.
            return (tested.getByteField(index)) <= (operand.getFloat(tested));
        }
    }

    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Double comparison; NaN again yields false for every row.
            return (tested.getByteField(index)) <= (operand.getDouble(tested));
        }
    }

    /**
     * Base of the GREATER family; like the others it stores index and operand and leaves only
     * filter to subclasses.
     */
    static class ByteGreaterFilter implements RowFilter {
        final protected Operand operand;
        final protected int index;

        public ByteGreaterFilter(int index, Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1011]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Strict bound: column 5 with operand 5 gives false, with operand 4 gives true.
            return (tested.getByteField(index)) > operand.getByte(tested);
        }

        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * One more than the weight of OP.GREATER, shared by each GREATER subclass.
         */
        @Override
        public int weight() {
            return OP.GREATER.weight() + 1;
        }
    }

    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) > operand.getChar(tested);
        }
    }

    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) > operand.getShort(tested);
        }
    }

    /**
     * filter takes the operand through getInt; the constructor check and weight are the parent's.
     */
    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) > operand.getInt(tested);
        }
    }

    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) > (operand.getLong(tested));
        }
    }

    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Float comparison; a NaN operand makes > false for each row.
            return (tested.getByteField(index)) > (operand.getFloat(tested));
        }
    }

    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Double comparison; with a NaN operand no row passes.
            return (tested.getByteField(index)) > (operand.getDouble(tested));
        }
    }

    /**
     * Base of the LESS family, the last of the six; subclasses again override only filter.
     */
    static class ByteLessFilter implements RowFilter {
        final protected Operand operand;
        final protected int index;

        public ByteLessFilter(int index, Operand operand) {
            // Same non-negative index rule as the other five bases, with its own message code.
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1009]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Strict bound: column 5 with operand 5 gives false, with operand 6 gives true.
            return tested.getByteField(index) < operand.getByte(tested);
        }

        public boolean filterTyped(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterTyped((StructStore) tester, tested);
        }

        /**
         * One more than the weight of OP.LESS, inherited by each LESS subclass.
         */
        @Override
        public int weight() {
            return OP.LESS.weight() + 1;
        }
    }

    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) < operand.getChar(tested);
        }
    }

    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) < operand.getShort(tested);
        }
    }

    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) < operand.getInt(tested);
        }
    }

    /**
     * filter takes the operand through getLong and compares in long arithmetic.
     */
    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            return (tested.getByteField(index)) < (operand.getLong(tested));
        }
    }

    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Float comparison; a NaN operand makes < false, so every row is rejected.
            return (tested.getByteField(index)) < (operand.getFloat(tested));
        }
    }

    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(int index, final Operand ops) {
            super(index, ops);
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Double comparison; a NaN operand likewise rejects every row.
            return (tested.getByteField(index)) < (operand.getDouble(tested));
        }
    }
}
