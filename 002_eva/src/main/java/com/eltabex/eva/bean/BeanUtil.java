/*
 * Static helpers that copy a bean by casting it to Copyable and calling the bean's own shallow or
 * deep copy method.
 */
package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.Copyable;

@DontObfuscate(value=DontObfuscate.Reason.API)
public final class BeanUtil
{
	private BeanUtil(){}
	
	/**
	 * The unchecked cast means a bean that does not implement Copyable fails with
	 * ClassCastException here.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T shallowCopy(T bean)
	{
		return (T)shallowCopy((Copyable<T>)bean);
	}

	public static <T> T shallowCopy(Copyable<T> bean)
	{
		return bean.$shallowCopy();
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T bean)
	{
		return (T)deepCopy((Copyable<T>)bean);
	}
	
	public static <T> T deepCopy(Copyable<T> bean)
	{
		return bean.$deepCopy();
	}
}
