/*
 * A shared, single-instance method filter that accepts a method only when it is abstract and
 * carries no Ignore annotation.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class AbstractMethodFilter implements MethodFilter {
	
	public final static AbstractMethodFilter INSTANCE = new AbstractMethodFilter();

	private AbstractMethodFilter() {
	}

	@Override
	public boolean accept(Method method) {
		// Ignore takes priority, so an abstract method annotated with Ignore is still rejected.
		if (method.isAnnotationPresent(Ignore.class)) return false;
		int mod = method.getModifiers();
		return Modifier.isAbstract(mod);
	}
	
}
