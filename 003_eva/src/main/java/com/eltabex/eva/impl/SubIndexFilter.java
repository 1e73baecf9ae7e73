/*
 * Adapts an object predicate to arrays. It reads the object at a fixed sub-index from the tester,
 * and from the tested array or takes the bare tested value, then passes the pair to the predicate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SubIndexFilter implements ArrayInfFilter {
    private final int subIndex;
    private final FilterPredicate objectFilter;

    public SubIndexFilter(int subIndex, FilterPredicate objectFilter) {
        this.subIndex = subIndex;
        this.objectFilter = objectFilter;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {

        // A null array gives a null operand instead of an exception, so the wrapped predicate must
        // accept null on either side.
        Object left = tester == null ? null : tester.getObj(subIndex);
        Object right = tested == null ? null : tested.getObj(subIndex);

        return objectFilter.filter(left, right);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {

        Object left = tester == null ? null : tester.getObj(subIndex);

        return objectFilter.filter(left, tested);
    }

    @Override
    public int weight() {
        // Reports the wrapped predicate's weight plus two. For example, a predicate of weight 3
        // gives 5.
        return objectFilter.weight() + 2;
    }

}
