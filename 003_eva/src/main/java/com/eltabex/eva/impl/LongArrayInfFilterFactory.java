/*
 * Turns a comparison condition into a row filter for a column whose values are read as long.
 * createFilter picks a class from the type hint, which sets how the right-hand operand is read,
 * and from the condition's operator. Each of the six operator families has a Byte base class that
 * holds the column index and operand, checks the index, and supplies weight and filterDirectly.
 * The Char, Short, Int, Long, Float and Double variants inherit all of that and override only
 * filter. Every filter reads the left side with getLong on the tested row and asks the operand for
 * its value from that same row, so both sides are taken per row.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
final public class LongArrayInfFilterFactory {
    /**
     * Holds only static members; no instance can be built.
     */
    private LongArrayInfFilterFactory() {
    }

    /**
     * Returns null for BOOLEAN, STR, BYTES, DATE and OBJECT, so callers must be ready to get no
     * filter; each of the seven numeric hints yields one of six operator filters. An operator
     * other than EQUAL, NOT_EQUAL, GREATER_OR_EQUAL, LESS_OR_EQUAL, GREATER or LESS throws
     * IllegalArgumentException, and a negative index throws from the chosen filter's constructor.
     * Example: hint INT with operator LESS gives IntLessFilter, which passes a row when
     * getLong(index) < operand.getInt(row).
     */
    public static ArrayInfFilter createFilter(int index, TypeHint hint, Conditions.Condition2 condition2) {
        // The hint decides only which Operand getter reads the right side; the column side is read
        // with getLong in every branch.
        switch (hint) {
            // BOOLEAN yields no filter, the same result as the non-numeric hints further down.
            case BOOLEAN:
                return null;
            case BYTE:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new ByteEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new ByteNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new ByteGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new ByteLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new ByteGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new ByteLessFilter(index, condition2.expression);
                    default:
                        // The message embeds condition2 through string concatenation, which calls
                        // its toString.
                        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition2 + "'");
                }
            case CHAR:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new CharEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new CharNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new CharGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new CharLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new CharGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new CharLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition2 + "'");
                }
            case SHORT:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new ShortEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new ShortNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new ShortGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new ShortLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new ShortGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new ShortLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition2 + "'");
                }
            case INT:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new IntEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new IntNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new IntGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new IntLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new IntGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new IntLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition2 + "'");
                }
            case LONG:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new LongEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new LongNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new LongGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new LongLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new LongGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new LongLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition2 + "'");
                }
            case FLOAT:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new FloatEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new FloatNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new FloatGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new FloatLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new FloatGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new FloatLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition2 + "'");
                }
            case DOUBLE:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new DoubleEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new DoubleNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new DoubleGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new DoubleLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new DoubleGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new DoubleLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition2 + "'");
                }
            // These non-numeric hints share one null result.
            case STR:
            case BYTES:
            case DATE:
            case OBJECT:
                return null;
            default:
                // Reached only by a TypeHint constant not named above; unlike the operator errors,
                // this message carries no detail.
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    /**
     * Base of the equality family, and the only family base that implements ExtendedFilter rather
     * than ArrayInfFilter, so each Char to Double equal variant is an ExtendedFilter too.
     * Subclasses reuse its fields, index check, filterDirectly and weight.
     */
    static class ByteEqualFilter implements ExtendedFilter {
        /**
         * Column position in the tested row, read with getLong; it is never negative once
         * construction succeeds.
         */
        protected final int index;
        /**
         * Right-hand side of the comparison; its value is asked for again on each tested row.
         */
        protected final Operand operand;

        public ByteEqualFilter(int index, Operand operand) {
            // Only the lower bound is checked here; whether index fits a given row is settled when
            // filter reads that row.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            // The operand is kept as given without a null check, so a null operand fails only when
            // filter first calls it.
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The byte operand is sign-extended to long before comparing, so an operand byte of -1
            // matches a stored -1L and not 255L.
            return tested.getLong(index) == operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Filters in this file test only ArrayInf rows; a raw object cannot be tested and this
            // call always throws.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // One above the operator's own weight; the object filters in ObjectFilterFactory add
            // 2, so for the same operator a long-column filter weighs one less.
            return OP.EQUAL.weight() + 1;
        }
    }

    /**
     * char is unsigned and widens to 0..65535, so a negative stored value never equals any char
     * operand.
     */
    static class CharEqualFilter extends ByteEqualFilter {
        public CharEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Example: operand char 'A' widens to 65L, so only a stored 65L passes.
            return tested.getLong(index) == operand.getChar(tested);
        }
    }

    /**
     * The short operand sign-extends, so a stored value outside -32768..32767 can never match.
     */
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) == operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long, so a stored 4294967296L does not equal an int operand of 0.
     */
    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) == operand.getInt(tested);
        }
    }

    /**
     * Both sides are long, so this is a direct 64-bit comparison with no widening.
     */
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) == operand.getLong(tested);
        }
    }

    /**
     * Java widens the stored long to float here, so 3L equals an operand of 3.0f and never equals
     * 3.5f.
     */
    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand makes == false, so no row passes.
            return tested.getLong(index) == operand.getFloat(tested);
        }
    }

    /**
     * Java widens the stored long to double, so 2L equals an operand of 2.0 but not 2.5.
     */
    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) == operand.getDouble(tested);
        }
    }

    /**
     * Base of the not-equal family; it implements ArrayInfFilter directly. It carries the same
     * negative-index check with its own message, and its subclasses override only filter.
     */
    static class ByteNotEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ByteNotEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The exact negation of the matching equal test: a byte operand of -1 against a stored
            // 5L passes.
            return tested.getLong(index) != operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // Follows the same +1 rule as the equal family, built on NOT_EQUAL's weight.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * A negative stored value always passes, because an unsigned char operand is never negative.
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getChar(tested);
        }
    }

    /**
     * The short operand sign-extends first, so a stored 70000L passes against every short operand.
     */
    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long; a stored 4294967296L passes against an int 0.
     */
    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getInt(tested);
        }
    }

    /**
     * Plain 64-bit inequality of the two longs.
     */
    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getLong(tested);
        }
    }

    /**
     * The comparison runs in float after widening the long; a NaN operand makes != true, so every
     * row passes.
     */
    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getFloat(tested);
        }
    }

    /**
     * Compared in double; as with float, a NaN operand lets every row pass.
     */
    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) != operand.getDouble(tested);
        }
    }

    /**
     * Base of the greater-or-equal family, with the same fields, negative-index check and throwing
     * filterDirectly as the other bases.
     */
    static class ByteGreaterOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ByteGreaterOrEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Inclusive: a stored 7L passes against byte 7 and fails against byte 8.
            return tested.getLong(index) >= operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // OP.GREATER_OR_EQUAL weight plus 1.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * The char operand is at least 0, so any negative stored value fails.
     */
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getChar(tested);
        }
    }

    /**
     * Example: a stored -5L passes against short -5 and fails against short -4.
     */
    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long, so a stored Long.MAX_VALUE passes against any int.
     */
    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getInt(tested);
        }
    }

    /**
     * Direct 64-bit ordering of the two longs.
     */
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getLong(tested);
        }
    }

    /**
     * Compared in float; a NaN operand fails every row, because each ordered comparison with NaN
     * is false.
     */
    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getFloat(tested);
        }
    }

    /**
     * Compared in double: a stored 2L passes against 1.5 and fails against 2.5; a NaN operand
     * fails every row.
     */
    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) >= operand.getDouble(tested);
        }
    }

    /**
     * Base of the less-or-equal family; subclasses change only which Operand getter supplies the
     * right side.
     */
    static class ByteLessOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ByteLessOrEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Inclusive: a stored 7L passes against byte 7 and byte 8, and fails against byte 6.
            return tested.getLong(index) <= operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // OP.LESS_OR_EQUAL weight plus 1.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * Any negative stored value passes, since the widened char operand is at least 0.
     */
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getChar(tested);
        }
    }

    /**
     * Example: a stored -40000L passes against every short operand, as the smallest short is
     * -32768.
     */
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long before comparing.
     */
    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getInt(tested);
        }
    }

    /**
     * Direct 64-bit ordering of the two longs.
     */
    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getLong(tested);
        }
    }

    /**
     * Compared in float after widening; a NaN operand fails every row.
     */
    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getFloat(tested);
        }
    }

    /**
     * Compared in double: a stored 2L passes against 2.0 and fails against 1.9.
     */
    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) <= operand.getDouble(tested);
        }
    }

    /**
     * Base of the strict less-than family; subclasses change only which Operand getter supplies
     * the right side.
     */
    static class ByteLessFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ByteLessFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Strict: a stored 7L fails against byte 7 and passes against byte 8.
            return tested.getLong(index) < operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // OP.LESS weight plus 1.
            return OP.LESS.weight() + 1;
        }
    }

    /**
     * Any negative stored value passes, because every char operand widens to 0 or more.
     */
    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getChar(tested);
        }
    }

    /**
     * The short operand sign-extends; a stored -32769L passes against every short.
     */
    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long before comparing.
     */
    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getInt(tested);
        }
    }

    /**
     * Direct 64-bit ordering of the two longs.
     */
    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getLong(tested);
        }
    }

    /**
     * Compared in float after widening; a NaN operand fails every row.
     */
    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getFloat(tested);
        }
    }

    /**
     * Compared in double: a stored 2L passes against 2.5 and fails against 2.0.
     */
    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) < operand.getDouble(tested);
        }
    }

    /**
     * Base of the strict greater-than family; subclasses change only which Operand getter supplies
     * the right side.
     */
    static class ByteGreaterFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ByteGreaterFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Strict: a stored 7L passes against byte 6 and fails against byte 7.
            return tested.getLong(index) > operand.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // OP.GREATER weight plus 1.
            return OP.GREATER.weight() + 1;
        }
    }

    /**
     * A negative stored value never passes, since no char operand is below 0.
     */
    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getChar(tested);
        }
    }

    /**
     * The short operand sign-extends; a stored 32768L passes against every short.
     */
    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getShort(tested);
        }
    }

    /**
     * The int operand widens to long before comparing.
     */
    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getInt(tested);
        }
    }

    /**
     * Direct 64-bit ordering of the two longs.
     */
    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getLong(tested);
        }
    }

    /**
     * Compared in float after widening; a NaN operand fails every row.
     */
    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getFloat(tested);
        }
    }

    /**
     * Compared in double: a stored 3L passes against 2.5 and fails against 3.0.
     */
    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getLong(index) > operand.getDouble(tested);
        }
    }
}
