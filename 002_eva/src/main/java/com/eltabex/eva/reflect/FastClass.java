/*
 * Declares a reflective handle for a type that hands out constructor, method and field handles
 * looked up by name and parameter types.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface FastClass<T> extends StaticGenerator<T>
{
	public Class<T> type();
	public FastConstructor<T> getConstructor(Class<?> ... parameterTypes);
	public FastMethod<T> getMethod(String name, Class<?> ... parameterTypes);
	public FastField<T, ?> getField(String name);
}
