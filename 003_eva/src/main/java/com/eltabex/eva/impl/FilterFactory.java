/*
 * Builds row filters for conditions on byte-array fields, with createFilter choosing an equality
 * or inequality filter from the condition's operator. Each filter compares the byte array stored
 * at its index in the tested row with the bytes its expression produces for that same row. Each
 * filter's weight is ten above its operator's weight. Neither filter supports the direct-object
 * path.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FilterFactory {
    private FilterFactory() {
    }

    /**
     * For BYTES only EQUAL and NOT_EQUAL are accepted, and other operators throw
     * IllegalArgumentException. The listed scalar hints return null, so callers must handle a
     * missing filter, and an unlisted hint throws.
     */
    public static RowFilter createFilter(int index, TypeHint th, Conditions.Condition2 cond) {
        switch (th) {
            case BYTES:
                switch (cond.getOp()) {
                    case NOT_EQUAL:
                        return new NotEqualsBytesFilter(index, cond.expression);
                    case EQUAL:
                        return new EqualsBytesFilter(index, cond.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1005]Illegal operation '" + cond + "'");
                }
            case BOOLEAN:
            case CHAR:
            case BYTE:
            case SHORT:
            case INT:
            case FLOAT:
            case LONG:
            case DOUBLE:
            case STR:
            case DATE:
            case OBJECT:
                return null;
            default:
                throw new IllegalArgumentException("[iCeMy1006]");
        }
    }

    /**
     * The equality filter is registered as a SimpleFilter, unlike the inequality filter, which is
     * a plain RowFilter.
     */
    static class EqualsBytesFilter implements SimpleFilter {
        protected final TypedRetriever expression;
        protected final int index;

        public EqualsBytesFilter(int index, TypedRetriever expression) {
            // A negative index is rejected at construction, so filter never reads a negative
            // dimension.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // The tester is ignored; both sides come from the tested row and are compared with
            // EqualityUtil.deepEq.
            return EqualityUtil.deepEq((byte[]) tested.getDimension(this.index), this.expression.getBytes(tested));
        }

        public boolean filterUnsupported(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight() + 10;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            // Delegates to filterUnsupported, which always throws UnsupportedOperationException; a
            // tester that is not a StructStore throws ClassCastException first.
            return filterUnsupported((StructStore) tester, tested);
        }
    }

    static class NotEqualsBytesFilter implements RowFilter {
        protected final TypedRetriever expression;
        protected final int index;

        public NotEqualsBytesFilter(int index, TypedRetriever expression) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.expression = expression;
        }

        @Override
        public boolean filter(StructStore tester, StructStore tested) {
            // Exact negation of the equality test for the same index and expression.
            return !EqualityUtil.deepEq((byte[]) tested.getDimension(this.index), this.expression.getBytes(tested));
        }

        public boolean filterUnsupported(StructStore tester, Object tested) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight() + 10;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested) {
            return filterUnsupported((StructStore) tester, tested);
        }
    }
}
