/*
 * Declares an owner-class query and two int-returning index lookups for a reflected Method.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MethodResolver {
	public Class getOwnerClass();

	public int lastIndexOfMethod(Method method);

	public int indexOfMethod(Method method);
}
