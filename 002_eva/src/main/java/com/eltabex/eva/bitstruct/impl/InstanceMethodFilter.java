/*
 * Accepts every instance method except those marked Ignore and Object.getClass. Unlike the
 * abstract filter, it also accepts concrete methods.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class InstanceMethodFilter implements MethodFilter {

	public final static InstanceMethodFilter INSTANCE = new InstanceMethodFilter();
	
	private InstanceMethodFilter(){}

	@Override
	public boolean accepts(Method m) {
		if(Modifier.isStatic(m.getModifiers()))
			return false;
		if(m.isAnnotationPresent(Ignore.class))
			return false;
		// getClass is final on Object. It is matched by name and declaring class so that overloads
		// in other classes still pass.
		if(m.getName().equals("getClass")&&m.getDeclaringClass()==Object.class)
			return false;
		return true;
	}

}
