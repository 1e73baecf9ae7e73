/*
 * Accepts every method named equals or hashCode, whatever its modifiers and even when it is marked
 * Ignore. Any other method defers to AbstractMethodFilter, so it passes only if it is abstract and
 * not ignored.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodFilter implements MethodMatcher {
	private static MethodFilter INSTANCE;

	static {
		INSTANCE = new MethodFilter();
	}

	private MethodFilter() {
	}

	@Override
	public final boolean accepts(Method _method) {
		// "equals" and "hashCode" are always accepted.
		String methodName = _method.getName();
		if (methodName.equals("equals") || methodName.equals("hashCode")) {
			return true;
		}
		return AbstractMethodFilter.INSTANCE.accepts(_method);
	}
}
