package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.StoreBackedBean;

/**
 * Bean that is backed by a store.
 *
 */
public interface WithStore<T> {

    /**
     * @return store
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    StoreBackedBean<T> $getStore();

    /**
     * @return store, if existing
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    StoreBackedBean<T> $glimpseStore();
}
