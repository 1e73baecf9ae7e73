/*
 * Declares one @Lookup method whose only parameter counted by MethodSelector is Object[] args; the
 * target, call sequence id and intercepted Method carry @ExcludedParam.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Interceptor<T> {
	@Lookup
	Object
		intercept(
				@ExcludedParam T target,
				@ExcludedParam int callSequenceId,
				@ExcludedParam Method interceptedMethod,
				Object[] args);
}
