/*
 * Builds row filters that compare one numeric field of an ArrayInf row against an operand,
 * choosing a filter class from a TypeHint and a comparison operator. createFilter is the only
 * entry point. It returns one of six operator families (equal, not equal, greater, less, greater
 * or equal, less or equal), or null for non-numeric hints. In each family a Byte base class holds
 * the field index and operand, rejects a negative index, and supplies filterDirectly and weight.
 * The Char, Short, Int, Long, Float and Double subclasses override only filter, so the TypeHint
 * changes just how the operand is read.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Holds only static members and nested filter classes. Every filter instance is immutable once
 * built, because both of its fields are final.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleArrayInfFilterFactory {
    /**
     * The private constructor keeps this holder from being instantiated, so createFilter is
     * reached statically.
     */
    private DoubleArrayInfFilterFactory() {
    }
    // Returns null for types that have no numeric comparison filter.
    public static ArrayInfFilter createFilter(final int index, final TypeHint typeHint, final Condition2 condition) {
        // A switch over an enum throws NullPointerException when typeHint is null, so callers must
        // always supply a hint.
        switch (typeHint) {
            // BOOLEAN has no ordering comparison here, so it gets null like the non-numeric hints
            // below rather than an exception.
            case BOOLEAN:
                return null;
            case BYTE:
                // The six cases are the only operators accepted for a numeric type. Any other OP
                // value reaches the default branch, and the message there embeds the condition's
                // string form.
                switch (condition.getOp()) {
                    case EQUAL:
                        return new ByteEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new ByteNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ByteGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new ByteLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new ByteGreaterFilter(index, condition.expression);
                    case LESS:
                        return new ByteLessFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
                }
            // A char operand is compared by its UTF-16 code unit value, so 'A' takes part as 65.0.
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
            // A long operand is widened to double by numeric promotion before the comparison, the
            // same as every other operand type.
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
            // The float operand is widened to double exactly, but the row side is read with
            // getDouble, so the two sides may come from different precisions.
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
            // These four hints fall through to a single null return. A caller must check for null
            // before calling filter.
            case STR:
            case BYTES:
            case DATE:
            case OBJECT:
                return null;
            // This branch is reached only for a TypeHint constant that is not listed above. It
            // carries no operator detail, unlike the per-type errors.
            default:
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }
    /**
     * Reuses ByteGreaterFilter's index check, filterDirectly and weight, and overrides only the
     * comparison.
     */
    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // Both sides are doubles here. If either is NaN, > yields false, so a NaN row value
            // never passes.
            return tested.getDouble(this.index) > this.operand.getDouble(tested);
        }
    }
    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, a row value of 2.5 against an operand of 2.0f widens to 2.5 > 2.0,
            // which is true.
            return tested.getDouble(this.index) > this.operand.getFloat(tested);
        }
    }
    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, operand 5L widens to 5.0, so a row value of 5.5 passes and 5.0 does
            // not.
            return tested.getDouble(this.index) > this.operand.getLong(tested);
        }
    }
    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // The tested row is both the source of the field value and the argument to the
            // operand. The tester row is not consulted, so the operand may vary per row.
            return tested.getDouble(this.index) > this.operand.getInt(tested);
        }
    }
    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A short operand of -2 becomes -2.0, so a row value of -1.5 passes.
            return tested.getDouble(this.index) > this.operand.getShort(tested);
        }
    }
    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, if the operand yields 'A', a row value of 66.0 passes because 66.0 >
            // 65.0.
            return tested.getDouble(this.index) > this.operand.getChar(tested);
        }
    }
    /**
     * Base of the greater-than family. It also serves the BYTE hint directly, and its five
     * subclasses inherit everything except filter.
     */
    static class ByteGreaterFilter implements ArrayInfFilter {
        /**
         * Column position read from the tested row. It is protected so that subclass filter
         * methods can use it.
         */
        protected final int index;
        /**
         * Evaluated against each tested row. The constructor stores it without any check.
         */
        protected final Operand operand;
        public ByteGreaterFilter(final int index, final Operand operand) {
            // Only a negative index is rejected here, and no upper bound is checked. Because the
            // subclasses call super, this error code covers the whole greater-than family.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A byte operand such as -3 widens to -3.0, so a row value of 0.0 passes.
            return tested.getDouble(this.index) > this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }
        @Override
        public int weight() {
            // Reports one more than the operator's own weight. No subclass overrides it, so all
            // six greater-than variants report the same number.
            return OP.GREATER.weight() + 1;
        }
    }
    /**
     * Less-than variant for DOUBLE. Only the comparison is overridden, and the rest comes from
     * ByteLessFilter.
     */
    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // Both sides are double, and a NaN on either side makes < false.
            return tested.getDouble(this.index) < this.operand.getDouble(tested);
        }
    }
    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, a row value of 1.0 against an operand of 1.5f gives 1.0 < 1.5, which is
            // true.
            return tested.getDouble(this.index) < this.operand.getFloat(tested);
        }
    }
    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A long operand such as 10L widens to 10.0, so a row value of 9.99 passes.
            return tested.getDouble(this.index) < this.operand.getLong(tested);
        }
    }
    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // As in every filter here, the row is always read with getDouble. The hint changes
            // only which operand getter is called.
            return tested.getDouble(this.index) < this.operand.getInt(tested);
        }
    }
    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A short operand of 0 widens to 0.0, so only negative row values pass.
            return tested.getDouble(this.index) < this.operand.getShort(tested);
        }
    }
    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A char operand of '0' is code unit 48, so a row value of 47.0 passes.
            return tested.getDouble(this.index) < this.operand.getChar(tested);
        }
    }
    /**
     * Base of the less-than family, used directly for BYTE. It holds the index and operand and
     * enforces the same non-negative rule as the other bases.
     */
    static class ByteLessFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;
        public ByteLessFilter(final int index, final Operand operand) {
            if (index < 0) {
                // This error code is thrown for every less-than variant built with a negative
                // index.
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A byte operand of 10 widens to 10.0, so a row value of 9.0 passes.
            return tested.getDouble(this.index) < this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            // Direct filtering on a bare object is not supported, so callers must use filter.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }
        @Override
        public int weight() {
            // This weight is inherited unchanged by all six less-than variants.
            return OP.LESS.weight() + 1;
        }
    }
    /**
     * Less-or-equal variant for DOUBLE. With NaN on either side, <= is false, so NaN rows never
     * pass.
     */
    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) <= this.operand.getDouble(tested);
        }
    }
    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, a row value of 3.0 against an operand of 3.0f gives 3.0 <= 3.0, which
            // is true.
            return tested.getDouble(this.index) <= this.operand.getFloat(tested);
        }
    }
    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A long operand of 7L widens to 7.0, so a row value of exactly 7.0 passes here, while
            // LongLessFilter would reject it.
            return tested.getDouble(this.index) <= this.operand.getLong(tested);
        }
    }
    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) <= this.operand.getInt(tested);
        }
    }
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) <= this.operand.getShort(tested);
        }
    }
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) <= this.operand.getChar(tested);
        }
    }
    /**
     * Base of the less-or-equal family, also used for BYTE. It differs from ByteLessFilter only in
     * its operator, its weight and its error codes.
     */
    static class ByteLessOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;
        public ByteLessOrEqualFilter(final int index, final Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A byte operand of 4 widens to 4.0, so row values of 4.0 and below pass.
            return tested.getDouble(this.index) <= this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            // Like the other bases, this one rejects direct filtering outright.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }
        @Override
        public int weight() {
            // Uses LESS_OR_EQUAL's weight plus one, which may differ from the weight reported by
            // the strict less-than family.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }
    /**
     * Greater-or-equal variant for DOUBLE. A NaN on either side makes >= false.
     */
    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) >= this.operand.getDouble(tested);
        }
    }
    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // For example, a row value of 1.0 against an operand of 1.0f gives 1.0 >= 1.0, which
            // is true.
            return tested.getDouble(this.index) >= this.operand.getFloat(tested);
        }
    }
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A long operand of -1L widens to -1.0, so a row value of -1.0 passes.
            return tested.getDouble(this.index) >= this.operand.getLong(tested);
        }
    }
    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) >= this.operand.getInt(tested);
        }
    }
    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) >= this.operand.getShort(tested);
        }
    }
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) >= this.operand.getChar(tested);
        }
    }
    /**
     * Base of the greater-or-equal family, used directly for BYTE. Its five subclasses inherit the
     * index check, filterDirectly and weight.
     */
    static class ByteGreaterOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;
        public ByteGreaterOrEqualFilter(final int index, final Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A byte operand of 0 widens to 0.0, so row values of zero and above pass, including
            // -0.0, because -0.0 >= 0.0 is true.
            return tested.getDouble(this.index) >= this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }
        @Override
        public int weight() {
            // All greater-or-equal variants report this same weight, since no subclass overrides
            // it.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }
    /**
     * Not-equal variant for DOUBLE. Because NaN != x is always true, a NaN row value or operand
     * always passes this filter.
     */
    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) != this.operand.getDouble(tested);
        }
    }
    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A row value of 0.1 against an operand of 0.1f passes. The float widens to
            // 0.10000000149011612, which is not the double 0.1.
            return tested.getDouble(this.index) != this.operand.getFloat(tested);
        }
    }
    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A long operand of 3L widens to 3.0, so only a row value of exactly 3.0 fails.
            return tested.getDouble(this.index) != this.operand.getLong(tested);
        }
    }
    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) != this.operand.getInt(tested);
        }
    }
    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) != this.operand.getShort(tested);
        }
    }
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) != this.operand.getChar(tested);
        }
    }
    /**
     * Base of the not-equal family, used directly for BYTE. Negative indexes fail here for all six
     * variants.
     */
    static class ByteNotEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;
        public ByteNotEqualFilter(final int index, final Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // The comparison is exact, with no tolerance, so a row value of 2.0000001 differs from
            // a byte operand of 2.
            return tested.getDouble(this.index) != this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }
        @Override
        public int weight() {
            // One above NOT_EQUAL's weight, and shared by every not-equal variant.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }
    /**
     * Equality variant for DOUBLE. It is exact ==, so 0.0 and -0.0 match, and NaN never matches
     * anything, including another NaN.
     */
    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            return tested.getDouble(this.index) == this.operand.getDouble(tested);
        }
    }
    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // This passes only when the double row value equals the widened float exactly. For
            // example, a row value of 0.5 matches 0.5f, but 0.1 does not match 0.1f.
            return tested.getDouble(this.index) == this.operand.getFloat(tested);
        }
    }
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A long operand of 42L widens to 42.0, so only a row value of exactly 42.0 passes.
            return tested.getDouble(this.index) == this.operand.getLong(tested);
        }
    }
    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // An int operand of -7 becomes -7.0, and the row value must be exactly -7.0.
            return tested.getDouble(this.index) == this.operand.getInt(tested);
        }
    }
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A short operand of 100 becomes 100.0, so a row value of 100.0 matches.
            return tested.getDouble(this.index) == this.operand.getShort(tested);
        }
    }
    static class CharEqualFilter extends ByteEqualFilter {
        public CharEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // The row value must equal the char's code unit, so 97.0 matches 'a'.
            return tested.getDouble(this.index) == this.operand.getChar(tested);
        }
    }
    /**
     * It implements ExtendedFilter rather than ArrayInfFilter. ExtendedFilter must be a subtype of
     * ArrayInfFilter, because createFilter returns these objects under that type, and all six
     * equality variants inherit this.
     */
    static class ByteEqualFilter implements ExtendedFilter {
        protected final int index;
        protected final Operand operand;
        public ByteEqualFilter(final int index, final Operand operand) {
            if (index < 0) {
                // This error code covers every equality variant built with a negative index.
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(final ArrayInf tester, final ArrayInf tested) {
            // A byte operand of 1 widens to 1.0, and the row value must be exactly 1.0.
            return tested.getDouble(this.index) == this.operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(final ArrayInf tester, final Object tested) {
            // Although the equality family is an ExtendedFilter, it still rejects direct filtering
            // on a bare object.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }
        @Override
        public int weight() {
            // One above EQUAL's weight, and inherited unchanged by all six equality variants.
            return OP.EQUAL.weight() + 1;
        }
    }
}
