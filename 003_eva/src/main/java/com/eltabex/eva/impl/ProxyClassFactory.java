/*
 * One shared factory turns a root class and an array of classes into a generated proxy class
 * through ProxyBuilder.createProxyClass. typed only recasts that same instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ProxyClassFactory<T extends Precedenced<T>> implements InstanceFactory2 {
	private static final ProxyClassFactory<?> INSTANCE = new ProxyClassFactory<>();
	private ProxyClassFactory() {
		
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Precedenced<T>> ProxyClassFactory<T> typed(Class<T> rootClass) {
		return (ProxyClassFactory<T>) INSTANCE;
	}

	public static ProxyClassFactory<?> defaultInstance() {
		return INSTANCE;
	}
	@SuppressWarnings("unchecked")
	public Class<? extends T> resolveClass(Object... paras) {
		// paras[0] must be the root Class and paras[1] a Class array. Fewer or differently typed
		// arguments fail with ArrayIndexOutOfBoundsException or ClassCastException.
		Class<T> rootClass = (Class<T>) paras[0];
		Class<? extends T>[] argClasses = (Class<? extends T>[]) paras[1];
		return (Class<? extends T>) ProxyBuilder.createProxyClass(rootClass, argClasses);
	}

	@Override
	public Object getInstance(Object... paras) {
		// Returns the generated Class object itself, not an instance of it.
		return resolveClass(paras);
	}

}
