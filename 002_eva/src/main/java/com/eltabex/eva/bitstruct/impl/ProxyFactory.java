/*
 * A single shared factory that builds proxy classes through ProxyClassBuilder.createProxyClass. of
 * ignores its type argument and returns the same instance, cast to the requested type.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
@SuppressWarnings("rawtypes")
public final class ProxyFactory <T extends ProxyTarget <T>> implements InstanceFactory
{
	private static final ProxyFactory <?> defaultInstance = new ProxyFactory();
	
	private ProxyFactory() {}
	
	@SuppressWarnings("unchecked")
	public static <T extends ProxyTarget <T>> ProxyFactory <T> of(Class <T> type)
	{
		return (ProxyFactory <T>)defaultInstance;
	}
	
	public static ProxyFactory <?> getDefault()
	{
		return defaultInstance;
	}
	
	public Class <? extends T> create(Object ... args)
	{
		// args[0] must be the base Class and args[1] a Class array of the classes to extend.
		return (Class <? extends T>) ProxyClassBuilder.createProxyClass((Class<T>)args[0], (Class[] )args[1]);
	}

	@Override
	public Object getInstance(Object[] input)
	{
		return create(input);
	}

}
