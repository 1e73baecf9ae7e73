package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Accepts every method a subclass can override, abstract or not, except those marked Ignore.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanMethodFilter implements MethodMatcher {
	public static final BeanMethodFilter INSTANCE = new BeanMethodFilter();

	private BeanMethodFilter() {
	}

	@Override
	public boolean accepts(Method method) {
		if (method.isAnnotationPresent(Ignore.class)) {
			return false;
		}
		final int mod = method.getModifiers();
		return !Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isPrivate(mod);
	}
}
