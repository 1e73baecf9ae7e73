/*
 * Scans a class's public methods, including inherited ones, for those a MethodMatcher accepts and
 * that are not final, and passes each one on once. One overload sends it to a FieldRecorder, the
 * other to a MethodResolver. The visited set keys each method on its name, return type and
 * parameter types, so repeated entries are dropped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodScanner
{
	private MethodScanner()
	{
	}

	public static final void scanMethods(Class<?> ancestor, MethodMatcher strategy, FieldRecorder methodHandler)
	{
		try
		{
			Set<ArrayWrapper<?>> visited = new HashSet<ArrayWrapper<?>>();
			
			for (Method method : ancestor.getMethods())
			{
				// add returns false for a key already seen. The key is recorded before the
				// strategy check, so when the first method with a given key is rejected or final,
				// later ones with an equal key are skipped too.
				if (visited.add(new ArrayWrapper(method.getName(), method.getReturnType(), method.getParameterTypes())))
				{
					if (strategy.accepts(method))
					{
						int mod = method.getModifiers();
						// A final method cannot be overridden, so it is never registered.
						if (Modifier.isFinal(mod))
						{
							continue;
						}
						methodHandler.registerMethod(method);	
					}
				}
							
			}

		} catch (SecurityException e)
		{
			throw new RuntimeException("[cCGMr1001]" + e.getMessage(), e);
		}
	}

	/**
	 * Same scan for a MethodResolver, which receives each accepted non-final method through
	 * lastIndexOfMethod.
	 */
	public static final void scanMethods(Class<?> clz, MethodMatcher filter, MethodResolver resolver)
	{
		try
		{
			Set<ArrayWrapper<?>> visited = new HashSet<ArrayWrapper<?>>();
			for (Method method : clz.getMethods())
			{
				if (visited.add(new ArrayWrapper(method.getName(), method.getReturnType(), method.getParameterTypes()))
						&& filter.accepts(method) && !Modifier.isFinal(method.getModifiers()))
				{
					resolver.lastIndexOfMethod(method);
				}
			}
		} catch (SecurityException e)
		{
			throw new RuntimeException("[cCGMr1001]" + e.getMessage(), e);
		}
	}
}
