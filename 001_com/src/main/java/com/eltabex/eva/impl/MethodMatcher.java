/*
 * Declares a single yes-or-no test that decides whether a reflected method is accepted.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MethodMatcher {
	public abstract boolean accepts(Method _method);
}
