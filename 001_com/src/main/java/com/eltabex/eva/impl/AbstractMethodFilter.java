/*
 * Accepts a method only when it is abstract and not marked Ignore; one shared instance serves all
 * callers.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AbstractMethodFilter implements MethodMatcher {
	public static final AbstractMethodFilter INSTANCE = new AbstractMethodFilter();

	private AbstractMethodFilter() {
	}

	@Override
	public final boolean accepts(Method _method) {
		// Skip field accessor marked Ignore annotation.
		if (_method.isAnnotationPresent(Ignore.class)) {
			return false;
		}

		return Modifier.isAbstract(_method.getModifiers());
	}
}
