package com.eltabex.eva.struct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.StructStore;

/**
 * Both accessors return a StructStore typed by T. Their $ names are kept exactly as declared, per
 * the annotation on each method.
 */
public interface WithStore<T> {

    /**
     * Method $getStore returns CGed generic of type {@link com.eltabex.eva.impl.StructStore}.
     *
     * @return the properties store
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public StructStore<T> $getStore();

    /**
     * Method $glimpseStore returns CGed generic of type {@link com.eltabex.eva.impl.StructStore}.
     *
     * @return the properties store
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    public StructStore<T> $glimpseStore();
}
