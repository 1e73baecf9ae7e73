/*
 * Binds a fixed tester record to an inner ArrayInfFilter. filter ignores its tester argument and
 * calls inner with testerKey, weight adds 2, and filterDirectly always throws
 * IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public class KeyedFilter implements ArrayInfFilter {

    public final ArrayInfFilter inner;
    public final ComparableArrayInf<?> testerKey;

    public KeyedFilter(final ArrayInfFilter inner, final ComparableArrayInf<?> testerKey) {
        this.inner = inner;
        this.testerKey = testerKey;
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
        throw new IllegalStateException("[fCeOr1001]");
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
        return inner.filter(this.testerKey, tested);
    }

    /**
     * An inner weight of 5 gives 7.
     */
    @Override
    public int weight() {
        return inner.weight() + 2;
    }
}
