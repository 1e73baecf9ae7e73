package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

/**
 * One step of a property path: the property and the indexes where its value is stored.
 *
 * @param <T> type of the property
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PathElement<T> extends TypedProperty<T> {

    TypeHint getTypeHint();
    int getIndex();
    int getOffset();
    int getStoreIndex();
    int propertyIndex();
    int objectIndex();

    /**
     * Index of the nested value in a bean store.
     */
    int beanAccessor();

    /**
     * Index of the nested value in a struct store.
     */
    int structAccessor();
}
