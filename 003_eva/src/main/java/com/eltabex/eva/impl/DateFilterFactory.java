/*
 * Builds filters that compare the date stored at one position of a tested ArrayInf record with a
 * date operand evaluated against that same record. createFilter returns null for every hint except
 * DATE, and for DATE picks one of six independent classes by the condition's operator. The EQUAL
 * and NOT_EQUAL filters use EqualityUtil.eq, and the four ordering filters test the sign of
 * ComparabilityUtil.compare. All six ignore the tester, reject a negative index, refuse
 * filterDirectly and add 5 to their operator's weight.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

/**
 * 日期时间过滤器工厂类
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DateFilterFactory {

    // -----------------------------------------------------------------------------------------------
    // 不可执行私有无参数的构造方法
    // -----------------------------------------------------------------------------------------------

    private DateFilterFactory() {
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
        // A null typeHint throws NullPointerException here. For every hint other than DATE the
        // condition is never read, so a null condition only fails on DATE.
        switch (typeHint) {
            case BOOLEAN:
            case BYTE:
            case CHAR:
            case SHORT:
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case STR:
            case BYTES:
                // These hints have no date filter, so null is returned instead of an exception.
                return null;

            // Every branch below returns or throws, so the DATE block never falls through into the
            // OBJECT case.
            case DATE: {
                // A null condition throws NullPointerException at this getOp call.
                switch (condition.getOp()) {
                    case EQUAL:
                        return new DateEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new DateNotEqualFilter(index, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new DateGreaterOrEqualFilter(index, condition.expression);
                    case LESS_OR_EQUAL:
                        return new DateLessOrEqualFilter(index, condition.expression);
                    case GREATER:
                        return new DateGreaterFilter(index, condition.expression);
                    case LESS:
                        return new DateLessFilter(index, condition.expression);

                    default:
                        // CharArrayInfFilterFactory uses this same code for CHAR operators, so only
                        // the message text tells the two factories apart.
                        throw new IllegalArgumentException(new StringBuilder("[iCeMy1013]")
                                .append("Illegal operation '").append(condition).append("'").toString());
                }
            }

            case OBJECT:
                // Object hints also get null, which leaves DATE as the only hint that yields a
                // filter.
                return null;

            // Only a TypeHint constant that is not listed above reaches this line.
            // CharArrayInfFilterFactory uses this code for SHORT operators.
            default:
                // The message holds only the code and does not include the condition.
                throw new IllegalArgumentException("[iCeMy1014]");
        }
    }

    // -----------------------------------------------------------------------------------------------
    // 日期时间过滤器
    // -----------------------------------------------------------------------------------------------

    /**
     * 基于EQUAL的过滤器
     */
    static class DateEqualFilter implements ExtendedFilter {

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
        public DateEqualFilter(int index, Operand expression) {
            // Only a negative index is rejected, and a null expression fails only when filter
            // calls getDate on it. The codes 1001 to 1012 used in this class's constructors and
            // filterDirectly match the char filters' codes.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The operand is evaluated against the tested record on each call, and EqualityUtil.eq
            // decides how null dates are treated.
            return EqualityUtil.eq(tested.getDate(index), expression.getDate(tested));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // This is the only class here that implements ExtendedFilter, yet it still refuses
            // bare-value testing.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // Adding 5 where the char filters add 1 makes this weigh 4 more than a char EQUAL
            // filter.
            return OP.EQUAL.weight() + 5;
        }
    }

    /**
     * 基于NOT EQUAL的过滤器
     */
    static class DateNotEqualFilter implements ArrayInfFilter {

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
        public DateNotEqualFilter(int index, Operand expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This is the exact negation of DateEqualFilter's test, so for any record exactly one
            // of the two filters passes.
            return !EqualityUtil.eq(tested.getDate(index), expression.getDate(tested));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // This is the NOT_EQUAL weight plus the date offset of 5.
            return OP.NOT_EQUAL.weight() + 5;
        }
    }

    /**
     * 基于GREATER OR EQUAL的过滤器
     */
    static class DateGreaterOrEqualFilter implements ArrayInfFilter {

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
        public DateGreaterOrEqualFilter(int index, Operand expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This passes when compare returns zero or a positive number, and null handling is
            // left to ComparabilityUtil.
            return ComparabilityUtil.compare(tested.getDate(index), expression.getDate(tested)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 5;
        }
    }

    /**
     * 基于LESS OR EQUAL的过滤器
     */
    static class DateLessOrEqualFilter implements ArrayInfFilter {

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
        public DateLessOrEqualFilter(int index, Operand expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This passes when compare returns zero or a negative number.
            return ComparabilityUtil.compare(tested.getDate(index), expression.getDate(tested)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 5;
        }
    }

    /**
     * 基于GREATER的过滤器
     */
    static class DateGreaterFilter implements ArrayInfFilter {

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
        public DateGreaterFilter(int index, Operand expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This passes only on a positive result, so equal dates are rejected.
            return ComparabilityUtil.compare(tested.getDate(index), expression.getDate(tested)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 5;
        }
    }

    /**
     * 基于LESS的过滤器
     */
    static class DateLessFilter implements ArrayInfFilter {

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
        public DateLessFilter(int index, Operand expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This passes only on a negative result, so equal dates are rejected.
            return ComparabilityUtil.compare(tested.getDate(index), expression.getDate(tested)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedValue) {
            // Like every date filter, this one refuses bare-value testing.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 5;
        }
    }
}
