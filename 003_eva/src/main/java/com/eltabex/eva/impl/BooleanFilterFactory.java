/*
 * Builds the filter for one boolean column from a condition and a type hint. createBooleanFilter
 * picks one of two nested filters when the hint is BOOLEAN. Each filter keeps a column index and
 * an operand. It compares the tested array's boolean at that index with the operand evaluated
 * against the same tested array, and never reads the tester argument.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BooleanFilterFactory {
    private BooleanFilterFactory() {
    }

    /**
     * Only a BOOLEAN hint produces a filter. The listed numeric, text, binary, date and object
     * hints break out of the switch and reach the final return, so callers get null for them and
     * must check. A hint outside the listed constants throws.
     */
    public static ArrayInfFilter createBooleanFilter(int index, TypeHint hint, Conditions.Condition2 condition) {
        switch (hint) {
            case BOOLEAN:
                // Only EQUAL and NOT_EQUAL are accepted here; any other operation throws with the
                // condition's text in the message.
                switch (condition.getOp()) {
                    case EQUAL:
                        return new BooleanEqualFilter(index, condition.expression);
                    case NOT_EQUAL:
                        return new BooleanNotEqualFilter(index, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1005]Illegal operation '" + condition + "'");
                }

            case BYTE:
            case CHAR:
            case SHORT:
            case INT:
            case LONG:
                break;
            case FLOAT:
            case DOUBLE:
            case STR:
            case BYTES:
            case DATE:
            case OBJECT:
                break;
            default:
                throw new IllegalArgumentException("[iCeMy1006]");
        }

        return null;
    }

    final static class BooleanNotEqualFilter implements ExtendedFilter {
        private final int index;
        private final Operand operand;

        public BooleanNotEqualFilter(int index, Operand operand) {
            // A negative index is rejected at construction, but an index beyond the array's size
            // is not checked and only fails when getBool runs.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }

            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // The operand is evaluated against the tested array, not the tester. For example, a
            // stored true and an operand that yields false give true here.
            return tested.getBool(index) != operand.getBoolean(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Boolean filters work only on arrays, so every call with a bare value throws.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    final static class BooleanEqualFilter implements ExtendedFilter {
        private final int index;
        private final Operand operand;

        public BooleanEqualFilter(int index, Operand operand) {
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }

            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Same pair of reads as the not-equal variant, but it keeps rows whose boolean matches
            // the operand.
            return tested.getBool(index) == operand.getBoolean(tested);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {

            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }
}
