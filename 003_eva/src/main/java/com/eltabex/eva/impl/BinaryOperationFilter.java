package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Filter of a two-operand condition on one property (e.g. a range): both operators must pass.
 * Each operand carries its own value store, which stands as the tester of its filter.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BinaryOperationFilter implements ArrayInfFilter {
    private final ArrayInfFilter left;
    private final ArrayInfFilter right;
    private final ArrayInf leftValues;
    private final ArrayInf rightValues;

    public BinaryOperationFilter(ArrayInfFilter left, ArrayInfFilter right, ArrayInf leftOperand, ArrayInf rightOperand) {
        this.left = left;
        this.right = right;
        this.leftValues = leftOperand;
        this.rightValues = rightOperand;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
        return left.filter(leftValues, tested) && right.filter(rightValues, tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
        return left.filterDirectly(leftValues, tested) && right.filterDirectly(rightValues, tested);
    }

    @Override
    public int weight() {
        return left.weight() + right.weight();
    }
}
