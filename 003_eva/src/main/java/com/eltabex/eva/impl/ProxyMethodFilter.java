/*
 * Accepts every instance method for proxying except those marked Ignore and Object's getClass.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class ProxyMethodFilter implements MethodMatcher {
	
	public final static ProxyMethodFilter INSTANCE = new ProxyMethodFilter();

	private ProxyMethodFilter() {
	}

	@Override
	public boolean accepts(Method method) {
		// Static methods cannot be overridden, so they are refused first.
		if (Modifier.isStatic(method.getModifiers())) return false;
		if (method.isAnnotationPresent(Ignore.class)) return false;
		// The getClass check matches on both name and declaring class, so it excludes only the
		// getClass that Object declares.
		if ("getClass".equals(method.getName())
				&& method.getDeclaringClass() == Object.class) {
			return false;
		}
		return true;
	}
	
}
