package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

/**
 * A MethodResolver that also answers keyed questions about a method: resolve(key, baseMethod,
 * currentMethod) gives the value that key names for currentMethod, which implements or overrides
 * baseMethod.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedMethodResolver extends MethodResolver {

	public Object resolve(String key, Method baseMethod, Method currentMethod);
}
