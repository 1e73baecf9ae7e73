/*
 * Accepts every non-static method that is not marked Ignore, including Object.getClass, which
 * InstanceMethodFilter rejects; one shared instance serves all callers.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NonStaticMethodFilter implements MethodMatcher {
	public static final NonStaticMethodFilter INSTANCE = new NonStaticMethodFilter();

	private NonStaticMethodFilter() {
	}

	@Override
	public final boolean accepts(Method _method) {
		//
		// filter non instance level accessor.
		//
		if (Modifier.isStatic(_method.getModifiers())) {
			return false;
		}

		//
		// Skip field accessor marked Ignore annotation.
		//
		if (_method.isAnnotationPresent(Ignore.class)) {
			return false;
		}

		return true;
	}
}
