/*
 * Passes each public method of a class, inherited ones included, to the resolver once per distinct
 * signature. A method is passed only if the filter accepts it and it is not final.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodScanner {

	private MethodScanner() {
	}
	
	public static final void scanMethods(Class<?> clz, MethodFilter filter, MethodResolver resolver) {
		try {
			// Skips methods already seen with the same name, return type and parameter types.
			Set<ArrayWrapper<Object>> cache = new HashSet<ArrayWrapper<Object>>();
			Method[] methods = clz.getMethods();
			for (Method method : methods) {
				// Keyed on name, return type and parameter types. A signature appearing twice in
				// getMethods is handled only at its first occurrence.
				if(cache.add(new ArrayWrapper<Object>(
						method.getName(), 
						method.getReturnType(), 
						method.getParameterTypes()))) {
					if(filter.accept(method)) {
						int mod = method.getModifiers();
						// Final methods cannot be overridden, so they are never registered.
						if(!Modifier.isFinal(mod)) {
							resolver.lastIndexOfMethod(method);
						}
					}
				}
			}
		} catch (SecurityException e) {
			throw new RuntimeException("[cCGMr1001]" + e.getMessage(), e);
		}
	}
	
}
