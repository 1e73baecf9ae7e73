/*
 * Describes an ordering on a single key: the comparison itself comes from the store comparator
 * handed to StoreComparatorAdapter, and this class reports that one comparator, its property path
 * and its dotted field name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Comparator and descriptor for a single key
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class SingleChain<T> extends StoreComparatorAdapter<T> implements DescribedComparator<T> {
    private final TypedProperty<?>[] key;

    private RetrievingComparator<T>[] comparators;
    private TypedProperty<?>[][] keys;
    private String[] names;

    public SingleChain(final TypedProperty<?>[] key, final StoreComparator comparator) {
        super(comparator);
        this.key = key;
    }

    /**
     * Reports itself as the only comparator, in a one-element array built on first call and reused
     * afterwards.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RetrievingComparator<T>[] getComparators() {
        if (comparators == null) {
            this.comparators = new RetrievingComparator[] { this };
        }
        return comparators;
    }

    @Override
    public TypedProperty<?>[][] getPropertyPaths() {
        if (keys == null) {
            this.keys = new TypedProperty[][] { key };
        }
        return keys;
    }

    @Override
    public String[] getFieldNames() {
        // The single name is the dotted form of the key path, computed once and cached.
        if (names == null) {
            this.names = new String[] { PropertyPaths.toDottedName(key) };
        }
        return names;
    }
}
