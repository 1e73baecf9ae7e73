/*
 * Builds row filters for columns that hold arbitrary objects. createFilter maps the OBJECT hint
 * and one of six comparison operators to a filter, and each filter reads the tested row's value
 * with getObj at its index and the operand's value from that same row. Equality goes through
 * EqualityUtil.eq, negated for not-equal, while the four ordering filters cast the stored value to
 * Comparable and test the sign of ComparabilityUtil.compare. The six classes share no base: each
 * repeats the negative-index check, and filterDirectly throws in every one.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

/**
 * 产生带优化过的针对Object的过滤器,例如等于，不等于，小于，小于等于
 */
@Obfuscate(Obfuscate.Reason.IMP)
final public class ObjectFilterFactory {
    /**
     * Holds only static members; no instance can be built.
     */
    private ObjectFilterFactory() {
    }

    /**
     * Counterpart of LongArrayInfFilterFactory: it builds filters only for OBJECT and returns null
     * for every other hint, which callers must check for. Operators other than the six
     * comparisons, and hints not listed, throw IllegalArgumentException.
     */
    public static ArrayInfFilter createFilter(int index, TypeHint hint, Conditions.Condition2 condition2) {
        switch (hint) {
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
            case DATE:
                return null;
            // Example: OBJECT with GREATER gives ObjectGreaterFilter, which passes rows where
            // compare(stored, operand) > 0.
            case OBJECT:
                switch (condition2.getOp()) {
                    case EQUAL:
                        return new ObjectEqualFilter(index, condition2.expression);
                    case NOT_EQUAL:
                        return new ObjectNotEqualFilter(index, condition2.expression);
                    case GREATER_OR_EQUAL:
                        return new ObjectGreaterOrEqualFilter(index, condition2.expression);
                    case LESS_OR_EQUAL:
                        return new ObjectLessOrEqualFilter(index, condition2.expression);
                    case GREATER:
                        return new ObjectGreaterFilter(index, condition2.expression);
                    case LESS:
                        return new ObjectLessFilter(index, condition2.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition2 + "'");
                }
            default:
                // Reached only by a TypeHint constant not listed above.
                throw new IllegalArgumentException("[iCeMy1014]");
        }
    }

    /**
     * Only the equal filter here is an ExtendedFilter; the other five are plain ArrayInfFilter,
     * matching the split in the long-column factory.
     */
    static class ObjectEqualFilter implements ExtendedFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // How nulls and mixed types compare equal is decided by EqualityUtil.eq.
            return EqualityUtil.eq(tested.getObj(index), operand.getObject(tested));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // Adds 2 to the operator weight, one more than the long-column filter for the same
            // operator.
            return OP.EQUAL.weight() + 2;
        }
    }

    static class ObjectNotEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectNotEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The exact negation of ObjectEqualFilter's test for the same operand.
            return (!EqualityUtil.eq(tested.getObj(index), operand.getObject(tested)));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 2;
        }
    }

    static class ObjectGreaterOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectGreaterOrEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The cast is not checked at compile time, so a stored value that is not Comparable
            // throws ClassCastException when a row is tested, not when the filter is built; a
            // stored null passes the cast and is left to ComparabilityUtil.
            return (ComparabilityUtil.compare((Comparable) tested.getObj(index), operand.getObject(tested)) >= 0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 2;
        }
    }


    static class ObjectLessOrEqualFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectLessOrEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Passes when compare returns zero or a negative number.
            return (ComparabilityUtil.compare((Comparable) tested.getObj(index), operand.getObject(tested)) <= 0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 2;
        }
    }

    static class ObjectGreaterFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectGreaterFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Strict: a compare result of 0 fails.
            return (ComparabilityUtil.compare((Comparable) tested.getObj(index), operand.getObject(tested)) > 0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            return OP.GREATER.weight() + 2;
        }
    }

    static class ObjectLessFilter implements ArrayInfFilter {
        protected final int index;
        protected final Operand operand;

        public ObjectLessFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Strict: passes only on a negative compare result.
            return (ComparabilityUtil.compare((Comparable) tested.getObj(index), operand.getObject(tested)) < 0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            return OP.LESS.weight() + 2;
        }
    }
}
