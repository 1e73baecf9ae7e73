/*
 * Uses the same unwrapping as FilterWrapper but returns the opposite of inner. filter unwraps the
 * tested object, filterNotWith unwraps the tester and negates inner's answer, and filterDirectly
 * takes a tested record that is already unwrapped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public class NegatedFilterWrapper<T> implements FilterPredicate {

    private final FilterPredicate<ArrayInf<?>, Object> inner;


    public NegatedFilterWrapper(FilterPredicate<ArrayInf<?>, Object> inner) {
        this.inner = inner;
    }

    @Override
    public boolean filter(Object testerObject, Object testedObject) {
        final T testerTyped = testerObject == null ? null : (T) testerObject;
        final Object testedEntity = testedObject == null ? null : ((WithArrayInf) testedObject).$glimpseArrayInf();

        return filterNotWith(testerTyped, (ArrayInf<?>) testedEntity);
    }

    public boolean filterNotWith(T testerTyped, ArrayInf<?> testedEntity) {
        final ArrayInf testerEntityRecord = testerTyped == null ? null : ((WithArrayInf) testerTyped).$glimpseArrayInf();
        return !inner.filter(testerEntityRecord, testedEntity);
    }

    /**
     * Negation adds the same 2 as FilterWrapper, so both wrappers report equal weights around the
     * same inner filter.
     */
    @Override
    public int weight() {
        return inner.weight() + 2;
    }

    @Override
    public boolean filterDirectly(Object tester, Object tested) {
        return filterNotWith((T) tester, (ArrayInf<?>) tested);
    }
}
