/*
 * Accepts every instance method that is not marked Ignore. Static methods are rejected first.
 * Unlike the instance filter, this one lets Object.getClass through.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public class NonStaticMethodFilter implements MethodFilter {

	public final static NonStaticMethodFilter INSTANCE = new NonStaticMethodFilter();
	
	private NonStaticMethodFilter(){}

	@Override
	public boolean accepts(Method m) {
		if(Modifier.isStatic(m.getModifiers()))
			return false;
		if(m.isAnnotationPresent(Ignore.class))
			return false;
		return true;
	}

}
