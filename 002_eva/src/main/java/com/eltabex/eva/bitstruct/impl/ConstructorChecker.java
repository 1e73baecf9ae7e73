/*
 * Tests whether a proxy class can be created with no arguments.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Constructor;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConstructorChecker {

	private ConstructorChecker(){}

	
	
	/**
	 * Returns true only when the proxy has exactly one public constructor, that constructor takes
	 * no parameters, and the super type is an interface or Object. Any other class as super type
	 * gives false.
	 */
	public static boolean isNoArgProxyable(Class<?> proxyClass,Class<?> superType){
		Constructor<?>[] cc = proxyClass.getConstructors();
		if (cc.length!=1)
			return false;
		if (cc[0].getParameterTypes().length!=0)
			return false;
		if(superType.isInterface())
			return true;
		if (superType==Object.class)
			return true;
		return false;
	}
	

	
	
}
