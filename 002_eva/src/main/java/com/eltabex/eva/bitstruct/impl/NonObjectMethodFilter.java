/*
 * Accepts any method named equals or hashCode, whatever its parameters and even with an Ignore
 * annotation. Every other method must be abstract and not ignored.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NonObjectMethodFilter implements MethodFilter{

	public final static NonObjectMethodFilter INSTANCE = new NonObjectMethodFilter();
	
	private NonObjectMethodFilter(){}
	
	@Override
	public boolean accepts(Method m) {
		String mn = m.getName();
		if (mn.equals("equals")||mn.equals("hashCode"))
			return true;		
		return AbstractMethodFilter.INSTANCE.accepts(m);
	}

}
