/*
 * Pairs one property path with an ArrayInfDelegatingComparator built from one
 * AbstractArrayInfItem, and presents it as a one-layer described comparator. Each accessor builds
 * a one-element array on the first call and returns that cached array afterwards.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * ArrayInf-driven single-path comparator chain.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class SingleComparatorChain<T>
extends ArrayInfDelegatingComparator<T>
implements DescribedComparator<T>
{
    private final TypedProperty<?>[] keys;
    private RetrievingComparator<T> [] comparatorCache;
    private TypedProperty<?>[][] keyArrayCache;
    private String[] keyStringCache;

    public SingleComparatorChain(TypedProperty<?>[] keys, AbstractArrayInfItem item) {
        super(item);
        this.keys = keys;
    }

    @Override
    public RetrievingComparator<T>[] getComparators() {
        if (comparatorCache == null) {
            // The single layer is this object itself, so the exposed comparator and the one doing
            // the comparing are the same instance.
            comparatorCache = new RetrievingComparator[] {this};
        }
        return comparatorCache;
    }


    @Override
    public TypedProperty<?>[][] getPropertyPaths() {
        if (keyArrayCache == null) {
            keyArrayCache = new TypedProperty<?> [][] {keys};
        }
        return keyArrayCache;
    }

    @Override
    public String[] getFieldNames() {
        if (keyStringCache == null) {
            keyStringCache = new String[] {PropertyPaths.toDottedName(keys)};
        }
        return keyStringCache;
    }
}
