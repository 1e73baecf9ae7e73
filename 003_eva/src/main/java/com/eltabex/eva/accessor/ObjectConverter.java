/*
 * Creates raw entity or proxy instances of T through a marker factory, on a default store or on an
 * ArrayInf the caller supplies, and returns the store behind an existing instance.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.IdentityStore;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ObjectConverter<T> {
	ArrayInf<T> getStoreImp(T t);
	T getRawObject(MarkerFactory<T> markerFactory);
	T getRawObject(MarkerFactory<T> markerFactory, ArrayInf<T> arrayInf);
	ArrayInf<T> getProxyStoreImp(T t);
	T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> markerFactory);
	T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> markerFactory, ArrayInf<T> arrayInf);
}
