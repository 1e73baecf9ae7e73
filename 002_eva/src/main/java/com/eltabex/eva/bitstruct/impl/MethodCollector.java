/*
 * Walks a class's public methods, inherited ones included. Each unique, accepted and non-final
 * method is handed to the callback's nextIndex in the order getMethods returns them.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodCollector {

	private MethodCollector(){}
	 

	
	public static final void collectMethods(Class<?> clz,
			MethodFilter filter,
			MethodCallback callback){
		try{
			Method[] methods = clz.getMethods();
			Set methodSigs = new HashSet();
			for(Method m : methods){
				// A signature is the name, return type and parameter types, so only the first of
				// several identical entries is considered. The signature is recorded before the
				// filter runs, so a rejected first entry also hides any later duplicates.
				if(!methodSigs.add(new MethodSignature(m.getName(),m.getReturnType(),m.getParameterTypes())))
					continue;
				if(!filter.accepts(m))
					continue;
				// Final methods cannot be overridden, so they are never passed on.
				if(Modifier.isFinal(m.getModifiers()))
					continue;
				callback.nextIndex(m);
			}
		}catch(SecurityException e){
			throw new RuntimeException("[cCGMr1001]"+e.getMessage(),e);
		}
	}
	
			
	
	
}
