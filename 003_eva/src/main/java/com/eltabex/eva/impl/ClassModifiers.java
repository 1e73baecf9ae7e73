/*
 * Returns the first given class whose modifiers include final, or in the other method abstract,
 * and null when none does. Interfaces report abstract too, so findAbstractClass can return an
 * interface.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassModifiers {
	private ClassModifiers() {}
	
	public static Class<?> findFinalClass(Class<?>... interfaces) {
		Class<?> finalClass=null;
		for (Class<?> _interface:interfaces) {
			if (Modifier.isFinal(_interface.getModifiers()))
				return _interface;
		}
		return finalClass;
	}
	public static Class<?> findAbstractClass(Class<?>... abstractClasses) { //first match.
		for (Class<?> clazz:abstractClasses) {
			if (Modifier.isAbstract(clazz.getModifiers()))
				return clazz;
		}
		return null;
	}
}
