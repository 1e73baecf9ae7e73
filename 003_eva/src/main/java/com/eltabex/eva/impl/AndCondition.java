/*
 * Combines two row filters with a short-circuit AND, each checked against its own fixed store. The
 * right filter runs only when the left one passes. Only the two-store path works, because the
 * single-value path always throws.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 与运算
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class AndCondition implements RowFilter {

    private final RowFilter leftCondition;
    private final RowFilter rightCondition;
    /**
     * These stores are passed to the left and right filters as their tester, so filter ignores the
     * tester argument it is given.
     */
    private final StructStore<?> leftStore;
    private final StructStore<?> rightStore;
    /**
     * 运算时采用与运算，短路机制。
     * 在and中，如果有一个条件不满足，那么整个条件都不满足。
     */
    public AndCondition(RowFilter leftCondition, RowFilter rightCondition, StructStore<?> leftStore, StructStore<?> rightStore) {
        this.leftCondition = leftCondition;
        this.rightCondition = rightCondition;
        this.leftStore = leftStore;
        this.rightStore = rightStore;
    }

    @Override
    public int weight() {
        // The result is the two child weights plus 2; for example, children weighing 7 and 9 give
        // 18.
        return leftCondition.weight() + rightCondition.weight() + 2;
    }

    /**
     * filterDirectly routes here, so it throws as well. An AND node can only be evaluated through
     * filter.
     */
    public boolean filterValue(StructStore store, Object value) {
        throw new IllegalStateException("[fCeTr1001]");
    }

    @Override
    public boolean filter(StructStore tester, StructStore tested) {
        // Both children test the same tested store. The second call is skipped as soon as the
        // first returns false.
        return leftCondition.filter(leftStore, tested)
                && rightCondition.filter(rightStore, tested);
    }

    @Override
    public boolean filterDirectly(Object store, Object value) {
        return filterValue((StructStore) store, value);
    }
}
