/*
 * Delegates filtering to a wrapped filter after replacing the tester with the element at a fixed
 * index of its allV() list, so every tester must be an MVControl. Its weight is the wrapped
 * filter's weight plus 2.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.mv.MVControl;

@Obfuscate(Obfuscate.Reason.IMP)
final class IndexedFilter<T> implements Filter<T> {
    private final int index;
    private final Filter<T> wrapped;

    public IndexedFilter(final int index, final Filter<T> filter) {
        this.index = index;
        this.wrapped = filter;
    }

    public int index() {
        return index;
    }

    public Filter<T> getWrapped() {
        return wrapped;
    }

    @Override
    public int weight() {
        return wrapped.weight() + 2;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean filter(T tester, T tested) {
        Object o = ((MVControl) tester).allV().get(index);
        return wrapped.filter((T) o, tested);
    }
}
