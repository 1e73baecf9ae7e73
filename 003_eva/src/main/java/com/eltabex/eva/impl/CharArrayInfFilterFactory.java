/*
 * Builds filters that read the char stored at one position of a tested ArrayInf record and compare
 * it with an operand that is evaluated against that same record. createFilter picks a class using
 * two keys: the TypeHint decides which getter reads the operand (getByte, getChar, getShort,
 * getInt, getLong, getFloat or getDouble), and the condition's operator decides the relation. For
 * each operator, a Byte class holds the index and operand, checks the index, and supplies
 * filterDirectly and weight. The Char class extends it, and the Short, Int, Long, Float and Double
 * classes extend the Char class, each overriding only filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * 创建可比较对象的过滤器
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CharArrayInfFilterFactory {

    // -----------------------------------------------------------------------------------------------
    // 不可执行私有无参数的构造方法
    // -----------------------------------------------------------------------------------------------

    private CharArrayInfFilterFactory() {
    }

    // -----------------------------------------------------------------------------------------------
    // 创建过滤器
    // -----------------------------------------------------------------------------------------------

    /**
     * 创建过滤器
     *
     * @param index     位置
     * @param typeHint  类型
     * @param condition 条件表达
     * @return 过滤器
     */
    public static ArrayInfFilter createFilter(int index, TypeHint typeHint, Conditions.Condition2 condition) {
        // A null typeHint makes this switch throw NullPointerException. The BOOLEAN, STR, BYTES,
        // DATE and OBJECT branches never read condition, so a null condition only fails on the
        // seven numeric hints, where getOp is called on it.
        switch (typeHint) {
            case BOOLEAN:
                // A boolean hint gets null rather than an exception, so a null result is the only
                // sign that no char filter was built.
                return null;

            // A byte operand is signed, from -128 to 127, while the stored char runs from 0 to
            // 65535. Both widen to int before the test, so a stored 'A' (65) never equals a byte
            // of -1, and every char is greater than any negative byte.
            case BYTE: {
                // Every branch of this inner switch returns or throws, so control never reaches
                // the next outer case. A new branch that only breaks would fall through and run
                // the CHAR block as well.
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
                        // Any operator other than the six relations lands here. Each numeric hint
                        // has its own code, from 1013 for BYTE up to 1019 for DOUBLE, and the
                        // message appends the condition's string form.
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1013]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // Both sides are chars widened to int, so the relations follow plain unsigned order,
            // for example 'a' (97) > 'A' (65).
            case CHAR: {
                // As in the byte block, every branch returns or throws, so the SHORT block is
                // never entered from here.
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1014]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // A short operand is signed. A stored char of 40000 stays 40000 after widening and is
            // greater than the short -25536, even though both have the same 16 bits.
            case SHORT: {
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1015]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // The char widens to int and compares exactly, so an operand below 0 or above 65535
            // can never equal a stored char.
            case INT: {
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1016]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // The char widens to long, so an operand such as 70000L is greater than every stored
            // char.
            case LONG: {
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1017]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // Every char value is exact as a float, so 'A' equals 65.0f but not 65.5f. With a NaN
            // operand every relation is false except NOT_EQUAL, which is true.
            case FLOAT: {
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1018]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            // This behaves like the float block: the widening is exact, and a NaN operand makes
            // only the NOT_EQUAL filter pass.
            case DOUBLE: {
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
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1019]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            case STR:
            case BYTES:
            case DATE:
            case OBJECT:
                // No char filter is built for string, byte-array, date or object hints.
                // DateFilterFactory holds the filters for DATE.
                return null;

            default:
                // Only a TypeHint constant not named above reaches this point. Unlike the operator
                // errors, this message carries only the code and not the condition.
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    // -----------------------------------------------------------------------------------------------
    // 字符过滤器
    // -----------------------------------------------------------------------------------------------

    /**
     * 基于EQUAL的过滤器
     */
    static class ByteEqualFilter implements ExtendedFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteEqualFilter(int index, Operand expression) {
            // Only a negative index is rejected; no upper bound is checked here. A null expression
            // is stored and only fails later, when filter calls a getter on it.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            // Both fields are final and set once, so one filter instance gives the same test for
            // any number of records.
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The tester record is ignored, and the operand is evaluated against the tested record
            // on every call. After int widening, a stored 'A' matches a byte operand of 65.
            return tested.getChar(index) == expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Testing a bare value without a record is refused. The Char, Short, Int, Long, Float
            // and Double equal filters inherit this and throw the same code.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // This is the EQUAL weight plus 1. The date filters add 5, so for the same operator a
            // char filter weighs 4 less.
            return OP.EQUAL.weight() + 1;
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class CharEqualFilter extends ByteEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharEqualFilter(int index, Operand expression) {
            // The index check, filterDirectly and weight all come from ByteEqualFilter, and since
            // only this EQUAL family implements ExtendedFilter, all seven equal filters are
            // ExtendedFilter instances.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Both sides are chars, so this is an exact unsigned 16-bit match.
            return tested.getChar(index) == expression.getChar(tested);
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class ShortEqualFilter extends CharEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortEqualFilter(int index, Operand expression) {
            // This class extends CharEqualFilter rather than ByteEqualFilter, but through it still
            // inherits the same index check, filterDirectly and weight.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A negative short never matches, because the stored char widens to a value from 0 to
            // 65535.
            return tested.getChar(index) == expression.getShort(tested);
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class IntEqualFilter extends CharEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Nothing is truncated: operand 65 matches 'A', but 65601 (65 + 65536) does not.
            return tested.getChar(index) == expression.getInt(tested);
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class LongEqualFilter extends CharEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long, so an operand outside 0 to 65535 never matches.
            return tested.getChar(index) == expression.getLong(tested);
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class FloatEqualFilter extends CharEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char converts to float without loss, and a NaN operand never matches.
            return tested.getChar(index) == expression.getFloat(tested);
        }
    }

    /**
     * 基于EQUAL的过滤器
     */
    static class DoubleEqualFilter extends CharEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is the same as the float case at double precision, and a NaN operand never
            // matches.
            return tested.getChar(index) == expression.getDouble(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class ByteNotEqualFilter implements ArrayInfFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteNotEqualFilter(int index, Operand expression) {
            // The index rule is the same as in the EQUAL family, with its own code. This family
            // implements ArrayInfFilter, not ExtendedFilter, and its five subclasses inherit from
            // here.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is the exact negation of the byte EQUAL test, so any stored char against a
            // negative byte operand passes.
            return tested.getChar(index) != expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Bare-value testing is refused for all seven NOT_EQUAL filters.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // This is the NOT_EQUAL weight plus the same offset of 1 that every char filter adds.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharNotEqualFilter(int index, Operand expression) {
            // Only filter changes here; the index check and weight come from ByteNotEqualFilter.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is an unsigned 16-bit inequality between two chars.
            return tested.getChar(index) != expression.getChar(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class ShortNotEqualFilter extends CharNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortNotEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A stored char of 65535 differs from a short operand of -1, even though both have the
            // same 16 bits.
            return tested.getChar(index) != expression.getShort(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class IntNotEqualFilter extends CharNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntNotEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Any operand outside 0 to 65535 makes this pass for every stored char.
            return tested.getChar(index) != expression.getInt(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class LongNotEqualFilter extends CharNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongNotEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long, so an operand such as 70000L always differs from it.
            return tested.getChar(index) != expression.getLong(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class FloatNotEqualFilter extends CharNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatNotEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand makes this true for every stored char, because NaN is unequal to every
            // value.
            return tested.getChar(index) != expression.getFloat(tested);
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class DoubleNotEqualFilter extends CharNotEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleNotEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // As in the float case, a NaN operand makes this true for every record.
            return tested.getChar(index) != expression.getDouble(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class ByteGreaterOrEqualFilter implements ArrayInfFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteGreaterOrEqualFilter(int index, Operand expression) {
            // Negative indexes are rejected with this family's own code, and the Char, Short, Int,
            // Long, Float and Double GREATER_OR_EQUAL filters reuse this constructor.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Because chars are never negative, a byte operand of -1 lets every stored char pass,
            // while 'A' (65) >= 100 fails.
            return tested.getChar(index) >= expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Bare-value testing is refused for the whole GREATER_OR_EQUAL family.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // This is the GREATER_OR_EQUAL weight plus 1, which all six subclasses inherit.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharGreaterOrEqualFilter(int index, Operand expression) {
            // Only the operand getter in filter differs from the byte version.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tested.getChar(index) >= expression.getChar(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class ShortGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortGreaterOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A stored char passes against every negative short operand.
            return tested.getChar(index) >= expression.getShort(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class IntGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntGreaterOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 'a' (97) >= 65 passes, while any operand above 65535 fails for every
            // record.
            return tested.getChar(index) >= expression.getInt(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class LongGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongGreaterOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long, so the same range rule as the int filter holds.
            return tested.getChar(index) >= expression.getLong(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class FloatGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatGreaterOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand makes this false for every stored char.
            return tested.getChar(index) >= expression.getFloat(tested);
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class DoubleGreaterOrEqualFilter extends CharGreaterOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleGreaterOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand fails every record here, just as in the float version.
            return tested.getChar(index) >= expression.getDouble(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class ByteLessOrEqualFilter implements ArrayInfFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteLessOrEqualFilter(int index, Operand expression) {
            // The index check and fields shared by all seven LESS_OR_EQUAL filters live here.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A negative byte operand rejects every stored char, while 'A' (65) <= 100 passes.
            return tested.getChar(index) <= expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Bare-value testing is refused for the whole LESS_OR_EQUAL family.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // This is the LESS_OR_EQUAL weight plus 1, which all six subclasses inherit.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharLessOrEqualFilter(int index, Operand expression) {
            // Only the operand getter in filter differs from ByteLessOrEqualFilter.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is an unsigned comparison, so 'A' (65) <= 'a' (97) passes.
            return tested.getChar(index) <= expression.getChar(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class ShortLessOrEqualFilter extends CharLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortLessOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // No stored char passes against a negative short operand.
            return tested.getChar(index) <= expression.getShort(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class IntLessOrEqualFilter extends CharLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntLessOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // An int operand of 65535 or more lets every stored char pass.
            return tested.getChar(index) <= expression.getInt(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class LongLessOrEqualFilter extends CharLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongLessOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long before the comparison, so the range rule is the same as with
            // int.
            return tested.getChar(index) <= expression.getLong(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class FloatLessOrEqualFilter extends CharLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatLessOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand rejects every stored char.
            return tested.getChar(index) <= expression.getFloat(tested);
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class DoubleLessOrEqualFilter extends CharLessOrEqualFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleLessOrEqualFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // NaN rejects every record, just as in the float filter.
            return tested.getChar(index) <= expression.getDouble(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class ByteLessFilter implements ArrayInfFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteLessFilter(int index, Operand expression) {
            // The index check and fields shared by all seven LESS filters live here.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // No char is below a negative byte, so such an operand rejects every record, and 'A'
            // (65) < 65 also fails.
            return tested.getChar(index) < expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Bare-value testing is refused for the whole LESS family.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // This is the LESS weight plus 1, which all six subclasses inherit.
            return OP.LESS.weight() + 1;
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class CharLessFilter extends ByteLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharLessFilter(int index, Operand expression) {
            // Only filter is overridden; everything else comes from ByteLessFilter.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is a strict unsigned comparison, so 'A' (65) < 'B' (66) passes.
            return tested.getChar(index) < expression.getChar(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class ShortLessFilter extends CharLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortLessFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A short operand of 0 or less rejects every stored char.
            return tested.getChar(index) < expression.getShort(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class IntLessFilter extends CharLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntLessFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 'A' (65) < 66 passes, and an operand above 65535 lets every record
            // pass.
            return tested.getChar(index) < expression.getInt(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class LongLessFilter extends CharLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongLessFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long, so the range rule matches the int filter.
            return tested.getChar(index) < expression.getLong(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class FloatLessFilter extends CharLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatLessFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand rejects every stored char.
            return tested.getChar(index) < expression.getFloat(tested);
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class DoubleLessFilter extends CharLessFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleLessFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand rejects every record, just as in the float filter.
            return tested.getChar(index) < expression.getDouble(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class ByteGreaterFilter implements ArrayInfFilter {

        /**
         * 位置
         */
        protected final int index;

        /**
         * 比较表达式
         */
        protected final Operand expression;

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ByteGreaterFilter(int index, Operand expression) {
            // The index check and fields shared by all seven GREATER filters live here.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Any char is greater than a negative byte, so such an operand lets every record pass,
            // while 'A' (65) > 65 fails.
            return tested.getChar(index) > expression.getByte(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Bare-value testing is refused for the whole GREATER family.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // This is the GREATER weight plus 1, which all six subclasses inherit.
            return OP.GREATER.weight() + 1;
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class CharGreaterFilter extends ByteGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public CharGreaterFilter(int index, Operand expression) {
            // Only filter is overridden; the index check and weight come from ByteGreaterFilter.
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is a strict unsigned comparison, so 'B' (66) > 'A' (65) passes.
            return tested.getChar(index) > expression.getChar(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class ShortGreaterFilter extends CharGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public ShortGreaterFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Every stored char passes against a negative short operand.
            return tested.getChar(index) > expression.getShort(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class IntGreaterFilter extends CharGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public IntGreaterFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 'a' (97) > 65 passes, while an operand of 65535 or more rejects every
            // record.
            return tested.getChar(index) > expression.getInt(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class LongGreaterFilter extends CharGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public LongGreaterFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The char widens to long, so the range rule matches the int filter.
            return tested.getChar(index) > expression.getLong(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class FloatGreaterFilter extends CharGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public FloatGreaterFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand rejects every stored char.
            return tested.getChar(index) > expression.getFloat(tested);
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class DoubleGreaterFilter extends CharGreaterFilter {

        /**
         * 构造方法
         *
         * @param index      位置
         * @param expression 比较表达式
         */
        public DoubleGreaterFilter(int index, Operand expression) {
            super(index, expression);
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // A NaN operand rejects every record, just as in the float filter.
            return tested.getChar(index) > expression.getDouble(tested);
        }
    }
}
