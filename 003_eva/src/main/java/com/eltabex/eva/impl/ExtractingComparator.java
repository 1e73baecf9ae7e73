package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

/**
 * Struct-store key for a property carrying its own comparator (@Comparator): the property's
 * values are read from the store and ordered by that comparator.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ExtractingComparator extends AbstractStoreComparator {

    private final TypedProperty<?> property;
    private final Comparator comparator;

    public ExtractingComparator(final TypedProperty<?> property, final Comparator comparator) {
        this.property = property;
        this.comparator = comparator;
    }

    @Override
    public int compare(final StructStore<?> left, final StructStore<?> right) {
        return comparator.compare(StoreValues.readValue(left, property), StoreValues.readValue(right, property));
    }

    @Override
    public Object getObject(final StructStore<?> store) {
        return StoreValues.readValue(store, property);
    }

    @Override
    public Object getMember(final StructStore<?> store) {
        return StoreValues.readValue(store, property);
    }
}
