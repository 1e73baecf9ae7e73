/*
 * Stateless shared factory that passes its arguments to ObjectGetterProxyGenerator to build an
 * InstanceGetter; forType and instance both return the one instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ObjectGetterFactory<T> implements InstanceFactory2 {
	public static <T> ObjectGetterFactory<T> forType(Class<T> delegating) {
		return (ObjectGetterFactory<T>) INSTANCE;
	}
	
	public static ObjectGetterFactory<?> instance() {
		return INSTANCE;
	}
	
	private static final ObjectGetterFactory<?> INSTANCE = new ObjectGetterFactory<Object>();
	
	private ObjectGetterFactory() {
		super();
	}
	
	/**
	 * args[0] must be an interface Class: an empty array fails on indexing, and a class that is
	 * not an interface is rejected by the generator with IllegalArgumentException.
	 */
	public InstanceGetter<T> createGetter(Object... args) {
		return ObjectGetterProxyGenerator.createProxyInstance((Class<T>) args[0]);
	}

	@Override
	public Object getInstance(Object[] args) {
		return createGetter(args);
	}
}
