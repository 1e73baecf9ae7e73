/*
 * Turns a column and a parsed condition into a store filter for the column's primitive type.
 * createFor dispatches on the condition kind: operator nodes go through createWithOp to the
 * per-type factories, self nodes comparing two columns go through createBetween, and a single
 * wrapping node is unwrapped recursively. Multi-operand kinds are rejected with
 * IllegalStateException.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.condition.UncomparablePropertyException;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FilterFactory {

    private FilterFactory() {
    }

    public static StoreFilter createFor(Column2<?> column, Condition2 condition) {
        switch (condition.kind()) {
            case COMMON_OP:
            case LIKE_OP: {
                // COMMON_OP and LIKE_OP share this path, so a LIKE node becomes whichever plain
                // comparison its OP names.
                return createWithOp(column, ((Condition2.OpNode) condition).getOp());
            }
            case SELF_OP: {
                Condition2.SelfNode node = (Condition2.SelfNode) condition;
                Column2<?>[] arr = node.columns;
                // The last column of the node is the one compared with; the first column's
                // position comes from getStoreIndex, whereas the operator path uses getIndex.
                Column2<?> second = arr[arr.length - 1];

                StoreFilter selfFilter = createBetween(column.getType(), column.getStoreIndex(), second.getType(), node);

                // createBetween returns null for types it cannot compare, such as FLOAT or STR,
                // which becomes an UncomparablePropertyException here.
                if (selfFilter == null) {
                    throw new UncomparablePropertyException(
                            "[fCeBy1002]property " + column.getName()
                            + " and " + node.op + " are uncomparable."
                    );
                } else {
                    return selfFilter;
                }
            }
            case ONE_OP: {
                Condition2.OneNode oneNode = (Condition2.OneNode) condition;
                // Recurses with the same column on the wrapped condition.
                return createFor(column, oneNode.condition);
            }
            case TWO_OP:
            case N_OP:
            case N_SELF_OP:
                throw new IllegalStateException("[fCeBy1001]");
            default:
                throw new IllegalStateException("[fCeBy1003]");
        }
    }

    public static StoreFilter createBetween(
            TypeHint type, int index, TypeHint secondType, Condition2.SelfNode condition
    ) {
        /*
         * 这里只考虑基本类型
         */
        switch (type) {
            case BYTE:
                return ByteBetweenFilters.createBetween(index, secondType, condition);
            case CHAR:
                return CharBetweenFilters.createBetween(index, secondType, condition);
            case SHORT:
                return ShortBetweenFilters.createBetween(index, secondType, condition);
            case INT:
                return IntBetweenFilters.createBetween(index, secondType, condition);
            case LONG:
                return LongBetweenFilters.createBetween(index, secondType, condition);
            case FLOAT:
            case DOUBLE:
            case BOOLEAN:
            case STR:
            case BYTES:
            case DATE:
            case OBJECT:
                // Null tells the caller the type is uncomparable instead of throwing; only
                // TypeHint values not listed at all throw.
                return null;
            default:
                throw new IllegalArgumentException("[fCeBy1004]");
        }
    }

    private static StoreFilter createWithOp(Column2<?> column, OP op) {
        return createWithOp(column.getType(), column.getIndex(), op);
    }

    public static StoreFilter createWithOp(TypeHint type, int index, OP op) {
        // Only BYTE, SHORT, INT, LONG and CHAR are supported; any other TypeHint throws
        // IllegalArgumentException, unlike createBetween, which returns null for FLOAT through
        // OBJECT.
        switch (type) {
            case BYTE:
                return ByteFilters.create(op, index);
            case SHORT:
                return ShortFilters.create(op, index);
            case INT:
                return IntFilterFactory.create(op, index);
            case LONG:
                return LongFilterFactory.create(op, index);
            case CHAR:
                return CharFilters.create(op, index);
            default:
                throw new IllegalArgumentException("[fCeBy1005]");
        }
    }
}
