/*
 * Combines two filters, each checked against its own tester, into one filter that passes a row
 * only when both pass.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public class PairedFilter implements ArrayInfFilter {
    private final ArrayInfFilter first;
    private final ComparableArrayInf<?> firstTester;
    private final ArrayInfFilter second;
    private final ComparableArrayInf<?> secondTester;

    public PairedFilter(ArrayInfFilter first, ArrayInfFilter second, ComparableArrayInf<?> firstTester, ComparableArrayInf<?> secondTester) {
        this.first = first;
        this.second = second;
        this.firstTester = firstTester;
        this.secondTester = secondTester;
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
        // Pairs do not support direct-object filtering, so this always throws
        // IllegalStateException.
        throw new IllegalStateException("[fCeTr1001]");
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
        // The second filter runs only if the first one passes.
        return this.first.filter(this.firstTester, tested) && this.second.filter(this.secondTester, tested);
    }

    @Override
    public int weight() {
        // A pair's cost is both weights plus 2, so a pair weighs more than either of its parts.
        return this.first.weight() + this.second.weight() + 2;
    }
}
