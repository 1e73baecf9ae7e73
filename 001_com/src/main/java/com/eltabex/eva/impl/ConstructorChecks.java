/*
 * Decides by reflection whether a type can be proxied. It requires exactly one public constructor,
 * with no parameters, and the second type must be an interface or Object itself.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Constructor;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConstructorChecks
{
	private ConstructorChecks()
	{
	}
	
	private static boolean canProxy(Class<?> ancestor, Class<?> builtin)
	{
		// getConstructors lists public constructors only, so constructors that are not public do
		// not count toward the single one.
		Constructor[] constructors = ancestor.getConstructors();
		
		if (constructors.length != 1)
		{
			return false;
		}
		
		Constructor constructor = constructors[0];
		
		Class<?> params[] = constructor.getParameterTypes();
		
		if (params.length != 0)
		{
			return false;
		}
		
		if (builtin.isInterface())
		{
			return true;
		}
		else if (builtin == Object.class)
		{
			return true;
		}
		
		return false;
	}
}
