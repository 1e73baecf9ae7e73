package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ObjectMethodFilter implements MethodMatcher {

	public final static ObjectMethodFilter INSTANCE = new ObjectMethodFilter();

	private ObjectMethodFilter() {
	}

	@Override
	public boolean accepts(Method method) {
		// Always accepts equals and hashCode; other methods go to the abstract method filter.
		final String name = method.getName();
		// equals and hashCode bypass the @Ignore check and the abstract requirement, so Object's
		// concrete versions pass.
		return (name.equals("equals") || name.equals("hashCode"))
				? true
				: AbstractMethodFilter.INSTANCE.accepts(method);
	}

}
