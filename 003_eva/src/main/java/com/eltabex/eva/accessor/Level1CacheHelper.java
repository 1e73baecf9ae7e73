package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.withkey.lazy.LazyBeanStore;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.impl.MarkedEventBean;

public final class Level1CacheHelper {
	private Level1CacheHelper(){}

	/**
	 * A null from intern gives back t. Otherwise the earlier cached object is returned and t is
	 * dropped, even when the cached one is lazily loaded.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static <T> T getTheOnlyObj(final IdentityStore<T> cache, final T t){
		final Object o = cache.intern( t );
		return ( o == null)? t: (T) o;
	}

	/**
	 * The cached object is cast to MarkedEventBean without a check, so every object in the cache
	 * must implement it.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static <T> T putIfAbsentOrProxy(final IdentityStore<T> cache, final T t){
		final Object o = cache.intern( t );
		if( o == null)
			return t;
		// a lazily loaded cached object is replaced by the given one
		if(((MarkedEventBean) o).$glimpseStore() instanceof LazyBeanStore){
			cache.store( t );
			return t;
		}
		return (T) o;
	}
}
