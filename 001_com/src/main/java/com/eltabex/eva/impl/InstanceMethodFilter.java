/*
 * Accepts instance methods that are not marked Ignore, except Object.getClass; one shared instance
 * serves all callers.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class InstanceMethodFilter implements MethodMatcher {
	public static final InstanceMethodFilter INSTANCE = new InstanceMethodFilter();

	private InstanceMethodFilter() {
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

		//
		// Not a Object.getClass method.
		//
		if (_method.getName().equals("getClass")
				&& _method.getDeclaringClass() == Object.class) {
			return false;
		}
		return true;
	}
}
