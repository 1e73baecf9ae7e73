/*
 * Accepts a reflected method only when it is abstract and has no Ignore annotation. The
 * constructor is private, so every caller shares the one INSTANCE.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class AbstractMethodFilter implements MethodFilter {

	public final static AbstractMethodFilter INSTANCE = new AbstractMethodFilter();
	
	private AbstractMethodFilter(){}
	
	@Override
	public boolean accepts(Method m) {
		if(m.isAnnotationPresent(Ignore.class))
			return false;
		return Modifier.isAbstract((m.getModifiers()));
	}

}
