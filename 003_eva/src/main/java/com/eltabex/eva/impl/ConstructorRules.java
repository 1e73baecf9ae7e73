package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Constructor;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConstructorRules {

	private ConstructorRules() {
	}
	
	/**
	 * Only public constructors count. A class with one public no-arg constructor plus private ones
	 * still passes.
	 */
	public static boolean canExtendWith(Class<?> targetType, Class<?> superType) {
		// Requires exactly one public no-argument constructor and an interface or Object as super type.
		Constructor<?>[] constructors = targetType.getConstructors();
		if (constructors.length != 1) return false;
		if (constructors[0].getParameterTypes().length != 0) return false;
		if (superType.isInterface()) return true;
		if (superType == Object.class) return true;
		// Any superclass other than Object is rejected, even one that could be extended.
		return false;
	}

}
