/*
 * Adapts a FilterPredicate over ArrayInf records to callers that pass objects implementing
 * WithArrayInf. Both entry points end in filterWith, which unwraps the tester and calls inner, and
 * weight adds 2 to inner's weight.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Adapts a filter on {@link ArrayInf} records to objects that expose one through {@link WithArrayInf}.
 *
 * @param <T> type of the tester object
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class FilterWrapper<T> implements FilterPredicate {

    private final FilterPredicate<ArrayInf<?>, Object> inner;


    public FilterWrapper(FilterPredicate<ArrayInf<?>, Object> inner) {
        this.inner = inner;
    }

    /**
     * The tested object is unwrapped here and the tester in filterWith; nulls stay null, and a
     * non-null argument that is not a WithArrayInf throws ClassCastException.
     */
    @Override
    public boolean filter(Object testerObject, Object testedObject) {
        final T testerTyped = testerObject == null ? null : (T) testerObject;
        final Object testedEntity = testedObject == null ? null : ((WithArrayInf) testedObject).$glimpseArrayInf();

        return filterWith(testerTyped, (ArrayInf<?>) testedEntity);
    }

    public boolean filterWith(T testerTyped, ArrayInf<?> testedEntity) {
        final ArrayInf testerEntityRecord = testerTyped == null ? null : ((WithArrayInf) testerTyped).$glimpseArrayInf();
        return inner.filter(testerEntityRecord, testedEntity);
    }

    @Override
    public int weight() {
        return inner.weight() + 2;
    }

    /**
     * For callers that already hold the tested record: only the tester is unwrapped.
     */
    @Override
    public boolean filterDirectly(Object tester, Object tested) {
        return filterWith((T) tester, (ArrayInf<?>) tested);
    }



}
