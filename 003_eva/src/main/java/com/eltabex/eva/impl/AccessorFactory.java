/*
 * Builds property proxies from class arguments passed in an untyped array: the record class, the
 * struct store class, the bit store class, and optionally a key class. One shared instance serves
 * every type parameter. getInstance forwards to create, which wraps the classes in a
 * PropertyBinder and hands it to ObjectProxies.createProxy.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class AccessorFactory<T> implements Factory {

	private static final AccessorFactory<?> INSTANCE = new AccessorFactory<Object>();
		
	private AccessorFactory() {}
	
	public static <T> AccessorFactory<T> of(Class<T> clazz) {
		// No per-class state exists, so every class gets the same object back through an unchecked
		// cast.
		return (AccessorFactory<T>) INSTANCE;
	}
	
	public static AccessorFactory<?> getDefault() {
		return INSTANCE;
	}
	
	public PropertyProxy<T> create(Object... params) {
		final Class<T> recordClass = (Class<T>) params[0];
		final Class<? extends StructStore<T>> storeClass = (Class<? extends StructStore<T>>) params[1];
		final Class<? extends BitStructStore> bitStoreClass = (Class<? extends BitStructStore>) params[2];
		
		final PropertyBinder<?> binder;
		// A fourth element switches to a binder built from a KeyedTypeBuilder over the record and
		// key classes. With fewer than three elements, the array accesses above throw.
		if(params.length > 3) {
			final Class<?> keyClass = (Class<?>) params[3];
			binder = new PropertyBinder(new KeyedTypeBuilder(recordClass, keyClass),  storeClass, bitStoreClass);
		} else {
			binder = new PropertyBinder<T>(recordClass, storeClass, bitStoreClass);
		}
		
		return (PropertyProxy<T>) ObjectProxies.createProxy((PropertyBinder<T>) binder);
	}
	

	@Override
    public Object getInstance(Object[] params) {
		return create(params);
	}

}
