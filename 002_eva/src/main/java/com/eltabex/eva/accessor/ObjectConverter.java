/*
 * Declares how raw objects and raw proxies are created from a MarkerFactory, optionally around an
 * ArrayInf store the caller supplies, and how an instance's ArrayInf is read back.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bitstruct.impl.Level1Cache;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ObjectConverter<T> {
    ArrayInf<T> getStoreImp(T t);
    T getRawObject(MarkerFactory<T> factory);
    T getRawObject(MarkerFactory<T> factory,ArrayInf<T> storeImp);
    ArrayInf<T> getProxyStoreImp(T t);
    /**
     * In ClzORMAccessor the raw proxy, unlike the raw object, is also tied to the cache's forOwner
     * view.
     */
    T getRawProxy(Level1Cache<T> cache,MarkerFactory<T> factory);
    T getRawProxy(Level1Cache<T> cache,MarkerFactory<T> factory,ArrayInf<T> storeImp);

}
